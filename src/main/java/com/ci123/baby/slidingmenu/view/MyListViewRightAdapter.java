/*
 * Binds a list of day entries, held as maps keyed "title", "content", "pic" and "day", to rows of
 * a ListView. The constructor stores the category, birth date and current date, and asks
 * GetData.getSelected for a selected row and month, which callers read back through the two
 * getters. For each row, getView reuses or inflates a view holder and sets the title and full
 * text. It loads a thumbnail from the assets, named from the category and "pic", and fills a
 * shortened preview. It then turns the row's "day" offset from birth into a date, marks today's
 * row, shows the day count from today and passes the ApplicationEx date to
 * GetData.setDateLineright.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyListViewRightAdapter extends BaseAdapter{
		List<HashMap<String, Object>> list;
		Context context;
		/**
		 * Element 0 and element 1 of the pair returned by GetData.getSelected; they are fixed at
		 * construction and are not updated when rows are bound.
		 */
		int selectedIndex,SelectedMonth;
		String[] weekNames = {"周日","周一","周二","周三","周四","周五","周六"};
		/**
		 * Whole days from today to the date of the row bound most recently; it is recomputed on
		 * every getView call.
		 */
		long apartday;
		int birth_year,birth_month,birth_day,category;
		/**
		 * One Calendar shared by every getView call; each call overwrites only its year, month and
		 * day, so the time-of-day fields keep the values taken at construction.
		 */
		Calendar calendarNow;
		int year,month,dayforlist;
		 /**
		  * Asset name prefix chosen from category on each bind; a category outside 1 to 7 leaves
		  * whatever value it held before, which is null on the first bind.
		  */
		 String en;
		 int current_year,current_month,current_day,BornDay;
		
		
		public MyListViewRightAdapter(List<HashMap<String, Object>> list,Context context,int category,int birth_year,int birth_month, int birth_day,int current_year,int current_month, int current_day) {
			
		        this.list = list;
		        this.context = context;
		        this.current_year=current_year;
		        this.current_month=current_month;
		        this.current_day=current_day;
		        this.category=category;
		        this.birth_year=birth_year;
		        this.birth_month=birth_month;
		        this.birth_day=birth_day;
		        this.calendarNow=Calendar.getInstance();
		        // getSelected is called twice with the same arguments; the first call supplies the
		        // row index and the second supplies the month.
		        this.selectedIndex=GetData.getSelected(category, birth_year, birth_month, birth_day,list)[0];
		        this.SelectedMonth=GetData.getSelected(category, birth_year, birth_month, birth_day,list)[1];

		   
		    }

		    @Override
		    public int getCount() {
		        return list.size();
		    }

		    @Override
		    public Object getItem(int position) {
		    	
		        // Returns a freshly inflated row View for the position rather than the backing
		        // map, because no recycled view is passed to getView.
		        return getView(position, null,null);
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
			
		  
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        ViewHolder holder = null;
		        // Child views are looked up only when a row is first inflated, then cached in the
		        // holder through setTag; recycled rows reuse that holder.
		        if (convertView == null) {

		            holder=new ViewHolder();  
		              
		            convertView = LayoutInflater.from(context).inflate(R.layout.listcontextofrignt, null);
		            
		         
		            holder.no_ellipsis=(TextView)convertView.findViewById(R.id.no_ellipsis);
		            
		            holder.hiddden_pic=(TextView)convertView.findViewById(R.id.hiddden_pic);
		            
		            holder.te1 = (TextView)convertView.findViewById(R.id.te1);
		            holder.te2 = (TextView)convertView.findViewById(R.id.te2);

		            holder.te3 = (TextView)convertView.findViewById(R.id.te3);
		            holder.month_tv= (TextView)convertView.findViewById(R.id.month);
		            holder.day_tv= (TextView)convertView.findViewById(R.id.day);
		            holder.month_tv_cn= (TextView)convertView.findViewById(R.id.month_cn);
		            holder.day_tv_cn= (TextView)convertView.findViewById(R.id.day_cn);
		            holder.plus= (TextView)convertView.findViewById(R.id.plus);
		            holder.zheng= (TextView)convertView.findViewById(R.id.zheng);
		            holder.re_02_01= (TextView)convertView.findViewById(R.id.re_02_01);
		            
		        	holder.re_02_inner_tv=(TextView) convertView.findViewById(R.id.re_02_inner_tv);//概要
                	holder.today= (ImageView)convertView.findViewById(R.id.today);
					holder.re_02_inner_iv=(ImageView) convertView.findViewById(R.id.re_02_inner_iv);//图标
					holder.re_02_inner_ivback=(RelativeLayout) convertView.findViewById(R.id.re_02_inner_ivback);
		          
		            convertView.setTag(holder); 
		        } else { 
		            holder=(ViewHolder)convertView.getTag(); 

		        }     
		        
		        //设置小标题
		        String re_02_01 = GetData.getStringNoBlank((String) (list.get(position).get("title")));
		        holder.re_02_01.setText(re_02_01);                           
		        
		        //设置内容
		        
		         String re_02_con = GetData.getStringNoBlank((String) (list.get(position).get("content")));
		         // The hidden full copy and both preview lengths below are taken from this
		         // converted text, not from the raw "content" value.
		         re_02_con = GetData.ToDBC(re_02_con);
		         holder.no_ellipsis.setText(re_02_con);
		         if (category==1){
		        	 en="grow";
		         }else if(category==2){
		        	 en="food";
		         }else if(category==3){
		        	 en="feed";
		         }else if(category==4){
		        	 en="act";
		         }else if(category==5){
		        	 en="nurse";
		         }else if(category==6){
		        	 en="natal";
		         }else if(category==7){
		        	 en="ill";
		         }		         
		         // The "pic" value must be an Integer; a missing key makes the unboxing throw
		         // NullPointerException.
		         int picvalue=(Integer) (list.get(position).get("pic"));
		         /*设置缩略图*/
		        try {
		        	RelativeLayout.LayoutParams nowPic = (RelativeLayout.LayoutParams) holder.re_02_inner_tv.getLayoutParams();
		        	// The preview text is shifted 4dp to the right so it sits beside the
		        	// thumbnail; the catch branch sets this margin back to 0.
		        	nowPic.setMargins(GetData.dip2px(context, 4), 0, 0, 0);//4dp 换算成像素
		        	holder.re_02_inner_tv.setLayoutParams(nowPic);	        	
		        	BitmapFactory.Options opts = new BitmapFactory.Options();
		        	// The sample size is computed with a pixel budget of 128*128 = 16384 and is
		        	// passed to decodeStream, so the thumbnail is decoded already scaled down.
		        	opts.inSampleSize= Utility.computeSampleSize(opts, -1, 128*128);
		        	// For example, category 2 with pic 15 opens "food_15.jpg"; when the asset is
		        	// missing, open throws IOException and the no-picture branch below runs.
		        	InputStream in = this.context.getAssets().open(en+"_"+picvalue+".jpg");
		        	Bitmap bmp=BitmapFactory.decodeStream(in,null,opts);
		        	in.close();
		    	  	holder.re_02_inner_iv.setImageBitmap(bmp);//缩略图
		    	  	holder.re_02_inner_iv.setVisibility(View.VISIBLE);
		    	  	holder.re_02_inner_ivback.setVisibility(View.VISIBLE);
		    	  	int nint;
		    	  	// With a thumbnail, the preview holds up to 30 characters and "..." is always
		    	  	// appended: 45 characters give the first 30 plus "...", and 12 characters give
		    	  	// all 12 plus "...".
		    	  	if (re_02_con.length() >30) {
						nint = 30;
					} else {
						nint = re_02_con.length();
					}
		    	  	holder.re_02_inner_tv.setText(re_02_con.substring(0, nint) + "...");
				} catch (IOException e) {		  
					e.printStackTrace();	
			  		holder.re_02_inner_iv.setVisibility(View.GONE);
			  		holder.re_02_inner_ivback.setVisibility(View.GONE);
		    	   	RelativeLayout.LayoutParams nowPic = (RelativeLayout.LayoutParams) holder.re_02_inner_tv.getLayoutParams();
		        	nowPic.setMargins(0, 0, 0, 0);
		        	holder.re_02_inner_tv.setLayoutParams(nowPic);	  
			  		holder.re_02_inner_iv.setVisibility(View.GONE);
			  		holder.re_02_inner_ivback.setVisibility(View.GONE);
			  		int nint;
		    	  	if (re_02_con.length() >40) {
						nint = 40;
					} else {
						nint = re_02_con.length();
					}
		    	   	holder.re_02_inner_tv.setText(re_02_con.substring(0, nint) + "...");
				}	        
		        holder.hiddden_pic.setText(picvalue+"");//面包屑要用picvalue
		         
		         /*计算该条对应的日期*/
		         int a_day = (Integer) (list.get(position).get("day"));
		         // "day" is a 1-based offset from birth, and birth_month is passed straight to
		         // Calendar, so it is 0-based here. A lenient Calendar rolls over, so 30 January
		         // (month 0) with day 3 gives 32 January, which becomes 1 February.
		         calendarNow.set(birth_year,birth_month,birth_day+a_day-1);
		         int Now_year = calendarNow.get(Calendar.YEAR);
		         int Now_month = calendarNow.get(Calendar.MONTH)+1; 
		         int Now_day = calendarNow.get(Calendar.DAY_OF_MONTH); 
		         // For category 1 the today icon is not touched, so it keeps the layout default or
		         // the state left by the recycled row.
		         if(category!=1){
			         // Now_month is 1-based, so current_month must also be 1-based for today's row
			         // to match.
			         if (current_year==Now_year && current_month==Now_month && current_day==Now_day){
			        	 holder.today.setVisibility(View.VISIBLE);
			         }else{
			        	 holder.today.setVisibility(View.GONE);
			         }
		         }
		         year=ApplicationEx.year;
		         month=ApplicationEx.month;   
		         dayforlist=ApplicationEx.day;
		         // calendarEx is today at midnight; the ApplicationEx date read above is used only
		         // by setDateLineright.
		         Calendar calendarEx = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		         calendarEx.set(Calendar.HOUR_OF_DAY, 0);
		 		 calendarEx.set(Calendar.MINUTE, 0);
		 		 calendarEx.set(Calendar.SECOND, 0);

		 		 Calendar calendarOfDate = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		 		 calendarOfDate.set(Calendar.YEAR,Now_year);
		 		 calendarOfDate.set(Calendar.MONTH,Now_month-1);
		 		 calendarOfDate.set(Calendar.DAY_OF_MONTH,Now_day);
		 		 calendarOfDate.set(Calendar.HOUR_OF_DAY, 0);
		 		 calendarOfDate.set(Calendar.MINUTE, 0);
		 		 calendarOfDate.set(Calendar.SECOND, 0);

		 		 // Integer division by the milliseconds in a day. A row dated three days ahead
		 		 // gives 3 * 86400000 / 86400000 = 3, and past dates give negative counts.
		 		 apartday = (calendarOfDate.getTimeInMillis() - calendarEx.getTimeInMillis())/(1000*60*60*24);
		 		 
		         holder.te1.setText(apartday+"");   
		         
		         // The 1-based row number and the ApplicationEx date are handed to
		         // GetData.setDateLineright, which fills the month, day, Chinese-label, plus and
		         // zheng views.
		         GetData.setDateLineright(holder.month_tv,position+1, holder.day_tv, year,month, dayforlist, holder.month_tv_cn, holder.day_tv_cn, holder.plus, holder.zheng);
		         
		        return convertView;
		    }     
		    
		    /**
		     * Holds the child views of one inflated row so that rebinding a recycled row skips
		     * findViewById.
		     */
		    public final class ViewHolder{  
	        	public ImageView today;//今天新闻标示
				
	        	public TextView hiddden_pic;//面包屑
	        	public TextView month_tv;//数字
		        TextView day_tv;//数字
	        	
	        	public TextView no_ellipsis;//隐藏的未省略内容-不显示
				public  TextView re_02_inner_tv;//概要内容
				public  ImageView re_02_inner_iv;//概要图
				public  TextView re_02_01;//标题
				
				public  RelativeLayout re_02_inner_ivback;//图片背景
				
		         TextView te1;
		         TextView te2;
		         TextView te3;
		         TextView month_tv_cn;
		         TextView day_tv_cn;
		         TextView plus;
		         TextView zheng;
		    }
			
		}
