/*
 * Shows an about page whose first image opens the Web activity on a fixed title and address. Its
 * second image copies a fixed number to the clipboard and confirms with a short toast. The back
 * button and a rightward swipe from near the left edge both finish the activity. A pre-draw
 * listener sizes the back button from the toolbar's measured height once. dispatchTouchEvent feeds
 * every touch to a GestureDetector whose SwipeGesture calls doGesture.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

public class AboutLady extends BaseActivity {
	private GestureDetector swipeDetector;
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	ImageView imgaboutweibo,imgaboutqq;
	int height;
	/**
	 * True after the first pre-draw pass, so the button's size is set from the toolbar only once.
	 */
	boolean hasMeasured = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutlady);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AboutLady.this.finish();
			}
		});
		// Cast to RelativeLayout params because the button's parent is assumed to be a
		// RelativeLayout; onPreDraw fills in height and width on this object.
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// The pre-draw callback runs after measurement, when getMeasuredHeight is no longer zero.
		// It keeps firing each frame because it is never removed.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					// For a 60 px toolbar this gives a 60 px high, 72 px wide button; the cast
					// drops any fraction.
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});
		
		imgaboutweibo = (ImageView) findViewById(R.id.imgaboutweibo);
		imgaboutqq = (ImageView) findViewById(R.id.imgaboutqq);
		imgaboutweibo.setOnClickListener(new View.OnClickListener() {
						
			public void onClick(View v) {
				// The title and address travel to Web as the "title" and "url" extras.
				Intent intent = new Intent(AboutLady.this,Web.class);
				intent.putExtra("title", "示例团队微博");
				intent.putExtra("url", "http://m.weibo.cn/u/0000000000");
				startActivity(intent);
			}
		});
		imgaboutqq.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// This is the older android.text ClipboardManager, which takes plain text through
				// setText; the copied value replaces whatever was on the clipboard.
				ClipboardManager paste = (ClipboardManager)AboutLady.this.getSystemService(Context.CLIPBOARD_SERVICE);
				paste.setText("123456789");
				Toast.makeText(AboutLady.this, "QQ号已复制到剪切板", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			// Travel must exceed a quarter of Utility.GetScreenWidth, for example 120 px for 480.
			// Speed must exceed the scaled minimum fling velocity from ViewConfiguration.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
		}
		
		// A fast rightward swipe starting near the left edge closes the screen
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only a rightward fling closes the page, and only if it begins at x 100 or less;
			// leftward flings match the empty branch and are ignored.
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
		// Feeding the detector here, before super, means swipes are caught even when they start on
		// the weibo or qq image.
		swipeDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Invoked from SwipeGesture.onFling; it finishes the activity just like the back button.
	 */
	public void doGesture(){
		this.finish();
	}
}
