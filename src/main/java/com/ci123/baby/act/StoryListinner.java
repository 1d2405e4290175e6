/*
 * Shows the list of stories in one category, picked by the "id" extra of the launching intent. It
 * sets up a thumbnail fetcher with a memory cache. It fetches the category as a JSON array with
 * Volley and turns each element into a map. Each map gets a "flagdownload" mark from the local
 * Musicdb, and the maps feed a StoryAdapter held in a static field. Touches pass through a swipe
 * detector, so a left-to-right fling from the left edge closes the screen. onResume redraws the
 * list through the same static adapter.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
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
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.StoryAdapter;
import com.ci123.baby.tool.Musicdb;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryListinner extends BaseActivity {
    
    /**
     * The cache directory name passed to ImageCacheParams; StoryPlay declares the same name.
     */
    public final String IMAGE_CACHE_DIR = "Menu_thumbs";
    public ImageFetcher mImageFetcher;
    private Musicdb adb;
    private Cursor sql;
    List<Map<String, Object>> list;
    /**
     * Static, so it holds the adapter from the most recent successful response of any instance; it
     * stays null until then, which onResume checks.
     */
    public static StoryAdapter storyAdapter;
    ListView storylist;
    TextView toolbar_text;
    private GestureDetector swipeDetector;
    ProgressBar progressBar;
    public static TextView download_top_background;
    RelativeLayout toolbarhome;
    Button toolbarbuttonbacktomemu;
    RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
    int height;
    /**
     * Set by the pre-draw listener so that the back button is sized only once.
     */
    boolean hasMeasured;
    public ImageCache.ImageCacheParams cacheParams;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storylistinner);

        list = new ArrayList<Map<String, Object>>();
        cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
        // getMemoryClass gives megabytes, so a 48 MB class yields 1024*1024*48/3 = 16,777,216
        // bytes, a third of the app's heap.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;
        // Target size handed to ImageFetcher for the thumbnails.
        int width = 144;
        mImageFetcher = new ImageFetcher(this, width);
        mImageFetcher.setLoadingImage(R.drawable.nullpicstory);
        mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));

        // Fed from dispatchTouchEvent, so it sees touches before any child view does.
        swipeDetector = new GestureDetector(this, new SwipeGesture(this));
        toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
        toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
                .getLayoutParams();
        toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
        // The toolbar's height is known only after layout, so the button is resized just before
        // the first draw. Its width is 1.2 times the height: an 80 px toolbar gives an 80 x 96
        // button. The listener is never removed, so it returns true on every frame to let drawing
        // go on.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    height = toolbarhome.getMeasuredHeight();
                    hasMeasured = true;
                    toolbarbuttonbacktomemuparams.height = height;
                    toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
                    toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
                }
                return true;
            }
        });
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        download_top_background = (TextView) findViewById(R.id.download_top_background);
        adb = new Musicdb(this);
        PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
        storylist = listapp.getRefreshableView();
        // Build.VERSION.SDK is the API level as a string; above 10 means API 11 or later, where
        // the over-scroll effect is switched off.
        if (Integer.parseInt(Build.VERSION.SDK) > 10) {
            storylist.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        // The "id" extra is required: a missing extra makes toString throw before the request is
        // built.
        StringRequest req = new StringRequest(Method.GET,
                "http://www.api-host.example/api/baby/resource/babyplan_category.php?type=story&id="
                        + getIntent().getStringExtra("id").toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Any JSON error ends list building: no adapter is set, and the catch
                        // hides the spinner. Maps added before the failure stay in list.
                        try {
                            Map<String, Object> map;
                            JSONArray ja = new JSONArray(result);

                            // Each element needs all seven string keys, or getString throws into
                            // the outer catch.
                            for (int i = 0; i < ja.length(); i++) {
                                map = new HashMap<String, Object>();
                                JSONObject oj = ja.getJSONObject(i);
                                map.put("id", oj.getString("id"));
                                map.put("subject", oj.getString("subject"));
                                map.put("title", oj.getString("title"));
                                map.put("content", oj.getString("content"));
                                map.put("img", oj.getString("img"));
                                map.put("small_img", oj.getString("small_img"));
                                map.put("mp3", oj.getString("mp3"));
                                // An item counts as downloaded ("1") only when the lookup by
                                // subject returns a cursor with rows. A failed lookup counts as
                                // "0". The finally block closes the cursor and clears the field so
                                // the next item starts fresh.
                                try {
                                    sql = adb.getMallurl(oj.getString("subject"));
                                    if (sql != null && sql.getCount() > 0) {
                                        map.put("flagdownload", "1");
                                    } else {
                                        map.put("flagdownload", "0");
                                    }

                                } catch (Exception e) {
                                    map.put("flagdownload", "0");
                                } finally {
                                    if (sql != null) {
                                        sql.close();
                                        sql = null;
                                    }

                                }

                                // Shown for each item and hidden again once the adapter is set,
                                // both inside this one callback.
                                progressBar.setVisibility(View.VISIBLE);
                                list.add(map);
                            }
                            // The first element's title becomes the toolbar text. An empty array
                            // throws here, so nothing is shown and the spinner is hidden.
                            toolbar_text.setText(ja.getJSONObject(0).getString("title"));
                            // A new adapter for each response, stored in the static field that
                            // onResume uses.
                            storyAdapter = new StoryAdapter(StoryListinner.this,
                                    R.layout.storylist_item, list, mImageFetcher);
                            storylist.setAdapter(storyAdapter);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network failure only hides the spinner; the list stays empty and nothing
                // retries.
                progressBar.setVisibility(View.GONE);
            }
        });

        ApplicationEx.getInstance().addToRequestQueue(req);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The detector's result is ignored and normal dispatch always follows, so scrolling and
        // clicks in the list still work.
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void doGesture() {

        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (storyAdapter != null) {
            storyAdapter.notifyDataSetChanged();
        }
    }

    private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;

        public SwipeGesture(Activity context) {

            ViewConfiguration viewConfig = ViewConfiguration.get(context);
            // A quarter of the screen width, e.g. 180 px on a 720 px screen; the velocity floor is
            // the system's minimum fling speed.
            swipeMinDistance = Utility.GetScreenWidth(context) / 4;
            swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent fromEvent, MotionEvent toEvent, float velocityX,
                float velocityY) {

            // Only a left-to-right fling that is longer than swipeMinDistance, faster than the
            // threshold and starts at x <= 100 px reaches doGesture. For example, a fling from
            // x=50 to x=300 on a 720 px screen passes, since 250 > 180.
            if (fromEvent.getX() - toEvent.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                // right-to-left swipe: nothing to do
            } else if (toEvent.getX() - fromEvent.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                // left-to-right swipe starting near the left edge closes the screen
                if (fromEvent.getX() <= 100) {
                    StoryListinner.this.doGesture();
                }
            }
            return true;
        }
    }

}
