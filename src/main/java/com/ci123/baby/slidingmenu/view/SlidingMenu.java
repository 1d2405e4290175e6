package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ci123.baby.Config;

/**
 * Holds the left menu pane under the center pane; opening the menu slides the center pane right.
 * Config.NOW_SCREEN is 0 while the menu is open and 2 while it is shut.
 */
public class SlidingMenu extends RelativeLayout {

	private View mLeftView;
	private View mCenterView;
	private boolean mOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftView(View view) {
		mLeftView = view;
		view.setVisibility(View.INVISIBLE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showLeftView() {
		mOpen = !mOpen;
		mLeftView.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
		mCenterView.setTranslationX(mOpen ? getWidth() * 4 / 5 : 0);
		Config.NOW_SCREEN = mOpen ? 0 : 2;
	}
}
