// Stand-in for the pull-to-refresh library's PullToRefreshGridView: a plain GridView, never pulled.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

public class PullToRefreshGridView extends FrameLayout {
	private final GridView mRefreshableView;

	/** The XML attributes go to the inner GridView; this frame keeps only its id. */
	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context);
		mRefreshableView = new GridView(context, attrs);
		setId(mRefreshableView.getId());
		mRefreshableView.setId(NO_ID);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public GridView getRefreshableView() {
		return mRefreshableView;
	}
}
