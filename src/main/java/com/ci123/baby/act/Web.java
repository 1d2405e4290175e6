/*
 * Shows one web page in an embedded WebView, taking the address from the intent extra "url" and
 * the toolbar title from "title". Links followed in the page load in the same WebView, and the
 * back key steps through its history before falling back to default handling. Every touch passes
 * through dispatchTouchEvent to a fling detector first, so a fast rightward swipe from near the
 * left edge closes the screen, as the toolbar button does. The button is sized once from the
 * toolbar's measured height on the first pre-draw pass.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

public class Web extends BaseActivity {
	private WebView webview;
	private GestureDetector swipeDetector;
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	/**
	 * Set on the first pre-draw pass so the button is resized only once.
	 */
	boolean hasMeasured ;
	int height;
	private TextView toolbar_text;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		swipeDetector = new GestureDetector(this,new SwipeGesture(this));
		
		
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Kept so the pre-draw listener can change these same params once the toolbar height is
		// known.
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener runs before every frame; the flag limits the resize to the first
				// pass, when the toolbar already has a measured height.
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					
					toolbarbuttonbacktomemuparams.height = height;
					// A toolbar 50 px high gives a button 50 px high and 60 px wide.
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});

		toolbar_text = (TextView) findViewById(R.id.toolbar_text);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		toolbar_text.setText(getIntent().getStringExtra("title"));
		webview.loadUrl(getIntent().getStringExtra("url"));
		webview.setWebViewClient(new WebViewClient() {
			// Returning true marks the load as handled here, so followed links stay in this view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isUsed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			isUsed = true;
		} else {
			isUsed = super.onKeyDown(keyCode, event);
		}
		return isUsed;
	}

	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// On a screen 1080 px wide a swipe must cover more than 270 px.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() - e2.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
				// Left: ignored
			} else if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
				// Right: only when started near the left edge
				if (e1.getX() <= 100) {
					// Example: a swipe from x 40 to x 400 on that screen moves 360 px rightward,
					// past 270, and starts within 100 px of the edge, so the screen closes if the
					// speed check also passes.
					doGesture();
				}

			}
			return true;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so the WebView still gets every event through normal
		// dispatch.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void doGesture() {
		this.finish();
	}

}
