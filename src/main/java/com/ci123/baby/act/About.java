/*
 * Shows an about screen with two images and a back button. The first image opens AboutLady, the
 * second opens AboutCi123, and the back button closes the activity. A rightward swipe that starts
 * near the left edge also closes it. onCreate wires the views and registers a pre-draw listener
 * that sizes the back button once the toolbar has a measured height. dispatchTouchEvent passes
 * every touch to a GestureDetector, whose SwipeGesture calls doGesture to finish.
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

public class About extends BaseActivity {
	private GestureDetector swipeDetector;
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	ImageView imgaboutlady, imgaboutci123;
	int height;
	/**
	 * Set on the first pre-draw pass so the button is resized only once, even though the listener
	 * stays registered and runs before every frame.
	 */
	boolean hasMeasured = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));

		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				About.this.finish();
			}
		});
		// The cast assumes the button sits in a RelativeLayout; onPreDraw later edits and
		// re-applies this same params object.
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// Measured sizes are still zero inside onCreate, so sizing waits until the toolbar has
		// been laid out and is about to draw.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					// The button takes the toolbar's full height and a width of 1.2 times that,
					// truncated; a 50 px toolbar gives a 50 by 60 button.
					toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});
		imgaboutlady = (ImageView) findViewById(R.id.imgaboutlady);
		imgaboutci123 = (ImageView) findViewById(R.id.imgaboutci123);
		imgaboutlady.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				About.this.startActivity(new Intent(About.this, AboutLady.class));
			}
		});
		imgaboutci123.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				About.this.startActivity(new Intent(About.this, AboutCi123.class));
			}
		});
	}

	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			// Minimum horizontal travel is a quarter of Utility.GetScreenWidth, so 480 gives 120
			// px. The speed must exceed the system's scaled minimum fling velocity.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
		}

		// A fast rightward swipe starting near the left edge closes the screen
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only the second branch acts. The finger must move right by more than
			// swipeMinDistance, faster than the threshold, starting at x 100 or less.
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
		// Every event reaches the detector before normal dispatch, so swipes over the images or
		// the button are still seen, and those views still receive the event.
		swipeDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * SwipeGesture calls this on a qualifying swipe, with the same effect as the back button.
	 */
	public void doGesture() {
		this.finish();
	}
}
