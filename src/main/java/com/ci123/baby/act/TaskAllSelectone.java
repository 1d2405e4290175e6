/*
 * Shows the task list for a month and week taken from the launching intent's "month" and "zhou"
 * string extras, with a list header holding a tip from a second GetData list. onCreate sets
 * everything up once. The back button and a rightward swipe from the left edge both finish the
 * activity. A one-time pre-draw pass sizes the back button to the toolbar, and an image opens
 * AllTask with a count derived from the same extras. Every touch passes through dispatchTouchEvent
 * to the swipe detector before normal handling.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyTaskListViewAdapter;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

//任务界面Activity
public class TaskAllSelectone extends BaseActivity
{
    ListView listviewtask;
    MyTaskListViewAdapter adaptertasklist;
    public TaskAllSelectone(){}
    List<HashMap<String,Object>> list;
    List<HashMap<String,Object>> listtieshi;
    View listviewhead;
    Button toolbarbuttonbacktomemu;
    RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
    /**
     * Set on the first pre-draw pass so the back button is resized only once; height keeps the
     * toolbar's measured height in pixels.
     */
    boolean hasMeasured;
    int height;
    RelativeLayout toolbarhome;
    
    /**
     * Sent to AllTask as the string extra "count" and computed as month*4+zhou, so month 3 and
     * zhou 2 give 14.
     */
    int taskcurrentcount;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task);
     	  // Created before any touch can arrive, because dispatchTouchEvent passes every event to
     	  // it with no null check.
     	  swipeDetector = new GestureDetector(this, new SwipeGesture(this));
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
        // Measured sizes are zero until layout has run, so the resize waits for the first pre-draw
        // callback; returning true lets every draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw()
            {
                if (!hasMeasured)
                {
                    height = toolbarhome.getMeasuredHeight();
                    hasMeasured = true;
                    toolbarbuttonbacktomemuparams.height=height;
                    // Width is 1.2 times the toolbar height, truncated by the int cast: a 96 px
                    // toolbar gives a 96 by 115 button.
                    toolbarbuttonbacktomemuparams.width=(int) ((1.2)*height);
                    toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
                  }
                
                return true;
            }
        });
		// Both lists use the same month and zhou extras, parsed with Integer.parseInt, so both
		// extras must be present as decimal strings.
		list=GetData.getTaskData(Integer.parseInt(getIntent().getStringExtra("month")),Integer.parseInt(getIntent().getStringExtra("zhou")),this);
		 listtieshi=GetData.getTaskDatatiesi(Integer.parseInt(getIntent().getStringExtra("month")),Integer.parseInt(getIntent().getStringExtra("zhou")),this);
		 PullToRefreshListView listtask=(PullToRefreshListView) findViewById(R.id.list);
		 listviewtask=listtask.getRefreshableView();
		 listviewhead=getLayoutInflater().inflate(R.layout.listtaskhead, null);
		 // The header is added before setAdapter, the order ListView requires before API 19.
		 listviewtask.addHeaderView(listviewhead);
		 TextView texttip=(TextView)listviewhead.findViewById(R.id.texttip);
		 ImageView taskallgoto=(ImageView)findViewById(R.id.taskallgoto);
		 taskcurrentcount=Integer.parseInt(getIntent().getStringExtra("month"))*4+Integer.parseInt(getIntent().getStringExtra("zhou"));
		 taskallgoto.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intentforalltask=new Intent(TaskAllSelectone.this,AllTask.class);
				intentforalltask.putExtra("count", ""+taskcurrentcount);
		        startActivity(intentforalltask);
			}
		});
		 // Drops the first six characters of the first listtieshi entry's "tip" value, so the list
		 // must be non-empty and the tip at least six characters long, or substring throws.
		 texttip.setText(listtieshi.get(0).get("tip").toString().substring(6,listtieshi.get(0).get("tip").toString().length()));
		 adaptertasklist=new  MyTaskListViewAdapter(list,this);
		 listviewtask.setAdapter(adaptertasklist);
		    // Build.VERSION.SDK is the API level as a string; over-scroll effects are turned off
		    // only above level 10.
		    if(Integer.parseInt(android.os.Build.VERSION.SDK)>10) {
		           listviewtask.setOverScrollMode( View.OVER_SCROLL_NEVER);
		        }
		 
	}
	/**
	 * Finishes the activity on a fast rightward fling that starts near the left edge; leftward
	 * flings match the first branch and do nothing.
	 */
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {   
       	 
        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;
        public SwipeGesture(Activity context) { 
            ViewConfiguration vc = ViewConfiguration.get(context); 
            // Minimum travel is a quarter of the width from Utility.GetScreenWidth; the speed
            // limit is the system's scaled minimum fling velocity.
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
                  // On a 720 px screen the travel threshold is 180, so a fling from x=50 to x=300
                  // finishes the activity and one from x=150 to x=400 does not.
                  if (e1.getX()<=100){
                      doGesture();
                  }
              }
              // The true result blocks nothing, since dispatchTouchEvent ignores what the detector
              // returns.
              return true;
          }           
    }
    	private GestureDetector swipeDetector;

        
        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {

                // The detector sees each event before normal dispatch, so swipes register even
                // over the list, which still gets the same events.
                swipeDetector.onTouchEvent(e);
                return super.dispatchTouchEvent(e);

        }
        
        public void doGesture(){
        	finish();
        }
}
