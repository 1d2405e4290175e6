/*
 * Shows one food entry whose title, picture name, age range and two HTML bodies all come from
 * intent extras read once in onCreate, so the launching screen must supply title, pic, bage, eage,
 * content and content2, or the toString calls throw. The picture is fetched through the shared
 * bitmap manager at screen width and the app's picture height. A long press on either body copies
 * its text to the clipboard. Every touch goes through a gesture detector first, and a rightward
 * fling from near the left edge closes the screen, just like the back button.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Context;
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
import com.ci123.baby.slidingmenu.view.BitmapdrawManager;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EntriesAllfood extends BaseActivity{
	
	ImageView iv;
	TextView ivbottom;
	TextView content,content2;
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	TextView toolbar_text;
	RelativeLayout toolbarhome;
    /**
     * Set by the first pre-draw pass, so the back button is sized from the toolbar's height only
     * once.
     */
    boolean hasMeasured = false;
    int height;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entriesallfoodinnner);
        // Must exist before any touch arrives, because dispatchTouchEvent dereferences it without
        // a check.
        swipeDetector = new GestureDetector(this, new SwipeGesture(this)); 
		toolbarbuttonbacktomemu=(Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				EntriesAllfood.this.finish();
			}
			
		});
		toolbarbuttonbacktomemuparams=(RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
        // The toolbar's height is known only after layout, so sizing waits for the first pre-draw.
        // setLayoutParams causes another layout, and without the flag every frame would redo it.
        // Returning true lets each frame draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (!hasMeasured) {
                	height =  toolbarhome.getMeasuredHeight();
                    hasMeasured = true;
                    toolbarbuttonbacktomemuparams.height=height;
                    // The button matches the toolbar's height and is 1.2 times as wide, so a 120
                    // px toolbar gives a 144 px wide button.
                    toolbarbuttonbacktomemuparams.width=(int) (1.2*height);
    				toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
                }
                return true;
            }
        }); 
		toolbar_text=(TextView)findViewById(R.id.toolbar_text);
		toolbar_text.setText(getIntent().getStringExtra("title").toString());
		iv=(ImageView)findViewById(R.id.iv);
		ivbottom=(TextView)findViewById(R.id.ivbottom);
		content=(TextView)findViewById(R.id.content);
		content2=(TextView)findViewById(R.id.content2);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) iv.getLayoutParams();
		// The same picture height is passed to the loader below, so the decoded bitmap fits the
		// resized view.
		params.height=GetData.GetPicheight(this);
		iv.setLayoutParams(params);
		try {
			// The pic extra is percent-encoded as UTF-8, so names with spaces or non-ASCII
			// characters still form a valid path. Every Java platform must support UTF-8, so the
			// catch is only there to satisfy the checked exception.
			BitmapdrawManager.INSTANCE.loadBitmap("http://www.foodguide.example/api/baby/food_images_new/"+URLEncoder.encode(getIntent().getStringExtra("pic").toString(),"UTF-8")+".jpg", 
					iv, Utility.GetScreenWidth(this), GetData.GetPicheight(this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        ivbottom.setText("宝宝"+getIntent().getStringExtra("bage").toString()
        		+"~"+getIntent().getStringExtra("eage").toString()+"个月");
        //获取Html中的内容，将'\r'换成换行，再将其余的'\'去掉   
		content.setText ( Html.fromHtml( getIntent().getStringExtra("content").toString().replace(
				"\\r", "<br>").replace("\\", "")));
		// Same cleanup as above. The order matters: literal backslash-r pairs become <br> before
		// the other backslashes are stripped, so the text a\rb renders on two lines instead of as
		// arb.
		content2.setText ( Html.fromHtml( getIntent().getStringExtra("content2").toString().replace(
				"\\r", "<br>").replace("\\", "")));
    	content.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View arg0) {
				// Copies the rendered text, so the HTML tags are already gone. Returning false
				// reports the long press as not consumed.
				ClipboardManager  clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(content.getText().toString());
		        Toast.makeText(EntriesAllfood.this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
				return false;
			}
    		
    	});

    	content2.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View arg0) {
				ClipboardManager  clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(content2.getText().toString());
		        Toast.makeText(EntriesAllfood.this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
				return false;
			}
    		
    	});
	}
    private GestureDetector swipeDetector; 
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
            swipeDetector.onTouchEvent(ev);  
            return super.dispatchTouchEvent(ev);  
    } 	
    public void doGesture() {  
		this.finish();
    } 
    private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {  
        /**
         * Fixed when the listener is built: a quarter of the screen width in pixels, and the
         * system's scaled minimum fling velocity.
         */
        private final int swipeMinDistance;  
        private final int swipeThresholdVelocity;  
  
        public SwipeGesture(Activity context) {  
                final ViewConfiguration viewConfig = ViewConfiguration.get(context);  
                swipeMinDistance = Utility.GetScreenWidth(context) / 4;
                swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();  
        }    
  
        @Override  
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
                // Only a rightward fling finishes the screen. On a 1080 px wide screen the minimum
                // is 270 px, so a fast fling from x=50 to x=400 (350 px, starting within 100 px of
                // the left edge) closes it, while the same fling starting at x=150 does not.
                // Leftward flings fall into the first branch and do nothing.
                if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {  
  
                } else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity  
                                && e1.getX() <= 100) {  
                        	doGesture();
                }  
  
                // Every fling is reported to the detector as handled, whichever branch ran.
                return true;  
        }  
    }  
}
