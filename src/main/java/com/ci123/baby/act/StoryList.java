/*
 * Shows a story list. A background task fetches one JSON string, and the UI thread then parses it
 * into six groups by index. It passes those groups, one flag per group and the shared image
 * fetcher to the adapter. The toolbar button opens the full story list screen, and a rightward
 * fling from near the left edge closes this one. The progress bar stays visible until the fetch
 * returns non-null text.
 */
package com.ci123.baby.act;

import app.verify.PackageVerifier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewStoryAdapter;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryList extends BaseActivity {

	Button toolbarbuttonbacktomemu;
	boolean hasMeasured;
	int height;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	/**
	 * Raw response text. The background task writes it, and onPostExecute reads it; AsyncTask runs
	 * that on the UI thread after doInBackground finishes.
	 */
	String liststory = "";
	ArrayList<HashMap<String, String>> liststory1;
	ArrayList<HashMap<String, String>> liststory2;
	ArrayList<HashMap<String, String>> liststory3;
	ArrayList<HashMap<String, String>> liststory4;
	ArrayList<HashMap<String, String>> liststory5;
	ArrayList<HashMap<String, String>> liststory6;
	ArrayList<HashMap<String, String>> liststory7;
	/**
	 * Per-group flags: 1 when the group's size is not a multiple of three, otherwise 0.
	 */
	int liststorynumber1;
	int liststorynumber2;
	int liststorynumber3;
	int liststorynumber4;
	int liststorynumber5;
	int liststorynumber6;
	int liststorynumber7;
	MyListViewStoryAdapter listadapter;
	ListView list;
	ProgressBar progressBar;
	public ImageCache.ImageCacheParams cacheParams;
	public ImageFetcher mImageFetcher;
	// GestureDetector
	private GestureDetector swipeDetector;
	public final String IMAGE_CACHE_DIR = "Menu_thumbs";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.storylist);
		PackageVerifier.checkPackage(this);

		cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		// A third of the memory class in bytes; 48 MB gives 16777216 bytes.
		cacheParams.memCacheSize = (1024 * 1024 * Utils.getMemoryClass(this)) / 3;
		mImageFetcher = new ImageFetcher(this, 144);
		mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));

		swipeDetector = new GestureDetector(this, new SwipeGesture(this));

		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		// Unlike a back action, this opens another screen and leaves this one on the back stack.
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										startActivity(new Intent(StoryList.this, MyStoryListAll.class));

									}
								});
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// Sizes the button only once, after layout: its height matches the toolbar and its width
		// is 1.2 times that. Returning true lets each draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {

					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;// 这里的height就是你控件的最终高度
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);

				}
				return true;
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);

		PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
		// The adapter and the over-scroll setting go on the wrapper's inner ListView; no refresh
		// listener is set here.
		list = listapp.getRefreshableView();

		// Over-scroll is turned off only when the parsed SDK level is above 10.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) > 10) {
			list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		new AsyncTask<String, Void, Void>() {

			@Override
			protected Void doInBackground(String... params) {
				liststory = Utility.PostDatagetlist("http://www.storyhub.example/api/baby/resource/babyplan_story_new.php", StoryList.this);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// A null result leaves the list empty and the progress bar showing.
				if (liststory != null) {
					// The first argument picks which group to extract. The key array names the
					// fields copied into each row map.
					liststory1 = Utility.AnalyticalJSONStory(0, liststory, new String[] { "id", "story_age_id", "title", "big_pic_url" });
					// For example, 7 stories give 7 % 3 = 1, so the flag is 1; 6 stories give 0.
					if (liststory1.size() % 3 > 0)
						liststorynumber1 = 1;
					else
						liststorynumber1 = 0;
					liststory2 = Utility.AnalyticalJSONStory(1, liststory, new String[] { "id", "story_age_id", "title", "big_pic_url" });
					if (liststory2.size() % 3 > 0)
						liststorynumber2 = 1;
					else
						liststorynumber2 = 0;
					liststory3 = Utility.AnalyticalJSONStory(2, liststory, new String[] { "id", "story_age_id", "title", "big_pic_url" });
					if (liststory3.size() % 3 > 0)
						liststorynumber3 = 1;
					else
						liststorynumber3 = 0;
					liststory4 = Utility.AnalyticalJSONStory(3, liststory, new String[] { "id", "story_age_id", "title", "big_pic_url" });
					if (liststory4.size() % 3 > 0)
						liststorynumber4 = 1;
					else
						liststorynumber4 = 0;
					liststory5 = Utility.AnalyticalJSONStory(4, liststory, new String[] { "id", "story_age_id", "title", "big_pic_url" });
					if (liststory5.size() % 3 > 0)
						liststorynumber5 = 1;
					else
						liststorynumber5 = 0;
					liststory6 = Utility.AnalyticalJSONStory(5, liststory, new String[] { "id", "story_age_id", "title", "big_pic_url" });
					if (liststory6.size() % 3 > 0)
						liststorynumber6 = 1;
					else
						liststorynumber6 = 0;
					// The six flags come first, then the six groups in the same order.
					listadapter = new MyListViewStoryAdapter(liststorynumber1, liststorynumber2, liststorynumber3, liststorynumber4,
							liststorynumber5, liststorynumber6, liststory1, liststory2, liststory3, liststory4, liststory5, liststory6,
							StoryList.this, mImageFetcher);
					list.setAdapter(listadapter);
					progressBar.setVisibility(View.GONE);
				}

			}

		}.execute("");

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 划动手势优先处理，然后分发到子的组件，否则无法滚动list

		swipeDetector.onTouchEvent(event);
		// The detector sees each touch first, but its result is ignored and the event is always
		// passed on.
		return super.dispatchTouchEvent(event);
	}

	public void doGesture() {
		finish();
	}

	/**
	 * Matches a horizontal fling that covers at least a quarter of the screen width, faster than
	 * the system's minimum fling velocity.
	 */
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity activity) {
			final ViewConfiguration configuration = ViewConfiguration.get(activity);
			swipeMinDistance = Utility.GetScreenWidth(activity) / 4;
			swipeThresholdVelocity = configuration.getScaledMinimumFlingVelocity();
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {

			} else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {

				// Only a rightward fling starting within 100 px of the left edge closes the
				// screen.
				if (e1.getX() <= 100) {
					doGesture();
				}

			}

			// Reports every fling as handled, whether or not it matched.
			return true;
		}

	}

}
