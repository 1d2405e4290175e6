/*
 * Shows the user's saved story lists, read through StoryAdb, in a ListView whose header row opens
 * the download screen and whose footer row opens the add-story screen. onCreate wires the views
 * and starts in the empty state: the list is hidden and two standalone buttons that do the same
 * two jobs are shown instead. onResume then reloads the rows from the database and picks which of
 * the two states to show. A toolbar back button and a right swipe from the left edge both finish
 * the activity.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewStorylistAdapter;
import com.ci123.baby.tool.StoryAdb;
import com.ci123.baby.tool.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoryListAll extends BaseActivity {
	
	/**
	 * Rows for the adapter, each a map with the single key "storylistname"; a new list is built on
	 * every resume.
	 */
	List<Map<String,Object>> data;        
	
	ListView list;
	
	private StoryAdb adb;
	
	String storylistname;
	
	Button toolbarbuttonbacktomemu;
	View listviewhead;
	View listviewfoot;
	
    RelativeLayout toolbarhome;
    
    private GestureDetector swipeDetector;	
	
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	
	int height;  
    /**
     * Set by the pre-draw listener so the toolbar button is resized once, on the first draw after
     * layout, and not on every frame.
     */
    boolean hasMeasured = false;
    
    /**
     * Static, so all instances of this activity share it; each onResume replaces it with an
     * adapter over the freshly read rows.
     */
    public static MyListViewStorylistAdapter mylistviewstorylistAdapteradapter;
    
    public ImageFetcher mImageFetcher;
    
    RelativeLayout mydownstory2;
    RelativeLayout myaddstory2;
    
    private Cursor sql;
    
    RelativeLayout mydownstory;
    RelativeLayout myaddstory;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystorylistall);			
				
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		
		toolbarbuttonbacktomemu=(Button)findViewById(R.id.toolbarbuttonbacktomemu);
		
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() { 
	             
				@Override
				public void onClick(View v) { 
							finish();
					   }
					
				});
		
		toolbarbuttonbacktomemuparams=(RelativeLayout.LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();        
		
		toolbarhome=(RelativeLayout)findViewById(R.id.toolbarhome);
		
		ViewTreeObserver vto2 = toolbarhome.getViewTreeObserver();  
        // The toolbar's height is only known after layout, so the button is sized here: its height
        // matches the toolbar and its width is 1.2 times that, e.g. a 50 px toolbar gives a 60
        // px-wide button. Returning true lets each draw go ahead; the listener stays registered
        // but does nothing after the first pass.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() { 	   
            if (!hasMeasured) {
            	height = toolbarhome.getMeasuredHeight();
                hasMeasured = true;                  	
                toolbarbuttonbacktomemuparams.height=height;
        		toolbarbuttonbacktomemuparams.width=(int) (1.2*height);
        		toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);  	    
            }

            return true; 	
            }
        });
		
		list=(ListView)findViewById(R.id.list);	
		// Over-scroll mode is only set above API level 10, which is why onCreate carries the
		// NewApi lint suppression.
		if(Integer.parseInt(Build.VERSION.SDK)>10){
			list.setOverScrollMode(View.OVER_SCROLL_NEVER);
	    }
		
		listviewhead=getLayoutInflater().inflate(R.layout.listheadallstory,null);
		listviewfoot=getLayoutInflater().inflate(R.layout.listfootallstory,null);
		list.addHeaderView(listviewhead);
		list.addFooterView(listviewfoot);
		 
		// The header and footer rows are inflated on their own, so their buttons are looked up
		// inside those views rather than in the activity layout.
		mydownstory=(RelativeLayout)listviewhead.findViewById(R.id.mydownstory);
		myaddstory=(RelativeLayout)listviewfoot.findViewById(R.id.myaddstory);
		
		// These lookups reuse the same ids on the activity layout and return the standalone
		// empty-state buttons; their click handlers mirror the header and footer ones, so a change
		// to one pair has to be made to the other too.
		mydownstory2=(RelativeLayout) findViewById(R.id.mydownstory);
		myaddstory2=(RelativeLayout) findViewById(R.id.myaddstory);
		
		
		mydownstory.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View arg0) {				
				Intent intent=new Intent(MyStoryListAll.this,MyStoryList.class); 
				intent.putExtra("flag", "downloadstory");
				startActivity(intent);
			}		
		});
		
		myaddstory.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View arg0) {				
				Intent intent=new Intent(MyStoryListAll.this,CiAddStory.class);
				intent.putExtra("storyname", "");
				intent.putExtra("storytime", "");
				intent.putExtra("storyimg", "");
				intent.putExtra("storynameall", "");
				intent.putExtra("storymp", "");
				startActivity(intent);
			}		
		});
		
		mydownstory2.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View arg0) {				
				Intent intent=new Intent(MyStoryListAll.this,MyStoryList.class); 
				intent.putExtra("flag", "downloadstory");
				startActivity(intent);
			}		
		});
		
		myaddstory2.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View arg0) {				
				Intent intent=new Intent(MyStoryListAll.this,CiAddStory.class);
				intent.putExtra("storyname", "");
				intent.putExtra("storytime", "");
				intent.putExtra("storyimg", "");
				intent.putExtra("storynameall", "");
				intent.putExtra("storymp", "");
				startActivity(intent);
			}		
		});
		
		// Start in the empty state; onResume, which runs right after onCreate, switches to the
		// list when rows exist.
		mydownstory2.setVisibility(View.VISIBLE);
		myaddstory2.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	 
	}      

	
	


@Override 
public void onResume() {
	super.onResume();
	
	
	// Data is rebuilt on every resume, so the screen matches the database each time it comes back
	// into view, not only on first launch.
	data=new ArrayList<Map<String,Object>>();	
		
	adb=new StoryAdb(this);
	
	sql=adb.getFileSetStorylist();
	 
	// A cursor with no rows leaves data empty.
	if(sql!=null&&sql.getCount()>0){
		while(sql.moveToNext()){
			
			Map<String, Object> map=new HashMap<String, Object>();   
			
			storylistname=sql.getString(sql.getColumnIndex("STORYLISTNAME"));
			
			
			map.put("storylistname", storylistname);
			
			data.add(map);
		}
	}
	
	// The cursor and the helper's database are both closed before the adapter is built; the rows
	// have already been copied into maps, so the adapter holds no open cursor.
	sql.close();
	
	if(adb.getDatabase()!=null){
		adb.getDatabase().close();
	}
	
	 
	
	mylistviewstorylistAdapteradapter=new MyListViewStorylistAdapter(data,MyStoryListAll.this);    

	// Stored lists show the list; with none left the empty-state buttons come back.
	if (data.size()!=0) { 
		
		mydownstory2.setVisibility(View.GONE);
		myaddstory2.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
		
		list.setAdapter(mylistviewstorylistAdapteradapter);
		
	} else {
		mydownstory2.setVisibility(View.VISIBLE);
		myaddstory2.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}
	 
	
	
}   
	 
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the swipe detector first. Its result is ignored and the event is
		// always dispatched normally, so list scrolling and clicks keep working alongside the
		// swipe-to-close gesture.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}	
 
	   
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeThresholdVelocity;
		private final int swipeMinDistance;

		public SwipeGesture(Activity context) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			// A fling must travel more than a quarter of the screen width, e.g. 180 px on a 720
			// px-wide screen, and be faster than the system's density-scaled minimum fling
			// velocity.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
		}

		// A fast right swipe that starts near the left edge closes the screen
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
			// A leftward fling matches this first test and nothing happens. The 100 px start limit
			// below is in raw pixels, not scaled for density. onFling returns true for every
			// fling.
			if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
				 
			} else {
				if (e2.getX() - e1.getX() > swipeMinDistance&& Math.abs(velocityX) > swipeThresholdVelocity) {
					if(e1.getX()<=100){
						doGesture(); 
					}
				}
			}
			return true;
		}  
	}
	
	/**
	 * Called by the swipe listener; closing the screen is its only effect.
	 */
	public void doGesture() {
		finish();
	}   

}
