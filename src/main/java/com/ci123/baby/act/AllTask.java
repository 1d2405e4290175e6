/*
 * Lists tasks in a pull-to-refresh list with four rows per month, filled by MyListViewtaskAdapter
 * from the "count" extra. It scrolls to the current month's first row, read from
 * Config.monthformorethan36. Tapping a row opens TaskAllSelectone with the month and week worked
 * out from the row position. As on the other screens, the back button and a rightward edge swipe
 * both finish, the button is sized from the toolbar once it is measured, and dispatchTouchEvent
 * feeds a GestureDetector.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewtaskAdapter;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

public class AllTask extends BaseActivity {
	private GestureDetector swipeDetector;
	ListView listview;
	MyListViewtaskAdapter adapter;
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	int height;
	/**
	 * Keeps the pre-draw resize to the first pass only.
	 */
	boolean hasMeasured = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alltask);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));

		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AllTask.this.finish();
			}
		});
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// The toolbar height is read after layout; the listener stays attached but does nothing
		// after the first run.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					// Width is 1.2 times the height, truncated; a 45 px toolbar gives a width of
					// 54.
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});
		PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
		// The pull-to-refresh wrapper supplies the inner ListView, which receives the adapter, the
		// selection and the click listener.
		listview = listapp.getRefreshableView();
		// Build.VERSION.SDK is the API level as a string. The over-scroll glow is switched off
		// only above level 10, since setOverScrollMode does not exist on older levels.
		if (Integer.parseInt(Build.VERSION.SDK) > 10)
			listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The "count" extra from the starting Intent goes to the adapter unchanged.
		adapter = new MyListViewtaskAdapter(getIntent().getStringExtra("count"), this);
		listview.setAdapter(adapter);
		// Scrolls to the first row of the month, at four rows per month. Month values 0 and 1 both
		// land on row 0, and month 3 lands on row 8.
		if (Config.monthformorethan36 == 0) {
			listview.setSelection(Config.monthformorethan36 * 4);
		} else {
			listview.setSelection((Config.monthformorethan36 - 1) * 4);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Four list rows per month: derive month and week from the row position
				Intent intent=new Intent(AllTask.this,TaskAllSelectone.class);
				// Worked positions: 0 gives month 0, week 1; 3 gives month 0, week 4; 4 gives
				// month 1, week 1; 7 gives month 1, week 4. Both extras are passed as strings.
				if((position+1)%4==0){
					intent.putExtra("month",(position+1)/4-1+"");
					intent.putExtra("zhou","4");
				}else{
					intent.putExtra("month",(position+1)/4+"");
					intent.putExtra("zhou",(position+1)%4+"");
				}
				startActivity(intent);
			}
		});
	}
	
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			// The fling must travel more than a quarter of Utility.GetScreenWidth and beat the
			// scaled minimum fling velocity.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
		}

		// A fast rightward swipe starting near the left edge closes the screen
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A leftward fling hits the empty branch. A rightward fling closes the list when it
			// also starts at x 100 or less.
			if (e1.getX() - e2.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
			} else if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity
					&& e1.getX() <= 100) {
				doGesture();
			}

			return true;
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before the list does, so a swipe across the list still
		// closes the screen, while super keeps scrolling and row taps working.
		swipeDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	public void doGesture() {
		this.finish();
	}
}
