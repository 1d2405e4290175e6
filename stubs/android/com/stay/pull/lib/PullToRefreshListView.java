// Stand-in for the pull-to-refresh library's PullToRefreshListView: a plain ListView, never pulled.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends FrameLayout {
	private final ListView mRefreshableView;

	/** The XML attributes go to the inner ListView; this frame keeps only its id. */
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context);
		mRefreshableView = new ListView(context, attrs);
		setId(mRefreshableView.getId());
		mRefreshableView.setId(NO_ID);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return mRefreshableView;
	}
}
