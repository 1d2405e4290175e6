/*
 * Shows one forum group's post list, twenty posts per request, using the group id and title from
 * the launching intent's extras. onCreate builds the toolbar, the image cache and the list footer,
 * then asks for the first page. getData queues a GET request on the application's shared request
 * queue, and its listener appends rows to the shared list that the adapter reads. The dated field
 * carries the paging position between requests: load-more keeps it, pull-to-refresh resets it to
 * zero, and a response that arrives while it is zero clears the old rows first. A rightward fling
 * that starts near the left edge closes the screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.PostAdapter;
import com.ci123.baby.tool.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	public ImageCache.ImageCacheParams cacheParams;
	public ImageFetcher mImageFetcher;
	ListView bbspostlist;
	boolean hasMeasured;
	int height;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome, toolbarhometext;
	PostAdapter postAdapter = null;
	int gid;
	/**
	 * Row maps backing the adapter; each map holds the string fields copied from one post in a
	 * response.
	 */
	List<Map<String, Object>> list;
	/**
	 * Paging cursor sent as the dated query parameter. Zero asks for the first page, and each
	 * response overwrites it with the dated value of its last post.
	 */
	int dated = 0;
	ProgressBar progressBar;
	View footview;
	TextView loadingbutton;
	// GestureDetector
	private GestureDetector swipeDetector;
	private SwipeRefreshLayout swipeLayout;

	public final String IMAGE_CACHE_DIR = "thumbs";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.postlist);
		list = new ArrayList<Map<String, Object>>();

		swipeDetector = new GestureDetector(this, new SwipeGesture(this));

		cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		// Memory class is in megabytes, so a 48 MB device gets 1024*1024*48/3 = 16777216 bytes of
		// memory cache.
		cacheParams.memCacheSize = (1024 * 1024 * Utils.getMemoryClass(this) / 3);
		mImageFetcher = new ImageFetcher(this, 144);
		mImageFetcher.setLoadingImage(R.drawable.bbs_default_icon);
		mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));

		gid = getIntent().getExtras().getInt("gid");
		String gtitle = getIntent().getExtras().getString("gtitle");
		toolbarhometext = (RelativeLayout) findViewById(R.id.toolbarhometext);
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// Runs before every draw but resizes only once, after layout has given the toolbar its
		// height. A 50 px toolbar gives a back button 50 px high and 60 px wide. Returning true
		// lets each draw go ahead.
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
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		ImageView toolbar_right = (ImageView) this.findViewById(R.id.toolbar_right);
		toolbar_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostList.this, PostAdd.class);
				intent.putExtra("gid", gid);
				startActivity(intent);

			}
		});
		TextView toolbar_title = (TextView) this.findViewById(R.id.toolbar_text);
		toolbar_title.setText(gtitle);
		bbspostlist = (ListView) findViewById(R.id.bbspostlist);
		// Over-scroll is turned off only when the SDK level parsed from the build string is above
		// 10.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) > 10) {
			bbspostlist.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);

		footview = LayoutInflater.from(this).inflate(R.layout.loadingbar2, null);
		footview.setClickable(false);
		loadingbutton = (TextView) footview.findViewById(R.id.loadingbutton);
		// The footer acts as the load-more control. It reuses the current dated value, so the
		// request fetches the page after the last post shown. The request is sent even when the
		// network check fails; that check only adds a message.
		loadingbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loadingbutton.setText("正在加载...");
				if (!ApplicationEx.isNetworkConnected(PostList.this)) {
					ApplicationEx.displayMsg(PostList.this, "请检查网络连接~");
				}
				getData(gid);

			}
		});
		// The footer is added before getData, so it is in place before the first response calls
		// setAdapter.
		bbspostlist.addFooterView(footview);
		getData(gid);
	}

	private void getData(int gid) {
		StringRequest req = new StringRequest(Request.Method.GET,
				"http://www.babyforum.example/ios/api/iy_bbs_list.php?qid=" + gid + "&cid=6&limit=20&dated=" + dated,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonResult = new JSONObject(response);
							JSONArray data = jsonResult.getJSONArray("data");
							// This uses the dated value current when the response arrives. Zero
							// means a first load or a refresh, so the old rows are dropped before
							// the new ones are appended.
							if(dated == 0&&!list.isEmpty()){
								list.clear();
							}
							for (int i = 0; i < data.length(); i++) {

								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject oj = data.getJSONObject(i);
								map.put("id", oj.getString("id"));
								map.put("title", oj.getString("title"));
								map.put("nickname", oj.getString("nickname"));
								map.put("avatar", oj.getString("avatar"));
								map.put("re_num", oj.getString("re_num"));
								map.put("age_str", oj.getString("age_str"));
								map.put("showdated", oj.getString("showdated"));
								// This is overwritten for each post, so after the loop it holds
								// the last post's value. An empty data array leaves it unchanged.
								dated = Integer.parseInt(oj.getString("dated"));
								System.out.println("dated==" + dated);
								list.add(map);

							}

							// The first successful response creates the adapter over the shared
							// list and swaps the spinner for the list. Later responses only notify
							// the adapter and reset the footer text.
							if (postAdapter == null) {
								postAdapter = new PostAdapter(PostList.this, R.layout.postlist_item, list, mImageFetcher);
								bbspostlist.setAdapter(postAdapter);

								bbspostlist.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							} else {
								postAdapter.notifyDataSetChanged();
								loadingbutton.setText("点击加载更多");
							}


						} catch (Exception e) {
							// Any parse failure, such as a missing key or a non-numeric dated,
							// hides the spinner and restores the footer text. Rows appended before
							// the failing post stay in the list.
							e.printStackTrace();
							progressBar.setVisibility(View.GONE);
							loadingbutton.setText("点击加载更多");
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or HTTP errors hide the spinner, restore the footer text and show a
				// connection message.
				progressBar.setVisibility(View.GONE);
				loadingbutton.setText("点击加载更多");
				ApplicationEx.displayMsg(PostList.this, "请检查网络连接~");
			}
		});
		// The request runs asynchronously and both listeners run later, so getData returns before
		// list or dated change.
		ApplicationEx.getInstance().addToRequestQueue(req);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 划动手势优先处理，然后分发到子的组件，否则无法滚动list

		swipeDetector.onTouchEvent(event);
		// The detector's result is ignored and the event is always passed on, so flings are seen
		// without blocking taps or scrolling.
		return super.dispatchTouchEvent(event);
	}

	public void doGesture() {
		finish();
	}

	/**
	 * Matches a horizontal fling that covers at least a quarter of the screen width and is faster
	 * than the system's minimum fling velocity.
	 */
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity activity) {
			final ViewConfiguration configuration = ViewConfiguration.get(activity);
			// On a 1080 px wide screen this is 270 px.
			swipeMinDistance = Utility.GetScreenWidth(activity) / 4;
			swipeThresholdVelocity = configuration.getScaledMinimumFlingVelocity();
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {

			} else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {

				// Only a rightward fling that starts within 100 px of the left edge closes the
				// screen; one starting at x = 150 does nothing.
				if (e1.getX() <= 100) {
					doGesture();
				}

			}

			// Reports every fling as handled, whether or not it matched.
			return true;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter exists only after the first successful response; before that there is
		// nothing to refresh.
		if(postAdapter != null){
			postAdapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onRefresh() {
		toolbarhometext.setVisibility(View.VISIBLE);
		// Shows the toolbar text banner while the pull spinner runs.
		Animation myAnimation = AnimationUtils.loadAnimation(this,R.anim.infromup);
		toolbarhometext.startAnimation(myAnimation);
		// The Handler is created on the UI thread, so the delayed block runs there 1500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting the cursor makes the next response replace the list instead of
				// appending to it. getData only queues the request, so the spinner stops and the
				// done message appears without waiting for the response.
				dated = 0;
				getData(gid);
				
				swipeLayout.setRefreshing(false);
			
				toolbarhometext.setVisibility(View.GONE);
				Animation myAnimation = AnimationUtils.loadAnimation(PostList.this,R.anim.outtoup);
				toolbarhometext.startAnimation(myAnimation);
				ApplicationEx.displayMsg(PostList.this, "刷新完成");
			}
		}, 1500);

	}

}
