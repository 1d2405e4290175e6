/*
 * Shows one day's feeding menu for the month passed in the launching intent. The screen sets up an
 * image fetcher with a memory cache and fires a Volley POST. The JSON reply is parsed into a flat
 * list of food items plus one count list per meal slot, all handed to the list adapter. Tapping a
 * food row opens Entriesfood with that item's fields. The back button is sized to the toolbar on
 * the first pre-draw pass. A popup opens MenuAllfood for one of four age groups, and a rightward
 * fling that starts at the left edge closes the screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageCache.ImageCacheParams;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewMenuAdapter;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu extends BaseActivity {
	/**
	 * MenuAllfood passes the same directory name to findOrCreateCache, so both screens name the
	 * same thumbnail cache.
	 */
	public final String IMAGE_CACHE_DIR = "Menu_thumbs";
	public ImageFetcher mImageFetcher;
	public ImageCacheParams cacheParams;
	ListView listmenu;
	/**
	 * Holds one map per food item with keys id, titletime, title, content and image; a row's
	 * position indexes straight into this list when it is tapped.
	 */
	List<Map<String, Object>> list;
	/**
	 * This and the five lists below each get one map with a single "length" key per response entry
	 * whose title matches their meal slot.
	 */
	List<Map<String, Object>> listzaocan;
	List<Map<String, Object>> listzaocanadd;
	List<Map<String, Object>> listwucan;
	List<Map<String, Object>> listwucanadd;
	List<Map<String, Object>> listwancan;
	List<Map<String, Object>> listyexiao;
	View listviewfoot;
	String eage;
	String bage;
	TextView textfood;
	ProgressBar progressBar;
	String content = "";
	Button toolbarbuttonbacktomemu;
	LayoutParams toolbarbuttonbacktomemuparams;
	int height;
	RelativeLayout toolbarhome;
	/**
	 * Set once the toolbar has been measured, so the pre-draw listener resizes the back button
	 * only on its first call.
	 */
	boolean hasMeasured;
	TextView babyzhidaobtn;
	int flag;
	MyListViewMenuAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
		// The multiplication runs before the division so integer math keeps precision; a memory
		// class of 48 gives 48 * 1024 * 1024 / 3 = 16,777,216 bytes for the memory cache.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;
		mImageFetcher = new ImageFetcher(this, 144);
		mImageFetcher.setLoadingImage(R.drawable.nullpic_food);
		mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this,
				cacheParams));

		// Must exist before the first touch, because dispatchTouchEvent passes every event to this
		// detector.
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));

		list = new ArrayList<Map<String, Object>>();
		listzaocan = new ArrayList<Map<String, Object>>();
		listzaocanadd = new ArrayList<Map<String, Object>>();
		listwucan = new ArrayList<Map<String, Object>>();
		listwucanadd = new ArrayList<Map<String, Object>>();
		listwancan = new ArrayList<Map<String, Object>>();
		listyexiao = new ArrayList<Map<String, Object>>();

		PullToRefreshListView listmenupull = (PullToRefreshListView) findViewById(R.id.listmenu);
		listmenu = listmenupull.getRefreshableView();
		// Build.VERSION.SDK is a string and is parsed here; overscroll is turned off only on SDK
		// levels above 10.
		if (Integer.parseInt(Build.VERSION.SDK) > 10) {
			listmenu.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Menu.this.finish();
			}
		});
		// Kept in a field so the pre-draw listener can change its height and width and apply it
		// again.
		toolbarbuttonbacktomemuparams = (LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// onPreDraw runs before every frame, and the flag limits the resize to the first
				// one; a 50 px toolbar gives a 60 x 50 px button. Returning true lets each draw go
				// ahead.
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

		babyzhidaobtn = (TextView) findViewById(R.id.babyzhidaobtn);
		babyzhidaobtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle: a tap while the popup is showing closes it, and any other tap
				// builds a new popup and shows it.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 30);
				}
			}
		});
		// The month extra is added to the query string, so the launching intent must carry extras
		// with a "month" string.
		StringRequest req = new StringRequest(
				Method.POST,
				"http://www.foodapi.example/api/baby/today_food/todayFood.php?month="
						+ getIntent().getExtras().getString("month"),
				new Listener<String>() {

					@Override
					public void onResponse(String s) {
						try {

							// The reply must be a JSON array of objects, each with a "title" and a
							// "food" field; the food field is itself a string holding a JSON
							// array.
							JSONArray result = new JSONArray(s);
							for (int i = 0; i < result.length(); i++) {

								JSONObject oj = result.getJSONObject(i);
								JSONArray resultfood = new JSONArray(oj
										.getString("food"));
								// Each of the six fixed meal-slot titles adds one map to its own
								// list, holding how many food items that entry has, in reply
								// order. Any other title adds nothing here.
								if (oj.getString("title").equals(
										"早餐(6:30-7:30)")) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONArray resultfoodzaocan = new JSONArray(
											oj.getString("food"));
									map.put("length", resultfoodzaocan.length());
									listzaocan.add(map);
								} else if (oj.getString("title")
										.equals("上午加餐(9:00-9:30)")) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONArray resultfoodzaocan = new JSONArray(
											oj.getString("food"));
									map.put("length", resultfoodzaocan.length());
									listzaocanadd.add(map);
								} else if (oj.getString("title").equals(
										"午餐(11:30-12:30)")) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONArray resultfoodzaocan = new JSONArray(
											oj.getString("food"));
									map.put("length", resultfoodzaocan.length());
									listwucan.add(map);
								} else if (oj.getString("title").equals(
										"下午加餐(14:30-15:00)")) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONArray resultfoodzaocan = new JSONArray(
											oj.getString("food"));
									map.put("length", resultfoodzaocan.length());
									listwucanadd.add(map);
								} else if (oj.getString("title").equals(
										"晚餐(17:30-18:30)")) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONArray resultfoodzaocan = new JSONArray(
											oj.getString("food"));
									map.put("length", resultfoodzaocan.length());
									listwancan.add(map);
								} else if (oj.getString("title").equals(
										"夜宵(20:30-21:30)")) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONArray resultfoodzaocan = new JSONArray(
											oj.getString("food"));
									map.put("length", resultfoodzaocan.length());
									listyexiao.add(map);
								}
								// A breakfast entry with two foods adds {length: 2} to listzaocan
								// in the chain above, and two item maps to list here, each tagged
								// with the breakfast title as titletime.
								for (int j = 0; j < resultfood.length(); j++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject ojfood = resultfood
											.getJSONObject(j);
									// For the feeding-advice entry, a footer view is inflated and
									// added for every item in it, and each footer shows that
									// item's content instead of adding a row to list.
									if (oj.getString("title").equals("喂养建议")) {
										listviewfoot = getLayoutInflater()
												.inflate(R.layout.listfootfood,
														null);
										listmenu.addFooterView(listviewfoot);
										textfood = (TextView) listviewfoot
												.findViewById(R.id.textfood);
										content = ojfood.getString("content");
										textfood.setText(content);
									} else {
										map.put("id", ojfood.getString("id"));
										map.put("titletime", oj
												.getString("title"));
										map.put("title",
												ojfood.getString("title"));
										map.put("content",
												ojfood.getString("content"));
										map.put("image",
												ojfood.getString("image"));
										list.add(map);
									}
								}

							}
						} catch (Exception e) {
							// A parse error stops the loop, but the entries already read stay in
							// the lists, and the adapter is still built below from whatever was
							// collected.
							e.printStackTrace();
						}
						// Built inside the success callback, so the list stays empty and the
						// spinner keeps turning until the reply arrives.
						adapter = new MyListViewMenuAdapter(Menu.this, list,
								listzaocan, listzaocanadd, listwucan,
								listwucanadd, listwancan, listyexiao,
								mImageFetcher);

						listmenu.setAdapter(adapter);
						progressBar.setVisibility(View.GONE);
						listmenu.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Positions at or beyond list.size() belong to footer rows and
								// open nothing.
								if (position < list.size()) {
									Intent intent = new Intent(Menu.this,
											Entriesfood.class);
									// Concatenating with an empty string turns the stored id
									// object into a String extra.
									intent.putExtra("id", "" + list.get(position)
											.get("id"));
									intent.putExtra("title", list.get(position)
											.get("title").toString());
									intent.putExtra("content", list.get(position)
											.get("content").toString());
									intent.putExtra("image", list.get(position)
											.get("image").toString());
									startActivity(intent);
								}
							}
						});
					}
				}, new ErrorListener()

				{

					// On a network error the progress bar is hidden and the list stays empty.
					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar.setVisibility(View.GONE);
					}

				});
		ApplicationEx.getInstance().addToRequestQueue(req);

	}

	private PopupWindow popupwindow;

	/**
	 * Builds a new 300 x 350 px popup on every call. Its four buttons each open MenuAllfood with
	 * an age code.
	 */
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		popupwindow = new PopupWindow(customView, 300, 350);
		popupwindow.setAnimationStyle(R.style.AnimationFade);

		// A touch that reaches the content view closes the popup and clears the field, so the next
		// toolbar tap builds a new one. Returning false leaves the event unconsumed.
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		Button btnfood_1 = (Button) customView.findViewById(R.id.btnfood_1);
		Button btnfood_2 = (Button) customView.findViewById(R.id.btnfood_2);
		Button btnfood_3 = (Button) customView.findViewById(R.id.btnfood_3);
		Button btnfood_4 = (Button) customView.findViewById(R.id.btnfood_4);
		// Buttons one to four pass the age codes "0" to "3"; MenuAllfood turns each code into a
		// title and a recipe set.
		btnfood_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, MenuAllfood.class);
				intent.putExtra("age", "0");
				startActivity(intent);
			}
		});
		btnfood_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, MenuAllfood.class);
				intent.putExtra("age", "1");
				startActivity(intent);
			}
		});
		btnfood_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, MenuAllfood.class);
				intent.putExtra("age", "2");
				startActivity(intent);
			}
		});
		btnfood_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, MenuAllfood.class);
				intent.putExtra("age", "3");
				startActivity(intent);
			}
		});
	}

	private GestureDetector swipeDetector;

	/**
	 * Turns a horizontal fling into closing the screen. The minimum distance is a quarter of the
	 * screen width (270 px on a 1080 px screen), and the speed threshold is the system's minimum
	 * fling velocity.
	 */
	private class SwipeGesture extends SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity activity) {
			ViewConfiguration viewConfig = ViewConfiguration.get(activity);
			swipeMinDistance = Utility.GetScreenWidth(activity) / 4;
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The sign is dropped because direction is decided from the two x positions, not from
			// the velocity.
			velocityX = Math.abs(velocityX);
			boolean result = true;
			if (e1.getX() - e2.getX() > swipeMinDistance
					&& velocityX > swipeThresholdVelocity) {
				// 手指向左移动：不处理
			} else if (e2.getX() - e1.getX() > swipeMinDistance
					&& velocityX > swipeThresholdVelocity) {
				// 手指向右移动，且从屏幕左边缘开始时关闭页面
				if (e1.getX() <= 100) {
					// Only a fling that started within 100 px of the left edge closes the screen:
					// starting at x = 80 finishes, starting at x = 150 does nothing.
					doGesture();
				}
			}

			// Returns true for every fling, whether or not it closed the screen.
			return result;

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch is fed to the detector first and then dispatched as usual, so the list still
		// scrolls and takes clicks; the detector's return value is ignored.
		swipeDetector.onTouchEvent(event);

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Called from the swipe listener to close this screen.
	 */
	public void doGesture() {
		Menu.this.finish();
	}

}
