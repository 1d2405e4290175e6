// Stand-in for the pull-to-refresh library's base view: a frame holding the refreshable view, never pulled.
package com.stay.pull.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	private final T mRefreshableView;

	/** The refreshable view was made from the XML attributes; this frame takes its id. */
	protected PullToRefreshBase(Context context, T refreshableView) {
		super(context);
		mRefreshableView = refreshableView;
		setId(refreshableView.getId());
		refreshableView.setId(NO_ID);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}
}
