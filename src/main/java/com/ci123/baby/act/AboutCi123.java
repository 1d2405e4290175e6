/*
 * Shows an about page with a back button and one image that opens the Web activity on a fixed
 * title and address. The back button and a rightward swipe from near the left edge both finish the
 * activity. A pre-draw listener waits for the toolbar to be measured, then gives the back button
 * the toolbar's height. All touches pass through dispatchTouchEvent to a GestureDetector driven by
 * SwipeGesture, which calls doGesture.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

public class AboutCi123 extends BaseActivity {
	private GestureDetector swipeDetector;
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	ImageView imgaboutgotoci123;
	int height;
	/**
	 * Guards the one-time resize in onPreDraw. Without it the params would be re-applied before
	 * every frame.
	 */
	boolean hasMeasured = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutci123);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AboutCi123.this.finish();
			}
		});
		// This is the button's own params object, cast on the assumption that its parent is a
		// RelativeLayout; it is changed in place and set again below.
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// The toolbar height is only known after layout, so the resize runs just before the first
		// draw rather than in onCreate.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					// Width is the height times 1.2, cut to an int; a 40 px toolbar yields a 40 by
					// 48 button.
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});
		
		imgaboutgotoci123 = (ImageView) findViewById(R.id.imgaboutgotoci123);
		imgaboutgotoci123.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Web gets the page to show through the "title" and "url" string extras.
				Intent intent = new Intent(AboutCi123.this,Web.class);
				intent.putExtra("title", "示例母婴网");
				intent.putExtra("url", "http://m.babysite.example");
				startActivity(intent);
			}
		});
	}
	
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			// A quarter of Utility.GetScreenWidth sets the required travel, so 720 gives 180 px.
			// The platform's scaled minimum fling velocity sets the required speed.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
		}
		
		// A fast rightward swipe starting near the left edge closes the screen
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Leftward flings fall into the empty first branch and do nothing. A rightward fling
			// closes the screen only if it is long enough, fast enough and starts at x 100 or
			// less.
			if (e1.getX() - e2.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
			} else if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity && e1.getX() <= 100) {
				doGesture();
			}

			return true;
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, while super still delivers it, so taps on the image
		// and button keep working.
		swipeDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}
	
	public void doGesture(){
		this.finish();
	}
}
