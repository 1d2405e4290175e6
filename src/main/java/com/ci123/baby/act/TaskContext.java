/*
 * Shows one task's name and text from the launching intent. A marker image appears for nonzero
 * priority, and a share button sends the name and text through the system share chooser.
 * Long-pressing the text copies it to the clipboard and shows a toast. The back button and a
 * rightward swipe from the left edge finish the activity. A one-time pre-draw pass sizes the back
 * and share buttons to the toolbar height.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

//任务内容Activity
public class TaskContext extends BaseActivity
{
	/**
	 * str holds the plain text made from content after HTML conversion; the same string is both
	 * shown and shared.
	 */
	String name,str,content;
	int priority,id,done_tv;
	ImageView iv,taskshare;
	RelativeLayout re_01;
	TextView tv_name,tv_content;
	Intent intent;
	Button toolbarbuttonbacktomemu;
	public RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams,sharetaskparams;
	RelativeLayout toolbarhome;
	/**
	 * Starts as false so that !hasMeasured in onPreDraw unboxes a non-null Boolean.
	 */
	public Boolean hasMeasured = false;
	public int height;
	RelativeLayout relativetask;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskcontent);
     	  swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		iv=(ImageView)findViewById(R.id.recom);
		taskshare=(ImageView)findViewById(R.id.taskshare);
		toolbarbuttonbacktomemu=(Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarhome=(RelativeLayout)findViewById(R.id.toolbarhome);
		re_01=(RelativeLayout)findViewById(R.id.re_01);
		toolbarbuttonbacktomemuparams=(RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		sharetaskparams=(RelativeLayout.LayoutParams) taskshare.getLayoutParams();
		//要使用ViewTreeObserver来测量宽和高
	    ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
	    // Runs before every draw but resizes once; both toolbar buttons become as tall as the
	    // toolbar and 1.2 times as wide, so 80 px gives 80 by 96.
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
	                sharetaskparams.height=height;
	                sharetaskparams.width=(int) ((1.2)*height);
	                taskshare.setLayoutParams(sharetaskparams);
	                toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
	              }
	            
	            return true;
	        }
	    });
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_content=(TextView)findViewById(R.id.tv_content);
		intent=getIntent();
		name=intent.getStringExtra("name");
		content=intent.getStringExtra("content");
		// Replaces the two-character sequence backslash-n, not a real newline, with <br> so
		// Html.fromHtml turns it into line breaks; the "content" extra must be present or replace
		// throws.
		content=content.replace("\\n", "<br>");
		// Missing int extras default to 0, and a priority of 0 hides the marker image below.
		priority=intent.getIntExtra("priority", 0);
		id=intent.getIntExtra("id", 0);
		tv_name.setText(name);
		// Html.fromHtml parses tags and entities, and toString drops styling, leaving plain text
		// with line breaks.
		str=Html.fromHtml(content).toString();
		tv_content.setText(str);
		tv_content.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Copies the shown text, which is the same plain string as str.
				clipboard.setText(tv_content.getText().toString());
				Toast.makeText(TaskContext.this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
				// Returning false leaves the long click unconsumed, so other long-click handling
				// can still run after the copy.
				return false;
			}
		});
		if(priority==0)
		{
			iv.setVisibility(View.GONE);
		}
		else
		{
			iv.setVisibility(View.VISIBLE);
		}
		taskshare.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
	            intent.setType("text/plain");
	            intent.putExtra(Intent.EXTRA_SUBJECT, "任务分享");
	            // The shared text is the name inside 《》 brackets, then the plain content, then a
	            // fixed link.
	            intent.putExtra(Intent.EXTRA_TEXT, "《"+name+"》"+str+"—  http://downloads.example/android/apk/apk.php?name=baby");
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            // createChooser asks the user to pick the receiving app each time instead of using
	            // a default.
	            TaskContext.this.startActivity(Intent.createChooser(intent, "分享"));
			}
		});
	}
	/**
	 * Same rule as the other screens: a rightward fling longer than a quarter of the screen width,
	 * faster than the minimum fling velocity and starting at x ≤ 100, finishes the activity.
	 */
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
                  // With a 1080 px screen the travel threshold is 270; a fling from x=80 to x=400
                  // passes, one from x=120 to x=500 fails this edge check.
                  if (e1.getX()<=100){
                      doGesture();
                  }
              }
              return true;
          }           
    }
    	private GestureDetector swipeDetector;

        
        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {

                // The detector runs first and its result is ignored, so child views still receive
                // every event.
                swipeDetector.onTouchEvent(e);
                return super.dispatchTouchEvent(e);

        }
        
        public void doGesture(){
        	finish();
        }
}
