/*
 * Shows a list screen for the category given in the intent's "category" extra. Rows come from
 * GetData.getCategoryPagesold and are shown through MyListViewpicinnerAdapter below a clickable
 * header row. Tapping a row opens Entries with that row's title, content and pic texts; tapping
 * the header opens Pic with category "1" when this screen's category is "1", otherwise "5". The
 * toolbar is measured once before drawing to size the back button, and every touch also passes
 * through a gesture detector so that a rightward fling starting near the left edge closes the
 * screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.slidingmenu.view.MyListViewinnerScrollListener;
import com.ci123.baby.slidingmenu.view.MyListViewpicinnerAdapter;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Picinner extends BaseActivity {
	
	RelativeLayout rela ;
	// 工具栏高度
	int height;
	// 是否测量
	boolean hasMeasured;
	// ListView
	ListView listview;
	// ListView的头部布局
	View listviewhead;
	//返回上级
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	Button toolbarbuttonbacktomemu;
	Calendar calendar;
	TextView toolbar_text;
	// 滑动事件监听器
	private GestureDetector swipeDetector;
	String defValue = "";
	TextView textfood;
	
	TextView tv;
	int lastItem;
	RelativeLayout toolbarhome;
	ImageView imgbom;
	List<HashMap<String, Object>> list;
	Handler handler;
	Cursor cursor;
	MyListViewpicinnerAdapter adapter;
	DBHelper_kidsguide kidsguide;
	Calendar calendar_;
	int birth_year;
	int birth_month;
	int birth_day;
	String childbirth;
	String category;
	String pic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picinner);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		toolbarbuttonbacktomemu = (Button)findViewById(R.id.toolbarbuttonbacktomemu);
    	toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
        toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            // The flag limits the resize to the first pre-draw pass; the listener stays
            // registered, and returning true lets every draw continue.
            if (!hasMeasured) {
              height = toolbarhome.getMeasuredHeight();
              hasMeasured = true;
              toolbarbuttonbacktomemuparams.height = height;
              // The button fills the toolbar height and is 1.2 times as wide, so a 50 px toolbar
              // gives a 50 x 60 px button.
              toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
              toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
            }
            return true;
          }
        });
        category = getIntent().getStringExtra("category");
        tv = (TextView) findViewById(R.id.tv);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
		// The category extra is required: parseInt throws on null or non-numeric text, before any
		// view is filled.
		list = GetData.getCategoryPagesold(Integer.parseInt(category), this);
		
		// Any category other than "1" gets the second title.
		if(category.equals("1")){
			toolbar_text.setText("发育指南");
		}else{
			toolbar_text.setText("宝宝护理");
		}
		
		PullToRefreshListView listapp = (PullToRefreshListView)findViewById(R.id.list);
        listview = listapp.getRefreshableView();
        // Build.VERSION.SDK is a string, so it is parsed; over-scroll is turned off only above API
        // level 10.
        if(Integer.parseInt(android.os.Build.VERSION.SDK)>10)
        {
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除过度滚动
        }
        
        listviewhead = getLayoutInflater().inflate(R.layout.listfoothead,null);
        // The header is added before setAdapter, as older platform versions require, and it takes
        // position 0, which shifts every data row down by one.
        listview.addHeaderView(listviewhead);
		rela = (RelativeLayout) listviewhead.findViewById(R.id.rela);
        textfood = (TextView) listviewhead.findViewById(R.id.textfood);
        if(category.equals("1")){
        	textfood.setText("进入1岁前发育指南内容");
        }else{
        	textfood.setText("进入1岁前宝宝护理内容");
        }
        
		rela.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(category.equals("1")){
					
					Intent intent = new Intent(Picinner.this, Pic.class);
					intent.putExtra("from", "1");
					intent.putExtra("category", "1");
					startActivity(intent);
					
				}else{
					
					Intent intent = new Intent(Picinner.this, Pic.class);
					intent.putExtra("category", "5");
					intent.putExtra("from", "1");
					startActivity(intent);
					
				}
			}
		});
		adapter = new MyListViewpicinnerAdapter(list, this, Integer.parseInt(category));
		
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new MyListViewinnerScrollListener(tv, list));
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// 位置0是头部布局，不处理
				if(position <= list.size() && position != 0){
							// Values are read from the row's views rather than from list, so the
							// adapter must fill these three ids, including the hidden pic text.
							String title = ((TextView) v.findViewById(R.id.re_02_01)).getText().toString();
							String content = ((TextView) v.findViewById(R.id.no_ellipsis)).getText().toString();
							String pic = ((TextView) v.findViewById(R.id.hiddden_pic)).getText().toString();
							
							Intent intent = new Intent(Picinner.this, Entries.class);
							intent.putExtra("category", category);
							intent.putExtra("title",title);
							intent.putExtra("content", content);
							intent.putExtra("pic", pic);
							startActivity(intent);
				}
			}
		}); 
	}
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
	    // The detector sees every event before normal dispatch, and its result is ignored, so
	    // child views still receive all touches.
	    swipeDetector.onTouchEvent(motionEvent);
	    return super.dispatchTouchEvent(motionEvent);
	}
	
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			final ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// A swipe must cover a quarter of the screen width, e.g. 180 px on a 720 px wide
			// screen, and be faster than the platform's minimum fling velocity.
			swipeMinDistance = Utility.GetScreenWidth(context)/4;
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if ((e1.getX() - e2.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
				// 左滑不处理
			}else if ((e2.getX() - e1.getX()) > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
				// 从屏幕左边缘右滑时返回
				if(e1.getX() <= 100){
					// 100 is compared against raw pixel coordinates, so the edge zone does not
					// scale with screen density.
					doGesture();
				}
			}
			// The fling is reported as handled whether or not it closed the screen.
			return true;
		}
	}
	/**
	 * Called from the swipe handler; it only finishes this activity, like the back button.
	 */
	public void doGesture() {
		Picinner.this.finish();
	}
}
