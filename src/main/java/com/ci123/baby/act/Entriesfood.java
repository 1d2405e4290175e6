/*
 * Shows a food page in one of two modes, chosen by Config.monthformorethan36. For a baby of six
 * months or less, it POSTs the month to a server and fills the two text views, the picture and the
 * age label from the JSON reply, and offers a popup whose four buttons open MenuAllfood with ages
 * 0 to 3. For older babies, it shows the title, content and image handed over in the intent and
 * hides the age label and popup button. In both modes the progress bar is hidden once the content
 * is settled, and a rightward edge fling or the back button finishes the activity.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.mCustView.OverScrollView;
import com.ci123.baby.slidingmenu.view.BitmapdrawManager;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Entriesfood extends BaseActivity{
	ImageView iv;
	TextView ivbottom;
	TextView content_tv,content_tv2;
	TextView babyzhidaobtn;
	String image,title,content,id;
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	TextView toolbar_text;
	RelativeLayout toolbarhome;
    boolean hasMeasured = false;
    int height;
    List<Map<String,Object>> list;
    List<Map<String,Object>> listnailiang;
    List<Map<String,Object>> listweiyang;
	private PopupWindow popupwindow;
    ProgressBar progressBar;
    Intent intent;
    public ImageFetcher mImageFetcher;
    OverScrollView scro ;
    
    public final String IMAGE_CACHE_DIR = "Menu_thumbs";
    public ImageCache.ImageCacheParams cacheParams;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entriesfood);
		cacheParams =
                new ImageCache.ImageCacheParams( IMAGE_CACHE_DIR);
        // Memory class is in megabytes, so this is one third of the app's heap in bytes: a 48 MB
        // class gives 16 MB, or 16,777,216 bytes.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass( this) / 3;
        mImageFetcher = new ImageFetcher(this, 144);
        mImageFetcher.setLoadingImage(R.drawable.menu_null);
        mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
		swipeDetector = new GestureDetector(this, new SwipeGesture(this)); 
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		iv=(ImageView)findViewById(R.id.iv);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) iv.getLayoutParams();
		params.height=GetData.GetPicheight(this);
		iv.setLayoutParams(params);
		content_tv=(TextView)findViewById(R.id.content);
		content_tv2=(TextView)findViewById(R.id.content2);
		toolbar_text=(TextView)findViewById(R.id.toolbar_text);
		ivbottom=(TextView)findViewById(R.id.ivbottom);
		scro = (OverScrollView) findViewById(R.id.scro);
		// Build.VERSION.SDK is a string and is parsed here. Only on API levels above 10 is the
		// overscroll effect switched off.
		if(Integer.parseInt(Build.VERSION.SDK)>10){
			scro.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}	
		toolbarbuttonbacktomemu=(Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Entriesfood.this.finish();
			}
			
		});
		toolbarbuttonbacktomemuparams=(RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
        // Sizes the back button once from the toolbar's measured height, at 1.2 times that height
        // in width. The flag stops the relayout that setLayoutParams triggers from repeating this
        // every frame.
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
        babyzhidaobtn=(TextView)findViewById(R.id.babyzhidaobtn);
	    // Six months or less takes the network path, and the popup button is shown only in this
	    // branch.
	    if(Config.monthformorethan36<=6)
	    {
	    	babyzhidaobtn.setVisibility(View.VISIBLE);
	    	babyzhidaobtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
			    	// Toggles the popup. A fresh window is built every time it is shown, because a
			    	// touch inside the window dismisses it and sets the field back to null. It
			    	// drops 30 px below the button.
			    	if  (null == popupwindow || !popupwindow.isShowing() ) {   
			    		initmPopupWindowView();   
							popupwindow.showAsDropDown(v,0,30);
			    		}
			    		else   
				    		{  
				    			popupwindow.dismiss(); 
				    			
				    		}  	    
				}
	    		
	    	});
    		// The month goes in the query string even though the method is POST. The reply is
    		// queued on the application's shared Volley queue, and its callbacks run after
    		// onCreate has returned.
    		StringRequest request = new StringRequest(Request.Method.POST, "http://www.foodguide.example/api/baby/today_food/todayFood.php?month="+Config.monthformorethan36,
    				  new Response.Listener<String>() {
    		            @Override
    		            public void onResponse(String jsonResult) {
    		            	try {
    		            		JSONArray result= new JSONArray(jsonResult);
    		            		for(int i =0;i<result.length();i++){
    		            			JSONObject oj = result.getJSONObject(i);
								    // Each element's food field is itself a JSON array encoded as
								    // a string; only its first object is used.
								    JSONObject ojfood = new JSONArray(oj.getString("food")).getJSONObject(0);
							    	// Only elements with these two exact titles are used, and only
							    	// the first title loads the picture. Other titles are skipped,
							    	// and a later match with the same title overwrites the earlier
							    	// text.
							    	if(oj.getString("title").equals("奶量建议")){
							    		content_tv.setText("奶量建议:\n"+ojfood.getString("content"));
							    		BitmapdrawManager.INSTANCE.loadBitmap(ojfood.getString("image"),iv,Utility.GetScreenWidth(Entriesfood.this), GetData.GetPicheight(Entriesfood.this));
								    }
								    if(oj.getString("title").equals("喂养建议")){
								    	content_tv2.setText("喂养建议:\n"+ojfood.getString("content"));
								    }
    		            		}
        						// The label depends only on the configured month: 0 to 3 gives the
        						// first range, and 4 to 6 the second.
        						if(Config.monthformorethan36 <= 3)
        							ivbottom.setText("适龄0~3个月");
        						else
        							ivbottom.setText("适龄4~6个月");
        						toolbar_text.setText("今日食谱");
    						  	// The progress bar is hidden here after a successful parse, and
    						  	// below on a parse exception or a network error.
    						  	progressBar.setVisibility(View.GONE);
    		            	} catch (Exception e) {

    							// Any parse failure leaves in place whatever text or image was
    							// already set before it, and the label and title stay unset.
    							e.printStackTrace();
    							progressBar.setVisibility(View.GONE);
    						}
    		            }
    		        },  new Response.ErrorListener() {
    		            @Override
    		            public void onErrorResponse(VolleyError error) {
    		            	// On a network failure the views keep their layout defaults, and only
    		            	// a toast tells the user.
    		            	progressBar.setVisibility(View.GONE);
    		            	Toast.makeText(Entriesfood.this, "请检查网络连接~", Toast.LENGTH_SHORT).show();
    		            }
    		        });
    		ApplicationEx.getInstance().addToRequestQueue(request);
	    }
	    else
	    {
	    	// Older babies get the page entirely from intent extras, with no request. A missing
	    	// extra just leaves a view's text null rather than failing.
	    	babyzhidaobtn.setVisibility(View.GONE);
			intent = getIntent();
			id = intent.getStringExtra("id");
			title=intent.getStringExtra("title");
			content=intent.getStringExtra("content");
			image = intent.getStringExtra("image");
			ivbottom.setVisibility(View.GONE);
			toolbar_text.setText(title);
			content_tv.setText(content);
			BitmapdrawManager.INSTANCE.loadBitmap(image, iv, Utility.GetScreenWidth(this), GetData.GetPicheight(this));
			// The second text view is cleared, and only the first one gets the copy-on-long-press
			// handler in this mode.
			content_tv2.setText("");
			content_tv.setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View arg0) {
					ClipboardManager  clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
					clipboard.setText(content_tv.getText().toString());
			        Toast.makeText(Entriesfood.this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
					return false;
				}
	    		
	    	});
	    	progressBar.setVisibility(View.GONE);
	    }
	}
	private GestureDetector swipeDetector; 
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
            // Lets the swipe detector see each touch before normal dispatch, so flings over the
            // scroll view still count.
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
                // Only a rightward fling longer than a quarter of the screen width, faster than
                // the system minimum and starting within 100 px of the left edge, finishes the
                // activity. On a 720 px screen, a fling from x=40 to x=260 (220 px, over the 180
                // px minimum) qualifies.
                if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {  
  
                } else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity  
                                && e1.getX() <= 100) {  
                        	doGesture();
                }  
  
                return true;  
        }  
    }  
	/**
	 * Builds a new 300 by 350 px popup from popview_item each time it is called. The caller shows
	 * it and then relies on the field staying non-null until it is dismissed.
	 */
	public void initmPopupWindowView() {
			// 获取自定义布局文件popview_item.xml的视图
			View customView = getLayoutInflater().inflate(R.layout.popview_item,
					null, false);
			// 创建PopupWindow实例,宽度和高度分别为300和350
			popupwindow = new PopupWindow(customView, 300, 350);
			popupwindow.setAnimationStyle(R.style.AnimationFade);
			// A touch anywhere on the popup's own view dismisses it and clears the field, so the
			// next button tap builds a new one. Returning false still lets the touch reach the
			// buttons.
			customView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (null != popupwindow && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}
					return false;
				}
			});
			Button btnfood_1 = (Button) customView
					.findViewById(R.id.btnfood_1);
			Button btnfood_2 = (Button) customView
					.findViewById(R.id.btnfood_2);
			Button btnfood_3 = (Button) customView
					.findViewById(R.id.btnfood_3);
			Button btnfood_4 = (Button) customView
					.findViewById(R.id.btnfood_4);
			// The four buttons differ only in the age string passed to MenuAllfood, from 0 to 3.
			// The popup stays open while the new activity starts.
			btnfood_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent t = new Intent(Entriesfood.this, MenuAllfood.class);
					t.putExtra("age", "0");
					startActivity(t);
				}
			});
			btnfood_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent t = new Intent(Entriesfood.this, MenuAllfood.class);
					t.putExtra("age", "1");
					startActivity(t);
				}
			});
			btnfood_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent t = new Intent(Entriesfood.this, MenuAllfood.class);
					t.putExtra("age", "2");
					startActivity(t);
				}
			});
			btnfood_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent t = new Intent(Entriesfood.this, MenuAllfood.class);
					t.putExtra("age", "3");
					startActivity(t);
				}
			});
		}
}
