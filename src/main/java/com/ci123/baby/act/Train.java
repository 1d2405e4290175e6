/*
 * Shows a list built by GetData.getxunlianlist for the current Config.month, with images loaded
 * through an ImageFetcher. The fetcher's memory cache is sized from the device's memory class.
 * Tapping a row opens TrainContent with the row's position and text read back from three TextViews
 * in the row. onResume and onPause switch the fetcher's early-exit flag so image work follows
 * visibility. The back button and a left-edge rightward swipe finish the activity, and a one-time
 * pre-draw pass sizes the back button.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListTrainAdapter;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class Train extends BaseActivity
{
	ListView list;
	MyListTrainAdapter adapter;
    List<HashMap<String,Object>> listtrain;
    public ImageFetcher mImageFetcher;
    Button toolbarbuttonbacktomemu;
    RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
    boolean hasMeasured;
    int height;
    RelativeLayout toolbarhome;
    private GestureDetector swipeDetector;
    public final String IMAGE_CACHE_DIR = "Train_thumbs";
    public ImageCache.ImageCacheParams cacheParams;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train);
		 cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR );
	        int memClass = Utils.getMemoryClass(this);
	        final int divider = 3;
	        // 让功用缓存的内存占比减少
	        cacheParams.memCacheSize = 1024 * 1024 * memClass / divider;
	        mImageFetcher = new ImageFetcher(this, 144);
	        // The fetcher gets its cache here, before the adapter that receives it is built.
	        mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
     	  swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		 Config.cepingflag=1;
		PullToRefreshListView listtrainpull=(PullToRefreshListView) findViewById(R.id.list);
		list=listtrainpull.getRefreshableView();
		// Config.month is passed as a decimal string; the list must be loaded before the adapter
		// is created.
		listtrain=GetData.getxunlianlist(Config.month+"", this);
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
        // Resizes once after layout: the back button becomes toolbar height tall and 1.2 times as
        // wide, e.g. 90 px gives 90 by 108.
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
        
        // Over-scroll effects are turned off only above API level 10.
        if(Integer.parseInt(android.os.Build.VERSION.SDK)>10) {
        	list.setOverScrollMode( View.OVER_SCROLL_NEVER);
        }
		adapter=new MyListTrainAdapter(this, listtrain,mImageFetcher);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
  	  {

  		@Override
  		public void onItemClick(AdapterView<?> parent, View view,
  				int position, long id)
  		{
  			// Row data is read back from the row's views, with hiddden_content and hiddden_pic
  			// holding content and pic and textxunlian the title. The adapter must fill all three
  			// for every row or the extras are wrong.
  			final TextView  hiddden_content=(TextView)view.findViewById(R.id.hiddden_content);
  			final TextView  hiddden_pic=(TextView)view.findViewById(R.id.hiddden_pic);
  			final TextView textxunlian=(TextView)view.findViewById(R.id.textxunlian);
  			final Intent intent=new Intent(Train.this, TrainContent.class);
  			// The clicked position is sent under the key "id".
  			intent.putExtra("id", position);
  			intent.putExtra("content", hiddden_content.getText().toString());
  			intent.putExtra("pic", hiddden_pic.getText().toString());
  			intent.putExtra("title", textxunlian.getText().toString());
  			startActivity(intent);
  		}
  	  });
	}
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {   
       	 
        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;
        public SwipeGesture(Activity context) { 
            ViewConfiguration vc = ViewConfiguration.get(context); 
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
                  // A fling from x=60 to x=400 on a 720 px screen (threshold 180) finishes;
                  // starting at x=101 or beyond does not.
                  if (e1.getX()<=100){
                	
                      doGesture();
                  }
              }
              return true;
          }           
    }

        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {

                // Detector first, then normal dispatch, so list taps and scrolling keep working.
                swipeDetector.onTouchEvent(e);
                return super.dispatchTouchEvent(e);

        }
        
        public void doGesture(){
        	finish();
        }
        @Override
        public void onResume() {
                super.onResume();
                // Turns image loading back on when the screen returns, undoing the setting made in
                // onPause.
                mImageFetcher.setExitTasksEarly(false);
        

        }

        @Override
        public void onPause() {
                super.onPause();
                // Lets pending image tasks stop early while the screen is paused.
                mImageFetcher.setExitTasksEarly(true);
        }
}
