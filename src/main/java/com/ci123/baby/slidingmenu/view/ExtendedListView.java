/*
 * Turns each scroll into the scrollbar thumb's top in view pixels and the adapter position under
 * the thumb's middle. It tells the listener only when either value changes. mScrollBarPanel is
 * passed through to the listener untouched.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that reports, as it scrolls, the item beside its scrollbar thumb and the thumb's top.
 */
public class ExtendedListView extends ListView {

	public interface OnPositionChangedListener {
		void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel);

		void onScollPositionChanged(View scrollBarPanel, int top);
	}

	private OnPositionChangedListener mListener;
	private View mScrollBarPanel;
	private int mPosition = INVALID_POSITION;
	private int mTop = -1;

	public ExtendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		mListener = listener;
	}

	public void setMyScroll(View view) {
		mScrollBarPanel = view;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Resets the last reported values so a new adapter reports even when its position matches
		// the old one.
		mPosition = INVALID_POSITION;
		mTop = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int range = computeVerticalScrollRange();
		if (mListener == null || range <= 0) {
			return;
		}
		int height = getHeight();
		// Example: height 1000, range 5000, offset 1000 and extent 1000 give top 200 and thumb
		// 200, so the item at y 300 is reported.
		int top = height * computeVerticalScrollOffset() / range;
		int thumb = height * computeVerticalScrollExtent() / range;
		if (top != mTop) {
			mTop = top;
			mListener.onScollPositionChanged(mScrollBarPanel, top);
		}
		int position = pointToPosition(getWidth() / 2, top + thumb / 2);
		// pointToPosition gives INVALID_POSITION where no item lies under the point, and then
		// nothing is reported.
		if (position != INVALID_POSITION && position != mPosition) {
			mPosition = position;
			mListener.onPositionChanged(this, position, mScrollBarPanel);
		}
	}
}
