/*
 * Help screen for the diary backup feature. It shows a description whose links can be tapped, a
 * toolbar back button that closes it, and the same left-edge swipe to close used by the backup
 * screen. On the first pre-draw it measures the toolbar, publishes that height in
 * Config.TOOLBAR_HEIGHT and sizes the back button to match.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

public class BackUpDiaryInfo extends BaseActivity{
	private GestureDetector swipeDetector;
	
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	public Boolean hasMeasured = false;
    public int height;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_backup_info);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		TextView diaryBackupDesc = (TextView) findViewById(R.id.diarybackupdesc);
		// LinkMovementMethod makes link spans inside the description respond to taps.
		diaryBackupDesc.setMovementMethod(LinkMovementMethod.getInstance());
		
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
	    	
	    });
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		
		// 获取尺寸
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Runs once: the first pre-draw records the measured toolbar height globally and
				// gives the back button that height and 1.2 times it as width, so 90 px tall gives
				// 108 px wide.
				if (hasMeasured == false) {
					height = toolbarhome.getMeasuredHeight();
					Config.TOOLBAR_HEIGHT = height;
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}

				return true;
			}
		});
	}
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches reach the swipe detector before normal dispatch, so the gesture is seen over any
		// child view.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	public void doGesture() {
		finish();

	}
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			final ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// A fling must travel more than a quarter of the screen width; on a 720 px wide screen
			// that means over 180 px.
			this.swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			this.swipeThresholdVelocity = viewConfig
					.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > this.swipeMinDistance
					&& Math.abs(velocityX) > this.swipeThresholdVelocity) {
			}
			// Only a rightward fling that starts within 100 px of the left edge and beats the
			// system minimum fling velocity finishes the activity.
			if (e2.getX() - e1.getX() > this.swipeMinDistance
					&& Math.abs(velocityX) > this.swipeThresholdVelocity
					&& e1.getX() <= 100) {

				doGesture();

			}
			return true;
		}

	}
}
