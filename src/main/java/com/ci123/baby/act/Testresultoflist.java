/*
 * Lists saved records in a grid, read from the cursor returned by CloudAdb.getFileSet. Each row
 * becomes one string map keyed MONTH, DONGZUO, GANJUE, RENZHI, YUYAN and TIME. All rows are copied
 * out and the cursor and database closed before the adapter is built, so the grid works only from
 * memory. onResume finishes the activity once when Config.FLAGCHONGCE is 1 and clears that flag.
 * The back button and a left-edge rightward swipe finish the activity, and a one-time pre-draw
 * pass sizes the back button.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.GridViewForListAdapter;
import com.ci123.baby.tool.CloudAdb;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Testresultoflist extends BaseActivity
{
	private CloudAdb adb;
	private Cursor sql;
	int month;
	HashMap<String, String> hashmap=null;
	/**
	 * Filled once in onCreate; it stays empty when the cursor is null or has no rows, leaving the
	 * grid empty.
	 */
	List<HashMap<String, String>> data=new ArrayList<HashMap<String,String>>(); 
	 GridViewForListAdapter adapterlist;
	 String dongzuo,ganjue,renzhi,yuyan,time;
	 GridView gridviewlist;
	 SharedPreferences settings;
	 SharedPreferences.Editor editor;
	 Button toolbarbuttonbacktomemu;
	 RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	 boolean hasMeasured;
	 int height;
	 RelativeLayout toolbarhome;
	 private GestureDetector swipeDetector;
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testresultoflist);
     	  swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		settings = getSharedPreferences("childbirth", MODE_PRIVATE);
		 editor=settings.edit();
		adb=new CloudAdb(this);
		
		sql=adb.getFileSet();
		if(sql!=null)
		{
			if(sql.getCount()>0)
			{
				// moveToNext starts before the first row, so the loop visits each row once and
				// stops after the last.
				while(sql.moveToNext())
				{
					 // Reusing one map instead would leave every entry in data showing the last
					 // row's values.
					 hashmap=new HashMap<String, String>();//每次都初始化hashmap，然后会把新的数据放到一个新建的hashmap中
					// Columns are looked up by name on every row; MONTH is read as an int and
					// stored as a decimal string so every map value is a string.
					month=sql.getInt(sql.getColumnIndex("MONTH"));
					dongzuo=sql.getString(sql.getColumnIndex("DONGZUO"));
					ganjue=sql.getString(sql.getColumnIndex("GANJUE"));
					renzhi=sql.getString(sql.getColumnIndex("RENZHI"));
					yuyan=sql.getString(sql.getColumnIndex("YUYAN"));
					time=sql.getString(sql.getColumnIndex("TIME"));
				    hashmap.put("MONTH",month+"");
					hashmap.put("DONGZUO", dongzuo);
					hashmap.put("GANJUE", ganjue);
					hashmap.put("RENZHI", renzhi);
					hashmap.put("YUYAN", yuyan);
					hashmap.put("TIME", time);
					data.add(hashmap);
				  
				}
			}
			// Safe to close here because the maps hold copied strings and no longer need the
			// cursor.
			sql.close();
		}
		// The database is closed whether or not a cursor was returned.
		if(adb.getDatabase()!=null)
		{
			adb.getDatabase().close();
		}
		PullToRefreshGridView gridpull=(PullToRefreshGridView) findViewById(R.id.gridviewlist);
		 gridviewlist=gridpull.getRefreshableView();
		  // Over-scroll effects are turned off only when the string API level parses above 10.
		  if(Integer.parseInt(android.os.Build.VERSION.SDK)>10) {
		  	gridviewlist.setOverScrollMode( View.OVER_SCROLL_NEVER);
		  }
		adapterlist=new GridViewForListAdapter(data, this);
		 gridviewlist.setAdapter(adapterlist);
		 toolbarbuttonbacktomemu=(Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		toolbarbuttonbacktomemuparams=(RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome=(RelativeLayout)findViewById(R.id.toolbarhome);
        //要使用ViewTreeObserver来测量宽和高
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
        // Waits for layout, then once sets the back button to the toolbar height and 1.2 times
        // that width, e.g. 100 px gives 100 by 120.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw()
            {
                if (!hasMeasured)
                {
                    height = toolbarhome.getMeasuredHeight();
                    hasMeasured = true;
                    toolbarbuttonbacktomemuparams.height=height;
                    toolbarbuttonbacktomemuparams.width=(int) ((1.2)*height);
                    toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
                  }
                
                return true;
            }
        });
	}
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {   
       	 
        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;
        public SwipeGesture(Activity context) { 
            ViewConfiguration vc = ViewConfiguration.get(context); 
            // Travel threshold is a quarter of the screen width; speed threshold is the system's
            // scaled minimum fling velocity.
            this.swipeMinDistance= Utility.GetScreenWidth(context)/4;
            this.swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
        } 

    	  @Override
          public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                float velocityY) {
              if (e1.getX() - e2.getX() > swipeMinDistance
                      && Math.abs(velocityX) > swipeThresholdVelocity) {
                  // left swipes are ignored
              } else if (e2.getX() - e1.getX() > swipeMinDistance 
                      && Math.abs(velocityX) > swipeThresholdVelocity) {
                  // Only flings starting within 100 px of the left edge finish the screen, e.g.
                  // x=40 to x=260 on a 640 px screen (threshold 160).
                  if (e1.getX()<=100){
                      doGesture();
                  }
              }
              return true;
          }           
    }

        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {

                // Every event reaches the detector before normal dispatch, so the grid still
                // scrolls while swipes are tracked.
                swipeDetector.onTouchEvent(e);
                return super.dispatchTouchEvent(e);

        }
        
        public void doGesture(){
        	finish();
        }
        public void onResume()
      	{
      		super.onResume();
      		// Checked on every return to this screen; the flag is cleared before finish so the
      		// same signal does not close a later instance.
      		if(Config.FLAGCHONGCE==1)
      		{
      			Config.FLAGCHONGCE=0;
      			finish();
      		}
      	}
}
