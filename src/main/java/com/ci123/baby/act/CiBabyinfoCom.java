/*
 * Shows the signed-in user's profile header (nickname, age text, avatar) above one list that
 * switches between two tabs: the user's posts (count 0) and replies (count 1). onCreate sends a
 * POST for the profile, which stores fields in the "childbirth" preferences and refreshes the
 * header. It also fetches the first page of posts. Tab clicks reset the dated cursor and refetch.
 * Each later page is requested when the list stops scrolling at its last row, passing the last
 * item's dated value. Every response writes into the same list, and the adapter is created on the
 * first successful page and only notified after that.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.UserinfoReplyAdapter;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnScrollListener so that the list's scroll-state changes drive paging; onCreate
 * registers this activity on the list.
 */
public class CiBabyinfoCom extends BaseActivity implements
		OnScrollListener {
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	/**
	 * Filled once by the pre-draw listener in onCreate, and hasMeasured stops it from being
	 * recomputed on every later frame.
	 */
	int height;
	boolean hasMeasured;
	RelativeLayout toolbarhome;
	TextView textname, textday;
	ImageView imgheadview;
	/**
	 * Holds "uid" (sent to the profile endpoint) and "uid_start" (used in every list URL), plus
	 * the profile fields the header shows.
	 */
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	/**
	 * Replaced by a new instance after each successful profile response, while the list adapter is
	 * built with whichever instance exists at that moment.
	 */
	public ImageFetcher mImageFetcher;
	public ImageCache.ImageCacheParams cacheParams;
	public final String IMAGE_CACHE_DIR = "thumbs";
	/**
	 * Fed every touch from dispatchTouchEvent, so a swipe is noticed even when it starts over the
	 * list.
	 */
	private GestureDetector swipeDetector;
	FragmentPagerAdapter adapter;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.SIMPLIFIED_CHINESE);
	ListView userinfopost;
	/**
	 * Selected tab: 0 for posts, 1 for replies. It is static, so it outlives this instance, and
	 * onCreate sets it back to 0.
	 */
	public static int count = 0;
	RelativeLayout listhuitie, listpost;
	ImageView img1, img2;
	TextView text1, text2;
	/**
	 * Paging cursor sent as the dated query parameter. 0 means a fresh first page; after each
	 * response it holds the dated value of the last item parsed.
	 */
	int dated = 0;
	/**
	 * Rows for whichever tab is showing, each a map of string keys; both tabs and all pages write
	 * into this one list.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Null until the first response with ret 1 arrives; after that, responses only change list and
	 * call notifyDataSetChanged.
	 */
	UserinfoReplyAdapter postreturnUserinfoAdapter = null;
	// Set while a next-page request is out, so scrolling to the bottom again sends no second one.
	boolean loadingPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babyinfocom);
		
		settings = getSharedPreferences("childbirth",
				Context.MODE_PRIVATE);
		editor = settings.edit();

		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		// Integer math multiplies before dividing, so if getMemoryClass returns 48 the size is
		// 1024*1024*48/3 = 16,777,216.
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(CiBabyinfoCom.this) / 3;

		mImageFetcher = new ImageFetcher(this, 144);
		mImageFetcher.setLoadingImage(R.drawable.bbs_default_icon);
		mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this,
				cacheParams));

		toolbarbuttonbacktomemu = (Button) this
				.findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		toolbarhome = (RelativeLayout) this.findViewById(R.id.toolbarhome);
		textname = (TextView) this.findViewById(R.id.textname);
		textday = (TextView) this.findViewById(R.id.textday);
		imgheadview = (ImageView) this.findViewById(R.id.imgheadview);

		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// The toolbar height is only known after layout, so the back button is sized here, before
		// the first draw, instead of in onCreate. Returning true lets that draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					// The button is made square to the toolbar height plus 20% in width: a 100 px
					// toolbar gives a 100 by 120 px button.
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});

		toolbarbuttonbacktomemu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgheadview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CiBabyinfoCom.this, CiMuminfo.class);
				// Request code 0 is what onActivityResult matches to reload the profile when this
				// screen comes back.
				startActivityForResult(intent, 0);
			}
		});
		PullToRefreshListView listtask = (PullToRefreshListView) findViewById(R.id.userinfopost);
		// The pull-to-refresh widget wraps a plain ListView, and paging listens on that inner
		// view.
		userinfopost = listtask.getRefreshableView();
		userinfopost.setOnScrollListener(this);
		// Build.VERSION.SDK is a string, so it is parsed first. Over-scrolling is turned off only
		// on API levels above 10.
		if (Integer.parseInt(Build.VERSION.SDK) > 10) {
			userinfopost.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		listhuitie = (RelativeLayout) this.findViewById(R.id.listhuitie);
		listpost = (RelativeLayout) this.findViewById(R.id.listpost);
		img2 = (ImageView) this.findViewById(R.id.img2);
		img1 = (ImageView) this.findViewById(R.id.img1);
		text1 = (TextView) this.findViewById(R.id.text1);
		text2 = (TextView) this.findViewById(R.id.text2);
		// Starting highlight is the posts tab: the red background and white text mark the selected
		// tab, and the grey ones mark the other.
		listpost.setBackgroundColor(Color.parseColor("#fc6464"));
		img1.setImageDrawable(getResources().getDrawable(
				R.drawable.little_icon_post));
		text1.setTextColor(Color.parseColor("#ffffff"));
		listhuitie.setBackgroundColor(Color.parseColor("#f9f9f9"));
		img2.setImageDrawable(getResources().getDrawable(
				R.drawable.little_icon_huitie_un));
		text2.setTextColor(Color.parseColor("#716e6e"));

		// 首次进入界面为请求我的帖子数据.
		count = 0;
		// The URL is built right away, so it uses whatever uid_start is already saved, not the one
		// the profile request below will store.
		StringRequest req2 = new StringRequest(Method.GET,
				"http://www.babyapp.example/ios/api/iy_user_post.php?user_id="
						+ settings.getString("uid_start", "") + "&limit=8&dated="
						+ dated, new Response.Listener<String>() {
					@Override
					public void onResponse(String jsonResult) {
						try {
							JSONObject result = new JSONObject(jsonResult);
							int ret = result.getInt("ret");
							// A zero cursor means this is a first page, so rows from the other tab
							// or an earlier load are dropped before new ones are added.
							if (dated == 0) {
								if (!list.isEmpty()) {
									list.clear();
								}
							}

							// When ret is not 1 nothing is added and the adapter is not notified,
							// so the list may already be cleared while the screen still shows old
							// rows.
							if (ret == 1) {
								JSONArray data = result.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject oj = data.getJSONObject(i);
									map.put("id", oj.getString("id"));
									map.put("title", oj.getString("title"));
									map.put("nickname", oj.getString("nickname"));
									map.put("avatar", oj.getString("avatar"));
									map.put("re_num", oj.getString("re_num"));

									map.put("showdated",
											oj.getString("showdated"));
									// Overwritten on each pass, so after the loop it holds the
									// last item's value. With 8 items whose last dated is 5000,
									// the next page is asked for with dated=5000.
									dated = Integer.parseInt(oj.getString(
											"dated").toString());
									list.add(map);
								}
								// The adapter is created on the first successful page. Later pages
								// only notify it, because they change list in place.
								if(postreturnUserinfoAdapter == null) {
									postreturnUserinfoAdapter = new UserinfoReplyAdapter(
											CiBabyinfoCom.this,
											R.layout.userinforeply_item, list,
											mImageFetcher);
									userinfopost.setAdapter(postreturnUserinfoAdapter);
								} else {
									postreturnUserinfoAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							// Any parse error stops the loop. Rows added before the failure stay
							// in list, but the adapter is not notified of them.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, so the list keeps whatever it held before.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		ApplicationEx.getInstance().addToRequestQueue(req2);

		listpost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the replies tab is selected; tapping posts while posts are
				// already showing does nothing.
				if (count != 0) {
					count = 0;
					// A zero cursor both asks the server for the first page and makes the response
					// clear the reply rows.
					dated = 0;
					listpost.setBackgroundColor(Color.parseColor("#fc6464"));
					img1.setImageDrawable(getResources().getDrawable(
							R.drawable.little_icon_post));
					text1.setTextColor(Color.parseColor("#ffffff"));
					listhuitie.setBackgroundColor(Color.parseColor("#f9f9f9"));
					img2.setImageDrawable(getResources().getDrawable(
							R.drawable.little_icon_huitie_un));
					text2.setTextColor(Color.parseColor("#716e6e"));
					StringRequest req = new StringRequest(
							Method.GET,
							"http://www.babyapp.example/ios/api/iy_user_post.php?user_id="
									+ settings.getString("uid_start", "")
									+ "&limit=8&dated=" + dated,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String jsonResult) {
									try {
										JSONObject result = new JSONObject(
												jsonResult);
										int ret = result.getInt("ret");
										if(dated==0){
											if(!list.isEmpty()){
												list.clear();
											}
										}
										if (ret == 1) {
											JSONArray data = result
													.getJSONArray("data");
											for (int i = 0; i < data.length(); i++) {
												Map<String, Object> map = new HashMap<String, Object>();
												JSONObject oj = data
														.getJSONObject(i);
												map.put("id", oj.getString("id"));
												map.put("title",
														oj.getString("title"));
												map.put("nickname",
														oj.getString("nickname"));
												map.put("avatar",
														oj.getString("avatar"));
												map.put("re_num",
														oj.getString("re_num"));

												map.put("showdated",
														oj.getString("showdated"));
												dated = Integer.parseInt(oj.getString("dated").toString());
												list.add(map);
											}
											if(postreturnUserinfoAdapter == null) {
												postreturnUserinfoAdapter = new UserinfoReplyAdapter(
														CiBabyinfoCom.this,
														R.layout.userinforeply_item,
														list, mImageFetcher);
												userinfopost.setAdapter(postreturnUserinfoAdapter);
											} else {
												postreturnUserinfoAdapter.notifyDataSetChanged();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {

								}
							});
					ApplicationEx.getInstance().addToRequestQueue(req);
				}
			}
		});

		listhuitie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the posts tab, this always refetches, even when replies are already
				// selected, starting again from the first page.
				count = 1;
				dated = 0;
				listhuitie.setBackgroundColor(Color.parseColor("#fc6464"));
				img2.setImageDrawable(getResources().getDrawable(
						R.drawable.little_icon_huitie));
				text2.setTextColor(Color.parseColor("#ffffff"));
				listpost.setBackgroundColor(Color.parseColor("#f9f9f9"));
				img1.setImageDrawable(getResources().getDrawable(
						R.drawable.little_icon_post_un));
				text1.setTextColor(Color.parseColor("#716e6e"));

				StringRequest req = new StringRequest(Method.GET,
						"http://www.babyapp.example/ios/api/iy_user_reply.php?user_id="
								+ settings.getString("uid_start", "")
								+ "&limit=8&dated=" + dated,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String jsonResult) {
								try {
									JSONObject result = new JSONObject(
											jsonResult);
									int ret = result.getInt("ret");
									if(dated==0){
										if(!list.isEmpty()){
											list.clear();
										}
									}
									if (ret == 1) {
										JSONArray data = result
												.getJSONArray("data");
										for (int i = 0; i < data.length(); i++) {
											Map<String, Object> map = new HashMap<String, Object>();
											JSONObject oj = data
													.getJSONObject(i);
											map.put("id", oj.getString("id"));
											map.put("title",
													oj.getString("title"));
											map.put("nickname",
													oj.getString("nickname"));
											map.put("avatar",
													oj.getString("avatar"));
											// Reply rows always get a new_reply value of 0,
											// whatever the server sends.
											map.put("new_reply", 0);
											map.put("re_num",
													oj.getString("re_num"));

											map.put("showdated",
													oj.getString("showdated"));
											dated = Integer.parseInt(oj.getString(
													"dated").toString());
											list.add(map);
										}
										if(postreturnUserinfoAdapter == null) {
											postreturnUserinfoAdapter = new UserinfoReplyAdapter(
													CiBabyinfoCom.this,
													R.layout.userinforeply_item,
													list, mImageFetcher);
											userinfopost.setAdapter(postreturnUserinfoAdapter);
										} else {
											postreturnUserinfoAdapter.notifyDataSetChanged();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

							}
						});
				ApplicationEx.getInstance().addToRequestQueue(req);
			}
		});

		// Profile request. It sends the stored "uid", and on success saves the server's user_id as
		// "uid_start", which the list URLs read.
		StringRequest req = new StringRequest(Method.POST,
				"http://www.babyapp.example/ios/api/iy_user_start.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String jsonResult) {
						try {
							JSONObject result = new JSONObject(jsonResult);
							int ret = result.getInt("ret");
							if (ret == 1) {
								JSONObject data = result.getJSONObject("data");
								// Concatenating with "" turns any JSON value into a string, so a
								// JSON null is stored as the text "null".
								editor.putString("nickname", ""
										+ data.get("nickname"));
								editor.putString("avatar",
										"" + data.get("avatar"));
								editor.putString("age_str",
										"" + data.get("age_str"));
								editor.putString("uid_start",
										"" + data.get("user_id"));
								editor.commit();
								// The defaults apply only when a key is missing, which cannot
								// happen here because the keys were just committed.
								textname.setText(settings.getString("nickname",
										"用户名"));
								textday.setText(settings.getString("age_str",
										"宝宝生日"));
								cacheParams = new ImageCache.ImageCacheParams(
										IMAGE_CACHE_DIR);
								cacheParams.memCacheSize = 1024 * 1024
										* Utils.getMemoryClass(CiBabyinfoCom.this) / 3;
								// A fresh fetcher with a new cache is built for the avatar. Unlike
								// the one in onCreate, it has no loading image set.
								mImageFetcher = new ImageFetcher(
										CiBabyinfoCom.this, 144);
								mImageFetcher.setImageCache(ImageCache
										.findOrCreateCache(CiBabyinfoCom.this,
												cacheParams));
								mImageFetcher.loadImage(settings.getString(
										"avatar", ""), imgheadview);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("o_user_id", settings.getString("uid", ""));
				params.put("type", "adr");
				return params;
			}
		};
		ApplicationEx.getInstance().addToRequestQueue(req);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event first, but its result is ignored, so normal dispatch to
		// views always goes ahead as well.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private class SwipeGesture extends SimpleOnGestureListener // 手势识别
	{
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// A swipe must cover a quarter of the screen width: 180 px on a 720 px wide screen.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Only a rightward fling that starts within 100 px of the left edge and is fast and
			// long enough closes the screen. A leftward fling is recognised but does nothing.
			if (e1.getX() - e2.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
				// right to left swipe
			} else if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity
					&& e1.getX() <= 100) {
				// left to right swipe
				doGesture();
			}
			// Returns true for every fling, whether or not it matched.
			return true;
		}
	}

	/**
	 * Called by the swipe handler, and closes the screen the same way the back button does.
	 */
	public void doGesture() {
		this.finish();
	}

	// 返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 comes from the avatar click, and the profile header is reloaded whatever
		// resultCode is.
		switch (requestCode) {
		case 0:
			StringRequest req = new StringRequest(Method.POST,
					"http://www.babyapp.example/ios/api/iy_user_start.php", new Response.Listener<String>() {
						@Override
						public void onResponse(String jsonResult) {
							try {
								JSONObject result = new JSONObject(jsonResult);
								int ret = result.getInt("ret");
								if (ret == 1) {
									JSONObject data = result
											.getJSONObject("data");
									editor.putString("nickname",
											"" + data.get("nickname"));
									editor.putString("avatar",
											"" + data.get("avatar"));
									editor.putString("age_str",
											"" + data.get("age_str"));
									editor.putString("uid_start",
											"" + data.get("user_id"));
									editor.commit();
									textname.setText(settings.getString(
											"nickname", "用户名"));
									textday.setText(settings.getString(
											"age_str", "宝宝生日"));
									cacheParams = new ImageCache.ImageCacheParams(
											IMAGE_CACHE_DIR);
									cacheParams.memCacheSize = 1024 * 1024
											* Utils.getMemoryClass(CiBabyinfoCom.this) / 3;
									mImageFetcher = new ImageFetcher(
											CiBabyinfoCom.this, 144);
									mImageFetcher.setImageCache(ImageCache
											.findOrCreateCache(
													CiBabyinfoCom.this,
													cacheParams));
									mImageFetcher.loadImage(
											settings.getString("avatar", ""),
											imgheadview);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.put("o_user_id", settings.getString("uid", ""));
					params.put("type", "adr");
					return params;
				}
			};
			ApplicationEx.getInstance().addToRequestQueue(req);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时加载下一页数据
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// A page is asked for only when scrolling stops on the last row and the list holds a
			// whole number of 8-row pages. With 16 rows it loads again; with 13 the last page was
			// short, so no more are asked for.
			if ((view.getLastVisiblePosition() == view.getCount() - 1)
					&& (list.size() != 0) && ((list.size() % 8) == 0)
					&& (count == 1) && !loadingPage) {
				StringRequest req = new StringRequest(
						Method.GET,
						"http://www.babyapp.example/ios/api/iy_user_reply.php?user_id="
								+ settings.getString("uid_start", "")
								+ "&limit=8&dated=" + dated,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String jsonResult) {
								// Cleared before parsing, so a bad response cannot keep paging
								// blocked.
								loadingPage = false;
								try {
									JSONObject result = new JSONObject(
											jsonResult);
									int ret = result.getInt("ret");
									if(dated==0){
										if(!list.isEmpty()){
											list.clear();
										}
									}
									if (ret == 1) {
										JSONArray data = result
												.getJSONArray("data");
										for (int i = 0; i < data.length(); i++) {
											Map<String, Object> map = new HashMap<String, Object>();
											JSONObject oj = data
													.getJSONObject(i);
											map.put("id", oj.getString("id"));
											map.put("title",
													oj.getString("title"));
											map.put("nickname",
													oj.getString("nickname"));
											map.put("avatar",
													oj.getString("avatar"));
											map.put("new_reply", 0);
											map.put("re_num",
													oj.getString("re_num"));

											map.put("showdated",
													oj.getString("showdated"));
											// The cursor moves to the last reply's value, so the
											// next request continues after it. Because it is no
											// longer 0, this response appends instead of clearing.
											dated = Integer.parseInt(oj.getString(
													"dated").toString());
											list.add(map);
										}
										if(postreturnUserinfoAdapter == null) {
											postreturnUserinfoAdapter = new UserinfoReplyAdapter(
													CiBabyinfoCom.this,
													R.layout.userinforeply_item,
													list, mImageFetcher);
											userinfopost.setAdapter(postreturnUserinfoAdapter);
										} else {
											postreturnUserinfoAdapter.notifyDataSetChanged();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								loadingPage = false;
							}
						});
				// Set before the request is queued, so another idle event at the bottom sends
				// nothing until this request succeeds or fails.
				loadingPage = true;
				ApplicationEx.getInstance().addToRequestQueue(req);
			} else if ((view.getLastVisiblePosition() == view.getCount() - 1)
					&& (list.size() != 0) && ((list.size() % 8) == 0)
					&& (count == 0) && !loadingPage) {
				StringRequest req = new StringRequest(
						Method.GET,
						"http://www.babyapp.example/ios/api/iy_user_post.php?user_id="
								+ settings.getString("uid_start", "")
								+ "&limit=8&dated=" + dated,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String jsonResult) {
								loadingPage = false;
								try {
									JSONObject result = new JSONObject(
											jsonResult);
									int ret = result.getInt("ret");
									if(dated==0){
										if(!list.isEmpty()){
											list.clear();
										}
									}
									if (ret == 1) {
										JSONArray data = result
												.getJSONArray("data");
										for (int i = 0; i < data.length(); i++) {
											Map<String, Object> map = new HashMap<String, Object>();
											JSONObject oj = data
													.getJSONObject(i);
											map.put("id", oj.getString("id"));
											map.put("title",
													oj.getString("title"));
											map.put("nickname",
													oj.getString("nickname"));
											map.put("avatar",
													oj.getString("avatar"));
											map.put("re_num",
													oj.getString("re_num"));
											// Unlike the first post page, which stores no
											// new_reply key, this branch reads it with getInt.
											// That throws when the field is missing or not
											// numeric, and the catch below then ends the page.
											map.put("new_reply",
													oj.getInt("new_reply"));
											map.put("showdated",
													oj.getString("showdated"));
											dated = Integer.parseInt(oj.getString(
													"dated").toString());
											list.add(map);
										}
										if(postreturnUserinfoAdapter == null) {
											postreturnUserinfoAdapter = new UserinfoReplyAdapter(
													CiBabyinfoCom.this,
													R.layout.userinforeply_item,
													list, mImageFetcher);
											userinfopost.setAdapter(postreturnUserinfoAdapter);
										} else {
											postreturnUserinfoAdapter.notifyDataSetChanged();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								loadingPage = false;
							}
						});
				loadingPage = true;
				ApplicationEx.getInstance().addToRequestQueue(req);
			}
		}
	}
}
