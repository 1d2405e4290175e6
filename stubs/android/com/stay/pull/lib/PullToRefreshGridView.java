// Stand-in for the pull-to-refresh library's PullToRefreshGridView: a plain GridView, never pulled.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	/** The XML attributes go to the inner GridView. */
	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, new GridView(context, attrs));
	}
}
