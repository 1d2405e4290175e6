/*
 * Binds a meal plan to list rows. list holds every dish in display order, and each of the six
 * other lists carries, in its first map, a length value giving how many consecutive dishes belong
 * to one meal. getView fills a row's title, content and image from list, then compares the
 * position with running sums of those lengths to decide whether the row starts a meal and so shows
 * that meal's header. The sums follow a fixed meal order, so headers only line up when list is
 * ordered by meal in that same order.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;

import java.util.List;
import java.util.Map;

public class MyListViewMenuAdapter extends BaseAdapter {

	
    /**
     * These are set afresh on every getView call and shared across rows, so they only hold the
     * views of the row bound most recently.
     */
    ImageView re_02_inner_iv;
	TextView re_02_01;  
    TextView re_02_inner_tv;  

    
	List<Map<String, Object>> list=null;
	/**
	 * Only get(0).get("length") is read from each of these lists. Each must hold at least one map
	 * whose length parses as an int, or getView throws.
	 */
	List<Map<String, Object>> listzaocan=null;
	List<Map<String, Object>> listzaocanadd=null;
	List<Map<String, Object>> listwucan=null;
	List<Map<String, Object>> listwucanadd=null;
	List<Map<String, Object>> listwancan=null;
	List<Map<String, Object>> listyexiao=null;
	
	Context context;
	String image;
    String title;  
    String content;  
    
    public ImageFetcher mImageFetcher;
    
	
	public MyListViewMenuAdapter(Context context,List<Map<String, Object>> list,List<Map<String, Object>> listzaocan,List<Map<String, Object>> listzaocanadd,List<Map<String, Object>> listwucan,List<Map<String, Object>> listwucanadd, List<Map<String, Object>> listwancan, List<Map<String, Object>> listyexiao,ImageFetcher mImageFetcher) {

		this.context = context;

		this.list = list;
		this.listzaocan = listzaocan;
		this.listzaocanadd = listzaocanadd;
		this.listwucan = listwucan;
		this.listwucanadd = listwucanadd;
		this.listwancan = listwancan;
		this.listyexiao = listyexiao;
		this.mImageFetcher = mImageFetcher;
	}

    public int getCount() {  
       return list.size();  
    }  
  
    public Object getItem(int position) {
        return getView(position, null, null);
    }

    public long getItemId(int position) {  
        return position;
    }

    /**
     * Rows are inflated only when none is offered for reuse, and views are found again on every
     * call. Header visibility is set on every path, so a recycled row never keeps an old header.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	if(convertView==null){
    		convertView = LayoutInflater.from(context).inflate(R.layout.listcontextfood, null);      	    
    	}

		
		TextView text_first_char_hint=(TextView)convertView.findViewById(R.id.text_first_char_hint);
    	re_02_inner_iv = (ImageView)convertView.findViewById(R.id.re_02_inner_iv);
    	re_02_01 = (TextView)convertView.findViewById(R.id.re_02_01);
    	re_02_inner_tv=(TextView)convertView.findViewById(R.id.re_02_inner_tv);  
        // title, content and image must all be present in the map, since toString is called on
        // each. image goes straight to the ImageFetcher as the address to load.
        title = list.get(position).get("title").toString();
        content = list.get(position).get("content").toString();
        image = list.get(position).get("image").toString();
        System.out.println("image" + image);
        mImageFetcher.loadImage(image, re_02_inner_iv);
		re_02_01.setText(title);
    	re_02_inner_tv.setText(content);

    	// Meal header: shown at the first item of each meal, whose start is the sum of the preceding meal lengths.
    	// A meal with no items shares its start with the next meal, so its branch is passed over for that one.
    	if(position == 0 && Integer.parseInt(listzaocan.get(0).get("length").toString())!=0){
    		text_first_char_hint.setVisibility(View.VISIBLE);
    		text_first_char_hint.setText("早餐(6:30-7:30)");
    	}else if(position==Integer.parseInt(listzaocan.get(0).get("length").toString()) && Integer.parseInt(listzaocanadd.get(0).get("length").toString())!=0){
    		if(Integer.parseInt(listzaocanadd.get(0).get("length").toString())!=0){
    			text_first_char_hint.setVisibility(View.VISIBLE);
    	    	text_first_char_hint.setText("上午加餐(9:00-9:30)");
    		}else{
    			text_first_char_hint.setVisibility(View.GONE);
    		}
    	}else if(position==Integer.parseInt(listzaocan.get(0).get("length").toString())+Integer.parseInt(listzaocanadd.get(0).get("length").toString()) && Integer.parseInt(listwucan.get(0).get("length").toString())!=0){
    		
    		if(Integer.parseInt(listwucan.get(0).get("length").toString())!=0){
    			text_first_char_hint.setVisibility(View.VISIBLE);
    			text_first_char_hint.setText("午餐(11:30-12:30)");
    		}else{
    			text_first_char_hint.setVisibility(View.GONE);
    		}
    	}else if(position==Integer.parseInt(listzaocan.get(0).get("length").toString())+Integer.parseInt(listzaocanadd.get(0).get("length").toString())+Integer.parseInt(listwucan.get(0).get("length").toString()) && Integer.parseInt(listwucanadd.get(0).get("length").toString())!=0){
    		
    		if(Integer.parseInt(listwucanadd.get(0).get("length").toString())!=0){
    			text_first_char_hint.setVisibility(View.VISIBLE);
    			text_first_char_hint.setText("下午加餐(14:30-15:00)");
    		}else{
    			text_first_char_hint.setVisibility(View.GONE);
    		}
    	}else if(position==Integer.parseInt(listzaocan.get(0).get("length").toString())+Integer.parseInt(listzaocanadd.get(0).get("length").toString())+Integer.parseInt(listwucan.get(0).get("length").toString())+Integer.parseInt(listwucanadd.get(0).get("length").toString()) && Integer.parseInt(listwancan.get(0).get("length").toString())!=0){
    		
    		if(Integer.parseInt(listwancan.get(0).get("length").toString())!=0){
    			text_first_char_hint.setVisibility(View.VISIBLE);
    			text_first_char_hint.setText("晚餐(17:30-18:30)");
    		}else{
    			text_first_char_hint.setVisibility(View.GONE);
    		}
    	}else if(position==Integer.parseInt(listzaocan.get(0).get("length").toString())+Integer.parseInt(listzaocanadd.get(0).get("length").toString())+Integer.parseInt(listwucan.get(0).get("length").toString())+Integer.parseInt(listwucanadd.get(0).get("length").toString())+Integer.parseInt(listwancan.get(0).get("length").toString())){
    		
    		// The late-night test has no length check in its condition, so here the late-night
    		// length decides visibility. If every length is 0, every meal start is 0 and position
    		// 0 reaches this branch.
    		if(Integer.parseInt(listyexiao.get(0).get("length").toString())!=0){
    			text_first_char_hint.setVisibility(View.VISIBLE);
    			text_first_char_hint.setText("夜宵(20:30-21:30)");
    		}else{
    			text_first_char_hint.setVisibility(View.GONE);
    		}
    	}else{
    		// Any position that is not the start of a meal hides the header.
    		text_first_char_hint.setVisibility(View.GONE);
    	}
        return convertView;  
    }  
      

}
