/*
 * Lists the recipes for one age group, chosen by the "age" string extra ("0" to "3"). The screen
 * sets the toolbar title from that code and loads the rows at once through GetData.getallfood. It
 * binds them with an image-fetching adapter and attaches a scroll listener that updates the tv
 * view. A tap sends the row's visible and hidden text fields to EntriesAllfood. It shares Menu's
 * toolbar button sizing and its left-edge swipe to close.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageCache.ImageCacheParams;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewAllfoodAdapter;
import com.ci123.baby.slidingmenu.view.MyListViewScrollListener2;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class MenuAllfood extends BaseActivity {

	TextView toolbar_text;
	TextView tv;
	ListView listviewallfood;
	/**
	 * Menu passes the same directory name to findOrCreateCache, so both screens name the same
	 * thumbnail cache.
	 */
	public final String IMAGE_CACHE_DIR = "Menu_thumbs";
	public ImageFetcher mImageFetcher;
	public ImageCacheParams cacheParams;
	List<HashMap<String, Object>> list;
	Button toolbarbuttonbacktomemu;
	LayoutParams toolbarbuttonbacktomemuparams;
	int height;
	RelativeLayout toolbarhome;
	boolean hasMeasured;
	MyListViewAllfoodAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entriesallfood);

		cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
		// One third of the app's memory class in bytes; a class of 64 gives 22,369,621 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;
		mImageFetcher = new ImageFetcher(this, 144);
		mImageFetcher.setLoadingImage(R.drawable.nullpic_food);
		mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this,
				cacheParams));

		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuAllfood.this.finish();
			}
		});
		toolbarbuttonbacktomemuparams = (LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Resizes the back button to the toolbar's measured height only on the first
				// pre-draw pass; a 40 px toolbar gives a 48 x 40 px button.
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});
		toolbar_text = (TextView) findViewById(R.id.toolbar_text);
		// The "age" extra must be present. Codes "0", "1" and "2" pick their own titles, and every
		// other value, including "3", falls through to the 3-6 title.
		if (getIntent().getStringExtra("age").equals("0")) {
			toolbar_text.setText("0-1岁食谱");
		} else if (getIntent().getStringExtra("age").equals("1")) {
			toolbar_text.setText("1-2岁食谱");
		} else if (getIntent().getStringExtra("age").equals("2")) {
			toolbar_text.setText("2-3岁食谱");
		} else {
			toolbar_text.setText("3-6岁食谱");
		}

		PullToRefreshListView listallfood = (PullToRefreshListView) findViewById(R.id.list);
		listviewallfood = listallfood.getRefreshableView();
		// The age code is parsed to an int here, so it must be numeric, or onCreate throws
		// NumberFormatException.
		list = GetData
				.getallfood(
						Integer.parseInt(getIntent().getStringExtra("age")),
						MenuAllfood.this);
		adapter = new MyListViewAllfoodAdapter(list, MenuAllfood.this,
				mImageFetcher, getIntent().getStringExtra("age"));
		listviewallfood.setAdapter(adapter);
		tv = (TextView) findViewById(R.id.tv);
		// The scroll listener receives the tv view and the same age code.
		listviewallfood.setOnScrollListener(new MyListViewScrollListener2(tv,
				getIntent().getStringExtra("age")));
		listviewallfood.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions at or beyond list.size() open nothing.
				if (position < list.size()) {
					Intent intent = new Intent(MenuAllfood.this,EntriesAllfood.class);
					// Detail data is read from the tapped row's text views, several of them
					// hidden, not from list, so the adapter's row layout must provide every one of
					// these ids.
					intent.putExtra("title",
							((TextView) view.findViewById(R.id.re_02_01))
							.getText().toString());
					intent.putExtra("pic",
							((TextView) view.findViewById(R.id.hiddden_pic))
							.getText().toString());
					intent.putExtra("content",
							((TextView) view.findViewById(R.id.no_ellipsis))
							.getText().toString());
					intent.putExtra(
							"content2",
							((TextView) view
									.findViewById(R.id.hiddden_content2))
									.getText().toString());
					intent.putExtra(
							"bage",
							((TextView) view
									.findViewById(R.id.hiddden_content_bage))
									.getText().toString());
					intent.putExtra(
							"eage",
							((TextView) view
									.findViewById(R.id.hiddden_content_eage))
									.getText().toString());
					intent.putExtra(
							"type_name",
							((TextView) view
									.findViewById(R.id.hiddden_content_type_name))
									.getText().toString());
					startActivity(intent);
				}
			}
		});
	}
	  private GestureDetector swipeDetector;
	private class SwipeGesture extends SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity activity) {
			ViewConfiguration viewConfig = ViewConfiguration.get(activity);
			// A quarter of the screen width, so a fling must cover 270 px on a 1080 px wide
			// screen.
			swipeMinDistance = Utility.GetScreenWidth(activity)/4;
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			velocityX = Math.abs(velocityX);
			boolean result = true;
			if (e1.getX() - e2.getX() > swipeMinDistance && velocityX > swipeThresholdVelocity) {
			// 手指向左移动：不处理
			}
		else if(e2.getX() - e1.getX() > swipeMinDistance&&  velocityX > swipeThresholdVelocity){
			// 手指向右移动，且从屏幕左边缘开始时关闭页面
			if(e1.getX() <= 100){
			// A rightward fling closes the screen only if it started within 100 px of the left
			// edge.
			doGesture();
			}
			}
		
			
			return result;

		}
	}
	
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Each touch goes to the swipe detector before normal dispatch, so list scrolling and
			// taps still work.
			swipeDetector.onTouchEvent(event);

			return super.dispatchTouchEvent(event);
		}
		
		public void doGesture(){
			MenuAllfood.this.finish();
			
		}

}
