// Stand-in for the pull-to-refresh library's PullToRefreshListView: a plain ListView, never pulled.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/** The XML attributes go to the inner ListView. */
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, new ListView(context, attrs));
	}
}
