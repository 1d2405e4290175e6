/*
 * Shows a list of recommended apps and opens an app's download page when its row is tapped, unless
 * that app's package is already installed or the device is offline. onCreate lays out the toolbar
 * and sizes the back button from the measured toolbar height. It then builds the list adapter in
 * an AsyncTask, whose completion attaches the adapter and the tap handler. Every touch passes
 * through a gesture detector first, so a rightward fling from the left edge finishes the activity
 * just like the back button.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.ListRecommendedappAdapter;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class CiRecommendedApp  extends BaseActivity {

	Button toolbarbuttonbacktomemu;
	public RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	/**
	 * Keeps the pre-draw sizing to a single pass; it is a Boolean object, so onPreDraw
	 * auto-unboxes it.
	 */
	public Boolean hasMeasured = false;
	public int height;
	ListView recommendedapplistView;
	ListRecommendedappAdapter adapter;
	String[] apptitles;
	String[] appdescs;
	/**
	 * Download links matched by index to apppackages and to the list rows: row position 0 uses the
	 * first link and the first package name. Both arrays hold ten entries, so the adapter's row
	 * order must follow them.
	 */
	final String[] applinks = {"http://apps.example/android/apk/apk.php?name=cidroid","http://apps.example/android/apk/apk.php?name=pregnancy","http://apps.example/android/apk/apk.php?name=motherbuy","http://apps.example/android/apk/apk.php?name=aspregnancy","http://apps.example/android/apk/apk.php?name=fetalweight","http://apps.example/android/apk/apk.php?name=baobao","http://apps.example/android/apk/apk.php?name=pregnancywap","http://apps.example/android/apk/apk.php?name=fetalmoves","http://apps.example/android/apk/apk.php?name=ciborn","http://apps.example/android/apk/apk.php?name=reader"};
	final String[] apppackages = {"com.ci123.cidroid","com.ci123.pregnancy","com.ci123.motherbuy","com.ci123.aspregnant","com.ci123.babytools.fetalweight","com.ci123.baobao","com.ci123.pregnancywap","com.ci123.babytools.fetalmoves","com.ci123.ciborn","com.ci123.reader"};
	@Override
	public void onResume() {
		super.onResume();
	    // Umeng session tracking: this onResume call and the onPause call below must stay paired
	    // in the same activity.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommendedapp);
		// Created before any touch can reach dispatchTouchEvent, which calls it on every event.
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		
		toolbarbuttonbacktomemu = (Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener()

		{

			@Override
			public void onClick(View v) 
			{		
				CiRecommendedApp.this.finish();

			}

		});		

				
		toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);

		
		
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();	
		// The listener stays registered and runs before every frame; after the first pass it only
		// returns true, so drawing goes ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {			
			@Override
			public boolean onPreDraw() {
				// size the back button to the toolbar height once it is measured
				if (!hasMeasured) {
					// The measured height is also written to the static Config.TOOLBAR_HEIGHT.
					// Example: a 48 px toolbar gives a back button 48 px high and (int)(48*1.2) =
					// 57 px wide.
					Config.TOOLBAR_HEIGHT = height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams); 
				}
				return true;
			}
		});
		PullToRefreshListView listapp = (PullToRefreshListView)findViewById(R.id.recommendedapplist);
		recommendedapplistView = listapp.getRefreshableView();
		// Build.VERSION.SDK holds the API level as a string; above level 10 the list's overscroll
		// effect is turned off.
		if (Integer.parseInt(Build.VERSION.SDK) > 10) {
			recommendedapplistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		} 	
		
		new AsyncTask<String, Void, Void>(){		

			@Override
			protected Void doInBackground(String... params) {
				// The adapter is built off the UI thread, and the task then waits 100 ms before
				// its result is delivered.
				adapter = new ListRecommendedappAdapter(CiRecommendedApp.this);
				
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread, so the adapter and the tap handler are
				// attached only after the background step ends; until then rows have no tap
				// handler.
				recommendedapplistView.setAdapter(adapter);	
				
				recommendedapplistView.setOnItemClickListener(new AdapterView.OnItemClickListener()

				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tap position indexes both arrays directly. An installed package only
						// gets a notice. Otherwise the link opens in whatever app handles
						// ACTION_VIEW for it, and with no network a connect-first notice is shown
						// instead.
						if (Utility.isAvilible(CiRecommendedApp.this, apppackages[position]))
						{
							ApplicationEx.displayMsg(CiRecommendedApp.this, "您已经安装该应用了");
						}
						else
						{
							if (ApplicationEx.isNetworkConnected(CiRecommendedApp.this))
							{
							Intent intent =new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(applinks[position]));
							CiRecommendedApp.this.startActivity(intent);
							}
							else
							{
							ApplicationEx.displayMsg(CiRecommendedApp.this, "请连接网络后下载");
							}							
						}
						

					}

				});

			}
			
		}.execute("");
		
		
		
	
	}

	private GestureDetector swipeDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	// The detector sees every event before normal dispatch and its result is ignored, so the list
	// and buttons still receive the same touches.
	swipeDetector.onTouchEvent(ev);
	return super.dispatchTouchEvent(ev);
	}

	public void doGesture()
	{
	this.finish();	
	}

	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Set to a quarter of the screen width: on a 720 px wide screen a fling must travel more than
	 * 180 px.
	 */
	private final int swipeMinDistance;
	private final int swipeThresholdVelocity;

	public SwipeGesture(Activity context) {
	ViewConfiguration viewConfig = ViewConfiguration.get(context);
	swipeMinDistance = Utility.GetScreenWidth(context) / 4;
	swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	float velocityY) {
	// A leftward fling matches the first branch and does nothing. Rightward example with a 180 px
	// threshold: a fast fling from x=40 to x=260 (220 px) closes the screen, while the same fling
	// starting at x=150 does not.
	if (e1.getX() - e2.getX() > swipeMinDistance
	&& Math.abs(velocityX) > swipeThresholdVelocity) {
	} else if (e2.getX() - e1.getX() > swipeMinDistance
	&& Math.abs(velocityX) > swipeThresholdVelocity) {
	// only a right swipe starting near the left edge closes the screen
	if (e1.getX() <= 100) {
	doGesture();
	}
	}
	// Every fling is reported as handled, whether or not it closed the screen.
	return true;
	}
	}
	
}
