/*
 * Shows the pages of one guide category, chosen by the numeric string extra "category" ("1" to
 * "8"), in a pull-to-refresh list. onCreate sets the toolbar title and a footer that depends on
 * the category, reads the child's birth date from preferences and loads the pages through GetData.
 * It then builds the adapter off the UI thread in an AsyncTask whose onPostExecute attaches it,
 * installs a scroll listener, picks the first visible row and wires row clicks that open Entries.
 * The image fetcher is paused and resumed along with the activity, and a toolbar button or a right
 * swipe from the left edge finishes it.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.slidingmenu.view.MyListViewAdapter;
import com.ci123.baby.slidingmenu.view.MyListViewScrollListener;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Pic extends BaseActivity {    
	
	String pic;
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome; 

	TextView tv;
	
	/**
	 * Pages for the current category, loaded on the UI thread in onCreate and read later by the
	 * adapter task and the click handler.
	 */
	List<HashMap<String,Object>> list;
	List<HashMap<String,Object>> list2;
	
	MyListViewAdapter adapter;
	
	ListView listview;
	
	RelativeLayout rela;
	TextView textfood;
	
	View listviewfoot;
	
	
	Calendar calendar;
	
	String category;
	
	Handler handler;
	
	
	public ImageFetcher mImageFetcher;
	public final String IMAGE_CACHE_DIR = "thumbs";

	
	Calendar calendar_;
	
	TextView toolbar_text;
	
	int lastItem;
	
	ImageView imgbom;
	
	Cursor cursor;   
	   
	private GestureDetector swipeDetector;
	
	String defValue = "";   
	   
	/**
	 * Read from the "childbirth" key of the "childbirth" preferences in "year-month-day" form;
	 * empty when nothing is stored.
	 */
	String childbirth;
	
	/**
	 * Birth date parts, with the month 0-based to match Calendar. All three stay 0 when no birth
	 * date is stored.
	 */
	int birth_year;
	int birth_month;  
	int birth_day;
	
	DBHelper_kidsguide kidsguide;
	
	public ImageCache.ImageCacheParams cacheParams; 
    
    int height;  
    boolean hasMeasured = false;
	
	@Override   
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic);
		
		cacheParams =
                new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
        // The memory cache gets a third of the app's memory class, converted from megabytes to
        // bytes: a 48 MB class gives 16 MB. The multiplication runs before the division, all in
        // int.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 3;        
        
        mImageFetcher = new ImageFetcher(this, 144);
        mImageFetcher.setLoadingImage(R.drawable.nullpic); 
        mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
        
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		
		handler=new Handler();
		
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
        // Sized once after the first layout: the button's height equals the toolbar's measured
        // height and its width is 1.2 times that, so a 40 px toolbar gives a 48 px-wide button.
        // hasMeasured keeps later draws from repeating this.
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
        
		calendar=Calendar.getInstance();
    
		
		// The extra must be present and numeric, because it is compared with equals below and
		// parsed with Integer.parseInt for the data and the adapter; a missing or non-numeric
		// value throws. Codes outside 1 to 8 keep the layout's default title.
		category=this.getIntent().getStringExtra("category");
		
		
    	tv=(TextView)findViewById(R.id.tv);		
		
		toolbar_text=(TextView)findViewById(R.id.toolbar_text); 
		
		 if(category.equals("1")){//发育指南
				toolbar_text.setText("发育指南");  
			}else if (category.equals("2")) {//产后饮食(1~3个月)
				toolbar_text.setText("产后饮食(1~3个月)"); 
			}else if (category.equals("3")) {//喂养指导
				toolbar_text.setText("喂养指导");  
			}else if (category.equals("4")) {//亲子互动
				toolbar_text.setText("亲子互动"); 
			}else if (category.equals("5")) {//宝宝护理
				toolbar_text.setText("宝宝护理");  
			}else if (category.equals("6")) {//产后恢复
				toolbar_text.setText("产后恢复(1~2个月)");  
			}else if (category.equals("7")) {//医疗健康
				toolbar_text.setText("医疗健康");  
			}else if (category.equals("8")) {//每日美食
				toolbar_text.setText("每日美食");  
			}
		
		PullToRefreshListView listapp=(PullToRefreshListView)findViewById(R.id.list);
		 listview=listapp.getRefreshableView();
		 if(Integer.parseInt(Build.VERSION.SDK)>10){
			 listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
	    }
		
		// Footer choice: 2 and 6 get none; 1 and 5 get a clickable footer that opens Picinner with
		// the same category; the rest get a plain footer, with text set only for 3, 4 and 7, so 8
		// keeps the layout's text.
		if(category.equals("2")||category.equals("6")){ 
			
		}else {
			
			if (category.equals("1")) {
				
				listviewfoot=getLayoutInflater().inflate(R.layout.listfootpicbom,null);
				listview.addFooterView(listviewfoot);
				
				rela=(RelativeLayout)listviewfoot.findViewById(R.id.rela);
				
				textfood=(TextView)listviewfoot.findViewById(R.id.textfood);
				textfood.setText("进入1岁后发育指南内容");
				
				
				rela.setOnClickListener(new View.OnClickListener() { 
					
					@Override
					public void onClick(View arg0) {
						
						 
						   Intent intent=new Intent(Pic.this,Picinner.class);
							intent.putExtra("category", "1");
							startActivity(intent);
						 
						 
					}
				}); 

			}else if (category.equals("5")) {
				
				listviewfoot=getLayoutInflater().inflate(R.layout.listfootpicbom,null);
				listview.addFooterView(listviewfoot);
				
				rela=(RelativeLayout)listviewfoot.findViewById(R.id.rela);
				
				textfood=(TextView)listviewfoot.findViewById(R.id.textfood);
				textfood.setText("进入1岁后宝宝护理内容");
				
				rela.setOnClickListener(new View.OnClickListener() { 
					
					@Override
					public void onClick(View arg0) {
						
						 
						   Intent intent=new Intent(Pic.this,Picinner.class);
							intent.putExtra("category", "5");
							startActivity(intent);
						 
						 
					}
				}); 
				
			}else {
				listviewfoot=getLayoutInflater().inflate(R.layout.listfootpic,null);
				listview.addFooterView(listviewfoot);
				
				textfood=(TextView)listviewfoot.findViewById(R.id.textfood);
				if(category.equals("4")){
					  textfood.setText("1岁后亲子互动即将推出");
				}else if(category.equals("7")){
					textfood.setText("1岁后医疗健康即将推出");
				}else if(category.equals("3")){
					textfood.setText("1岁后喂养指导即将推出");
				} 
				
			}   
			
		}
		
		SharedPreferences settings = getSharedPreferences("childbirth", MODE_PRIVATE);
		childbirth = settings.getString("childbirth", defValue);	
		
		if(!childbirth.equals("")){
			// Splitting on "-" gives year, month and day. The month is made 0-based, so a stored
			// month of 5 becomes 4. A value not in that form throws here.
			String[] str=childbirth.split("[-]");
			
			birth_year=Integer.parseInt(str[0]);	
			birth_month=Integer.parseInt(str[1])-1;	
			birth_day=Integer.parseInt(str[2]);
		}
	
			
		// Loaded synchronously before the task starts, so list is already set when the background
		// step and onPostExecute read it.
		list=GetData.getCategoryPages(Integer.parseInt(category), Pic.this);  

		new AsyncTask<String, Void, Void>() { 
     
				@Override   
				protected Void doInBackground(String... params) {
					 	// Only the adapter's construction runs off the UI thread. The birth month
					 	// goes in 0-based, while the current month is made 1-based with +1.
					 	adapter=new MyListViewAdapter(list,Pic.this,Integer.parseInt(category),birth_year,birth_month,birth_day,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE));
			 		 
					return null; 
				}   
				
			 	   	
				@Override    
				protected void onPostExecute(Void result) {
					super.onPostExecute(result); 
			 	
				// Runs on the UI thread once the adapter is built, so all view work happens here.
				listview.setAdapter(adapter); 
					 
				// The scroll listener's second argument is capped per category: 2 for category 6,
				// 4 for category 2 and 12 otherwise. Below the cap it is 1 when Config.k is 0,
				// else Config.month+1. For example, category 2 with Config.month 2 and a non-zero
				// k gives 3, and with Config.month 5 it gives the cap of 4.
				if(category.equals("6")){
					if(Config.month>1){
					listview.setOnScrollListener(new MyListViewScrollListener(tv,2,adapter.getSelectedIndex()));  
					}else {
						if(Config.k==0){
							listview.setOnScrollListener(new MyListViewScrollListener(tv,1,adapter.getSelectedIndex()));
						}else {  
							    listview.setOnScrollListener(new MyListViewScrollListener(tv,Config.month+1,adapter.getSelectedIndex()));
						}
							
					}
					
				}else if(category.equals("2")){
					if(Config.month>3){
						listview.setOnScrollListener(new MyListViewScrollListener(tv,4,adapter.getSelectedIndex()));
						}else {
							if(Config.k==0){
								listview.setOnScrollListener(new MyListViewScrollListener(tv,1,adapter.getSelectedIndex()));
							}else {  
								    listview.setOnScrollListener(new MyListViewScrollListener(tv,Config.month+1,adapter.getSelectedIndex()));
							}	
						}
				}else {	
					if(Config.month>=12){ 
					listview.setOnScrollListener(new MyListViewScrollListener(tv,12,adapter.getSelectedIndex()));
					}else {
						if(Config.k==0){
							listview.setOnScrollListener(new MyListViewScrollListener(tv,1,adapter.getSelectedIndex()));
						}else {
					        listview.setOnScrollListener(new MyListViewScrollListener(tv,Config.month+1,adapter.getSelectedIndex()));
				        }
					}   		
				}
					// With no selected index (-1) the last page is shown. Otherwise the list jumps
					// to one row above the selected page, e.g. index 5 selects row 4, so the
					// selected page appears second from the top; index 0 stays at 0.
					if(adapter.getSelectedIndex()!=-1){
						if(adapter.getSelectedIndex()>0){
							listview.setSelection(adapter.getSelectedIndex()-1);
						}else {  
							listview.setSelection(adapter.getSelectedIndex());
						}  
					}else {  
						listview.setSelection(list.size()-1); 
					}
					
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override	
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
						   // Positions at or past list.size(), such as the footer, are ignored.
						   // The row's title and hidden text views are copied into the Entries
						   // intent, so Entries receives exactly the text the adapter put into
						   // that row.
						   if(position<list.size()){
						    	Intent intent=new Intent(Pic.this,Entries.class);  
						    	// This local tv shadows the tv field that the scroll listeners
						    	// were given.
						    	TextView tv = (TextView) view.findViewById(R.id.re_02_01);				    	
						    	intent.putExtra("category", category);
						    	intent.putExtra("title", tv.getText().toString());
						    	
						    
						    	TextView content=(TextView) view.findViewById(R.id.no_ellipsis);
						    	intent.putExtra("content", content.getText().toString());
						    	
						    	TextView content2=(TextView) view.findViewById(R.id.hiddden_content2);
						    	intent.putExtra("content2", content2.getText().toString());
						    	
						    	TextView pic=(TextView) view.findViewById(R.id.hiddden_pic);
						    	intent.putExtra("pic", pic.getText().toString());
						    	
						    	startActivity(intent);
						    	    	
						    }
						} 
					});	
				}
			}.execute("");
	}
	 

   
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is passed to the swipe detector before normal dispatch, and the detector's
		// result never blocks it, so list scrolls and clicks keep working.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
 
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener { 
		private final int swipeThresholdVelocity;
		private final int swipeMinDistance;

		public SwipeGesture(Activity context) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			// Thresholds: more than a quarter of the screen width in pixels, e.g. 270 px on a 1080
			// px-wide screen, and faster than the system's minimum fling velocity for this
			// density.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
		}

		// A fast right swipe that starts near the left edge closes the screen
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
			// A leftward fling matches this first test and is ignored. The 100 px edge limit is in
			// raw pixels, not scaled for density. Returning true marks every fling as handled.
			if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
				 
			} else {
				if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
					if(e1.getX()<=100){
						doGesture();
					}					
				}
			}
			return true;  
		}  
	}  
	
	/**
	 * Closing the screen is the only effect of a qualifying swipe.
	 */
	public void doGesture() {
		finish();  
	}  
	
	
	@Override 
	public void onResume() {
		super.onResume(); 
		// Lets image loads run normally again after a pause.
		mImageFetcher.setExitTasksEarly(false);
	}
	
	@Override
	public void onPause() { 
		super.onPause();  
		// While paused, pending image fetches are told to exit early rather than finish loading
		// bitmaps for a screen that is not visible.
		mImageFetcher.setExitTasksEarly(true);
	
	}
	

}
