/*
 * A static help screen in a scroll view, with overscroll glow turned off on API levels above 10.
 * It has only two ways out: the toolbar back button, or a rightward fling from within 100 px of
 * the left edge longer than a quarter of the screen width. The back button is resized once to the
 * toolbar's measured height and 1.2 times that width, after the first layout pass.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.mCustView.OverScrollView;
import com.ci123.baby.tool.Utility;

public class Help extends BaseActivity{
    Button toolbarbuttonbacktomemu;
    RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
    RelativeLayout toolbarhome;
    boolean hasMeasured = false;
    int height;
    OverScrollView scrollview;
   
  @Override
  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
      setContentView(R.layout.help);
	  swipeDetector = new GestureDetector(this, new SwipeGesture(this)); 
      scrollview = (OverScrollView) findViewById(R.id.scrollview);
      if(Integer.parseInt(Build.VERSION.SDK)>10){
    		scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
      }
	  toolbarbuttonbacktomemu=(Button)findViewById(R.id.toolbarbuttonbacktomemu);
	  toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Help.this.finish();
		}
		  
	  });
	  toolbarbuttonbacktomemuparams=(RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
	  toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);
      ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
      // Waits for the first pre-draw, when the toolbar's height is known. The flag keeps the
      // relayout caused by setLayoutParams from resizing the button again on every frame. An 80 px
      // toolbar gives an 80 by 96 px button.
      vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          public boolean onPreDraw() {
              if (!hasMeasured) {
              	height =  toolbarhome.getMeasuredHeight();
                  hasMeasured = true;
                  toolbarbuttonbacktomemuparams.height=height;
                  toolbarbuttonbacktomemuparams.width=(int) (1.2*height);
  				  toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
              }
              return true;
          }
      });   
  }
    private GestureDetector swipeDetector; 
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
            // Runs each touch through the swipe detector before the scroll view gets it, so a
            // fling is seen even while the view scrolls.
            swipeDetector.onTouchEvent(ev);  
            return super.dispatchTouchEvent(ev);  
    } 	
    public void doGesture() {  
		this.finish();
    } 
    private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {  
        private final int swipeMinDistance;  
        private final int swipeThresholdVelocity;  
  
        public SwipeGesture(Activity context) {  
                final ViewConfiguration viewConfig = ViewConfiguration.get(context);  
                swipeMinDistance = Utility.GetScreenWidth(context) / 4;
                swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();  
        }    
  
        @Override  
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
                // Leftward flings match here and are ignored. A rightward one must cover more than
                // a quarter of the screen width (270 px on a 1080 px screen), beat the system
                // minimum velocity and start at x of 100 or less.
                if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {  
  
                } else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity  
                                && e1.getX() <= 100) {  
                        	doGesture();
                }  
  
                return true;  
        }  
    }  

}
