/*
 * Shows the saved collection entries in a list and opens an entry's detail screen on tap. Each
 * onResume runs an AsyncTask whose background step reads every row of the CloudAdbs cursor into a
 * map with keys title, mainpic, content, picday and category. It then builds the adapter and
 * pauses briefly, and onPostExecute shows either the list or, when empty, a notice. Tapping a row
 * passes the category, title, content and pic text from that row's views to Entries as extras. A
 * rightward fling from the left edge closes the screen, as does the back button.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.CloudAdbs;
import com.ci123.baby.slidingmenu.view.MyListViewcollectionAdapter;
import com.ci123.baby.tool.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class CiMycollection extends BaseActivity {
	
	MyListViewcollectionAdapter adapter;
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	int height;
	/**
	 * Scratch fields reused for each cursor row; after loading they hold the values of the last
	 * row.
	 */
	public HashMap<String, String> hashmap;
	/**
	 * Rebuilt from scratch on every onResume, so the list reflects the database each time the
	 * screen returns.
	 */
	public ArrayList<HashMap<String, String>> ListViewList = null;
	public String category;
	public String title;
	public String content;
	public String mainpic;
	public String picday;
    private CloudAdbs adb;
    /**
     * Cursor from adb.getFileSet(), opened and closed within each load.
     */
    private Cursor sql;
    boolean hasMeasured;
	ListView collectionlist;
	TextView notice;
    private GestureDetector swipeDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
        swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		
		// size the back button from the measured toolbar height, once
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw(){
				// Sized once: e.g. a 90 px tall toolbar gives the back button 90 px height and 108
				// px width.
				if(!hasMeasured){
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int)(1.2*height);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		}); 
	}
	/**
	 * Reloads the list on every resume, not only on creation, through the background task below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		(new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... params) {		
				collectionlist = (ListView)findViewById(R.id.collectionlist);

		        // Build.VERSION.SDK is a string, hence the parse; on API levels above 10 the list
		        // never shows over-scroll.
		        if (Integer.parseInt(Build.VERSION.SDK) > 10) {  
		        	collectionlist.setOverScrollMode(ListView.OVER_SCROLL_NEVER);  
		        }
		        
				notice = (TextView)findViewById(R.id.notice);
				
				ListViewList = new ArrayList<HashMap<String, String>>();
				adb = new CloudAdbs(CiMycollection.this);
				sql = adb.getFileSet();
				
				// Rows are read only when the cursor is non-null and non-empty; moveToNext starts
				// before the first row, so its first call lands on row 0.
				if(sql!=null && sql.getCount()>0){
					while(sql.moveToNext()){
						hashmap = new HashMap<String, String>();
						title = sql.getString(sql.getColumnIndex("TITLE"));
						content = sql.getString(sql.getColumnIndex("CONTENT"));
						mainpic = sql.getString(sql.getColumnIndex("MAINPIC"));
						picday = sql.getString(sql.getColumnIndex("PICDAY"));
						category = sql.getString(sql.getColumnIndex("CATEGORY"));
						hashmap.put("title", title);
						hashmap.put("mainpic", mainpic);
						hashmap.put("content", content);
						hashmap.put("picday", picday);
						hashmap.put("category", category);
						ListViewList.add(hashmap);
					}
				}
				// The cursor and database are closed before the adapter is built, which works from
				// the copied maps.
				sql.close();
				if(adb.getDatabase() != null){
					adb.getDatabase().close();
				}
				adapter = new MyListViewcollectionAdapter(CiMycollection.this,ListViewList);
				try {
	                // The 300 ms pause delays onPostExecute by that much after loading.
	                Thread.sleep(300L);
	            }
	            catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	            return null;
	        }
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// An empty adapter hides the list and shows the notice; the adapter is attached
				// only when it has items.
				if(adapter.isEmpty()){
					notice.setVisibility(View.VISIBLE);
					collectionlist.setVisibility(View.GONE);
				}else{
					notice.setVisibility(View.GONE);
					collectionlist.setVisibility(View.VISIBLE);
				    collectionlist.setAdapter(adapter);
				}
				// The click listener reads values from the tapped row's text views rather than
				// from ListViewList; re_02_01_pic supplies the pic extra.
				collectionlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
						Intent intent = new Intent(CiMycollection.this, Entries.class);
						String category = ((TextView)view.findViewById(R.id.re_02_01_cate)).getText().toString();
						intent.putExtra("category", category);
						String title = ((TextView)view.findViewById(R.id.re_02_01)).getText().toString();
						intent.putExtra("title", title);
						String content = ((TextView)view.findViewById(R.id.re_02_inner_tv)).getText().toString();
						intent.putExtra("content", content);
						String pic = ((TextView)view.findViewById(R.id.re_02_01_pic)).getText().toString();
						intent.putExtra("pic", pic);
						startActivity(intent);
					}

				});
			}
		}).execute("");
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    private class SwipeGesture extends GestureDetector.SimpleOnGestureListener{
        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;
        /**
         * Thresholds: a quarter of the screen width in pixels and the system minimum fling
         * velocity.
         */
        public SwipeGesture(Activity context){
            final ViewConfiguration viewConfig = ViewConfiguration.get(context);
            swipeMinDistance = Utility.GetScreenWidth(context) / 4;
            swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if(e1.getX() - e2.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity){
                // a swipe to the left does nothing
            }
            else if(e2.getX() - e1.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity){
                // a swipe to the right closes the screen only when it starts at the left edge
                if(e1.getX() <= 100){
                    CiMycollection.this.doGesture();
                }
            }
            return true;
        }
    }
    /**
     * Closes the screen; SwipeGesture calls it on a rightward fling starting within 100 px of the
     * left edge.
     */
    public void doGesture(){
        this.finish();
    }
}
