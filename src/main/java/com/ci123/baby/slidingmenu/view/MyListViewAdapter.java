/*
 * Binds dated content entries into listcontext rows for one of seven categories; each entry is a
 * map with a title, content, a picture number and a day offset from the birth date. The
 * constructor stores the birth and current dates and asks GetData.getSelected for the selected row
 * index and month, which callers read back through the two getters. getView fills a cached
 * ViewHolder with an asset image named from the category prefix and picture number, and a preview
 * of up to 30 characters. It also shows the calendar date and weekday the day offset falls on, a
 * marker on today's row or the selected row, and a "宝宝N个月" header on the first row of each 30-day
 * block.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter  
{  
    /**
     * Holds a row's child views in the view tag, so a recycled row skips the findViewById lookups.
     */
    public final class ViewHolder{  
    	public TextView no_ellipsis;
    	public TextView hiddden_content2;
    	public TextView hiddden_pic;
    	public TextView text_first_char_hint;
    	
    	public TextView re_01_tv_1;
    	public TextView re_01_tv_2;
    	
    	public TextView re_02_01;
    	public TextView re_02_inner_tv;
    	public ImageView re_02_inner_iv;
    	
    	public ImageView today;
    	public ImageView todayweek;
        public RelativeLayout re_02_inner_ivback;
    }  
      
    List<HashMap<String, Object>> list=null;
	Context context;
	
	int current_year;
	int current_month;
	int current_day;
	int category;
	int birth_year;
	int birth_month;
	int birth_day;
	
	Calendar calendarNow;
	
	int selectedIndex;
	int SelectedMonth;
	
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
	 * for Saturday.
	 */
	String[] weekNames = new String[]{ "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
      
	public ImageFetcher mImageFetcher;
    public MyListViewAdapter(List<HashMap<String, Object>> list, Context context,int category,int birth_year,int birth_month,int birth_day,int current_year,int current_month,int current_day) { 
    	
        this.list=list;
        this.context=context;
        this.current_year=current_year;
    	this.current_month=current_month;
    	this.current_day=current_day;
    	this.category=category;
    	this.birth_year=birth_year;
    	this.birth_month=birth_month;
    	this.birth_day=birth_day;
    	calendarNow=Calendar.getInstance();
    	// Element 0 of getSelected is the row index and element 1 is the month; the call is made
    	// twice with the same arguments.
    	selectedIndex=GetData.getSelected(category, birth_year, birth_month, birth_day, list)[0];
		SelectedMonth=GetData.getSelected(category, birth_year, birth_month, birth_day, list)[1];
    }  
    
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public int getSelectedMonth() {
		return SelectedMonth;
	}
	
    /**
     * Set inside getView from the category and kept between calls; it forms the asset name as
     * prefix_pic.jpg.
     */
    String assetPrefix;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
        if (convertView == null) {  
               
            convertView=LayoutInflater.from(context).inflate(R.layout.listcontext, null);
                      
            holder = new ViewHolder();  
            holder.no_ellipsis = (TextView)convertView.findViewById(R.id.no_ellipsis);
            holder.hiddden_content2 = (TextView)convertView.findViewById(R.id.hiddden_content2);
            holder.hiddden_pic = (TextView)convertView.findViewById(R.id.hiddden_pic);
            holder.text_first_char_hint = (TextView)convertView.findViewById(R.id.text_first_char_hint);
            holder.re_01_tv_1 = (TextView)convertView.findViewById(R.id.re_01_tv_1);
            holder.re_01_tv_2 = (TextView)convertView.findViewById(R.id.re_01_tv_2);
            holder.re_02_01 = (TextView)convertView.findViewById(R.id.re_02_01);
            holder.re_02_inner_tv = (TextView)convertView.findViewById(R.id.re_02_inner_tv);
            holder.today=(ImageView)convertView.findViewById(R.id.today);
            holder.todayweek=(ImageView)convertView.findViewById(R.id.todayweek);
            holder.re_02_inner_iv = (ImageView)convertView.findViewById(R.id.re_02_inner_iv);
            holder.re_02_inner_ivback = (RelativeLayout)convertView.findViewById(R.id.re_02_inner_ivback);
            convertView.setTag(holder);  
               
        }else {  
            holder = (ViewHolder)convertView.getTag();  
        } 
        
        
        String titlename = GetData.getStringNoBlank((String)list.get(position).get("title"));
        
        holder.re_02_01.setText(titlename);
        
        
        
        String content=(String)list.get(position).get("content");
        
        holder.no_ellipsis.setText(content);
        
        // 发育
        
        if(category==1){
        	// Only the growth category marks a row by selectedIndex; the other categories mark a
        	// row by comparing dates further down.
        	assetPrefix="grow";
        	if(position == selectedIndex){
        		holder.todayweek.setVisibility(View.VISIBLE);
        	}else{
        		holder.todayweek.setVisibility(View.GONE);
        	}
        }
        else if(category==2)
        	assetPrefix="food";
        else if(category==3)
        	assetPrefix="feed";
        else if(category==4)
        	assetPrefix="act";
        else if(category==5)
        	assetPrefix="nurse";
        else if(category==6)
        	assetPrefix="natal";
        else if(category==7)
        	assetPrefix="ill";
        
        int pic=(Integer)list.get(position).get("pic");
        
        try {
        	// Sets a 4 dp left margin on the preview text. It then opens the asset for this
        	// category and picture number (category 2 with pic 12 opens food_12.jpg), decodes it
        	// with the sample size from Utility.computeSampleSize, and shows the image and its
        	// backing.
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.re_02_inner_tv.getLayoutParams();
        	params.setMargins(GetData.dip2px(context, 4), 0, 0, 0);
        	holder.re_02_inner_tv.setLayoutParams(params);
		
        	//加载图片
        	BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = Utility.computeSampleSize(opts, -1, 128*128);//缩放
			InputStream in = context.getAssets().open(assetPrefix + "_" +pic+".jpg");
			holder.re_02_inner_iv.setImageBitmap(BitmapFactory.decodeStream(in, null, opts));
			in.close();
			holder.re_02_inner_iv.setVisibility(View.VISIBLE);
			holder.re_02_inner_ivback.setVisibility(View.VISIBLE);
			
			//加载文字，最多30个字
			int length = content.length()>30?30:content.length();
			// The preview keeps at most the first 30 characters and always ends in "...", even
			// when the content is shorter.
			holder.re_02_inner_tv.setText(content.substring(0, length)+"...");
		} catch (IOException e) {			
			// A missing asset (pic 0) hides the image and preview, which a recycled row may carry.
			holder.re_02_inner_ivback.setVisibility(View.GONE);
			holder.re_02_inner_tv.setText("");
			e.printStackTrace();
		} 
        
        holder.hiddden_pic.setText(pic+"");

		
		int day=(Integer)list.get(position).get("day");
    	// birth_month goes straight to Calendar.set, which takes a zero-based month, while
    	// Now_month is made one-based before it is compared with current_month. The Calendar rolls
    	// overflowing days into later months: for a birth on day 30 of month 0 and a day offset of
    	// 5, the date is 34, which shows here as 2月3日.
    	calendarNow.set(birth_year, birth_month, birth_day+day-1);
		int Now_year=calendarNow.get(Calendar.YEAR);
		int Now_month=calendarNow.get(Calendar.MONTH)+1;
		int Now_day=calendarNow.get(Calendar.DATE);
		//在非生长发育的位置，判断是不是当前的日期
		if(category!=1){
			// Only categories other than growth show the today marker, and only when the computed
			// date equals the current date given to the constructor.
			if(current_year == Now_year && current_month == Now_month && current_day == Now_day){
				holder.today.setVisibility(View.VISIBLE);
			}else{
				holder.today.setVisibility(View.GONE);
			}
		}
		
		int NowDayInWeek=calendarNow.get(Calendar.DAY_OF_WEEK); 
		
		holder.re_01_tv_1.setText(Now_month+"月"+Now_day+"日");
		holder.re_01_tv_2.setText(weekNames[NowDayInWeek-1]);
        
		// Day offsets fall into 30-day months by truncating day/30.001: days 1 to 30 give 0, days
		// 31 to 60 give 1, and day 61 gives 2.
		int NowPoint=(int)(day/30.001);//整除
		int PreviousPoint = 0;
		
		int index = position - 1;
		boolean allow=false;
		// The first row has no previous entry. The exception path hides the header, sets it to
		// month 0 and sets allow, leaving PreviousPoint at 0, so the first row shows a header only
		// when its own month is not 0.
		try {   
			PreviousPoint=(Integer)list.get(index).get("day");
			PreviousPoint=(int)(PreviousPoint/30.001);//整除
		}catch(Exception e){  
        	holder.text_first_char_hint.setVisibility(View.GONE);  
        	holder.text_first_char_hint.setText("宝宝0个月"); 
        	holder.text_first_char_hint.setTag(1);
        	allow=true;
        }
		
		// A header appears where the month block changes from the previous row; day 30 followed by
		// day 31 gives 0 and then 1. Its tag holds the month plus one, and both category branches
		// set the same text and tag.
		if(NowPoint!=PreviousPoint)
		{
			holder.text_first_char_hint.setVisibility(View.VISIBLE);
			if(category==1)
			{
				holder.text_first_char_hint.setText("宝宝"+(NowPoint)+"个月");
				holder.text_first_char_hint.setTag(NowPoint+1);
			}
			else
			{
				holder.text_first_char_hint.setText("宝宝"+(NowPoint)+"个月"); 
				holder.text_first_char_hint.setTag(NowPoint+1);
			}
		}else{
			   // Other rows hide any header the recycled view may still show; allow keeps the
			   // state the first row got in the catch.
			   if(!allow)
				   holder.text_first_char_hint.setVisibility(View.GONE);  
		}
          
        return convertView;  
	}
      
}
