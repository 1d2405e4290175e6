/*
 * Static helpers that read rows from several bundled SQLite databases into lists of HashMaps keyed
 * by column name, work out a baby's age in months and days from a birth date and a day number,
 * size images to the screen width, and fetch text or icon files over HTTP. The class holds no
 * fields of its own. The state it shares lives in the static Config fields that the three
 * setDateLine methods write, and in the database helper singletons, which each query method closes
 * along with its cursor before a normal return. Several methods chain together: getListFromJson
 * calls Request and then DownLoadPic for each icon, NotifyString reads the whole notice asset
 * through read, and the GetPicheight variants finish through dip2px.
 */
package com.ci123.baby.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.database.DBHelper_allfood;
import com.ci123.baby.database.DBHelper_ceping;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.database.DBHelper_task;
import com.ci123.baby.database.DBHelper_xunlian;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetData {

	/**
	 * Builds 360 consecutive dates, starting at the given year, 0-based month and day. Each entry
	 * holds the year, the Chinese month name indexed by month, and the day of month, all as
	 * strings.
	 */
	public static List<HashMap<String, String>> getScrollData(int year, int month, int day) {
		String cn_month[] = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
		List<HashMap<String, String>> list_time = new ArrayList<HashMap<String, String>>(); 
		Calendar calendar_previous= Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_previous.set(year, month, day);
		for (int i = 0; i < 360; i++) {
			HashMap<String, String> time = new HashMap<String, String>();  
			// Calendar is lenient, so setting the date and reading it back folds any overflow into
			// the counters. For example, 2023, 11, 32 reads back as 2024, 0, 1, and the next pass
			// goes on from the 2nd of January. Because the first pass also normalises, cn_month is
			// only indexed with 0 to 11 even when the caller passes an out-of-range month.
			calendar_previous.set(year, month, day);
			year = calendar_previous.get(Calendar.YEAR);
			month = calendar_previous.get(Calendar.MONTH);
			day = calendar_previous.get(Calendar.DAY_OF_MONTH);
			time.put("year", year + "");
			time.put("month", cn_month[month]);
			time.put("day", day + "");
			list_time.add(time);
			day++;
		}
		return list_time;
	}
	
	/**
	 * Walks the body table in ascending day order and adds an entry for each row whose day is at
	 * or below the requested day. The entry holds the boy and girl height and weight columns plus
	 * the requested day, not the row's own day.
	 */
	public static ArrayList<HashMap<String, Object>> getHweight(int day, Context context) {
		ArrayList<HashMap<String, Object>> list_Hweight = new ArrayList<HashMap<String, Object>>();
	        HashMap<String, Object> item = new HashMap<String, Object>();
	        DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(context);
	        SQLiteDatabase kidsguide = db.getReadableDatabase();
	        Cursor cursor = kidsguide.rawQuery("select * from body order by day asc", null);
	 		
	        while(cursor.moveToNext()) {
	        	int mydate = cursor.getInt(cursor.getColumnIndex("day"));
	 			// The first row past the requested day ends the walk. That row's values are not
	 			// added, and the cursor is stepped back onto the last row at or below the day.
	 			if (mydate>day) {
	 				cursor.moveToPrevious();
	 				break;
	 			}
	 			try {
	 				cursor.getString(cursor.getColumnIndex("boy_h"));
	 			} catch (Exception e) {
	 				cursor.moveToPrevious();
	 			}
	 			String boy_h = cursor.getString(cursor.getColumnIndex("boy_h"));
	 			String boy_w = cursor.getString(cursor.getColumnIndex("boy_w"));
	 			String girl_h = cursor.getString(cursor.getColumnIndex("girl_h"));
	 			String girl_w = cursor.getString(cursor.getColumnIndex("girl_w"));
	 			item.put("boy_h", boy_h);
	 			item.put("boy_w", boy_w );
	 			item.put("girl_h", girl_h);
	 			item.put("girl_w", girl_w);
	 			item.put("day", day);
	 			list_Hweight.add(item);
	        }
	 		
	 		cursor.close();
	 		kidsguide.close();
	        return list_Hweight;
	    }
	/**
	 * Returns the articles for one day, except those in category 1, in category order. One
	 * category-1 article is placed in front of them: the latest one whose day is at or before the
	 * requested day.
	 */
	public static ArrayList<HashMap<String, Object>> getContextData(int day, Context context) {
		ArrayList<HashMap<String, Object>> list_context = new ArrayList<HashMap<String, Object>>();
		DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(context);
		SQLiteDatabase kidsguide = db.getReadableDatabase(); 
		Cursor cursor = kidsguide.rawQuery("select * from articles where day='" + day + "' order by category asc" , null);
		
		while(cursor.moveToNext()) {
			int category = cursor.getInt(cursor.getColumnIndex("category"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			int pic = cursor.getInt(cursor.getColumnIndex("pic"));
			// Category-1 rows are left out here because a single one is picked by the second query
			// below and inserted at index 0.
			if (1!=category) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("category", category);
				item.put("title", title);
				item.put("content", content);
				item.put("pic", pic);
				item.put("day", day);
				list_context.add(item);
			}
		}
		cursor.close();
		cursor = kidsguide.rawQuery("select * from articles where category='1' order by day ASC", null);
		while(cursor.moveToNext()) {
			int mydate = cursor.getInt(cursor.getColumnIndex("day"));
			// When a later row is found, the cursor steps back to the last category-1 row at or
			// before the day. If no row is later, the loop leaves the cursor after the last row.
			if (mydate>day) {
				cursor.moveToPrevious();
				break;
			}
		}
		HashMap<String, Object> item1 = new HashMap<String, Object>();
		// Reading a column at an invalid cursor position throws, and the catch repairs the
		// position. Example with category-1 days 1, 8 and 15: day 10 reads row 8 directly. Day 0
		// leaves the cursor before the first row, so moveToNext lands on row 1. Day 20 leaves it
		// after the end, so moveToNext fails and moveToLast picks row 15. At least one category-1
		// row must exist, otherwise the reads below throw.
		try {
			cursor.getInt(cursor.getColumnIndex("category"));
		} catch (Exception e) {
			if (!cursor.moveToNext())
				cursor.moveToLast();
		}
		int category = cursor.getInt(cursor.getColumnIndex("category"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		int pic = cursor.getInt(cursor.getColumnIndex("pic"));
		item1.put("category", category);
		item1.put("title", title);
		item1.put("content", content);
		item1.put("pic", pic);
		item1.put("day", day);
		// Index 0 puts the selected category-1 article ahead of the day's other articles.
		list_context.add(0,item1);
		
		cursor.close();
		db.close();
		return list_context;
	}
	
	/**
	 * Multiplies by the screen density and adds 0.5 so the int cast rounds to the nearest pixel
	 * for non-negative values. For example, 7dp at density 1.5 gives 10.5 + 0.5, which is 11px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding. For example, 11px at density 1.5 gives 7.33 + 0.5,
	 * which truncates to 7dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Counts the whole months between a birth date and the date db_day - 1 days after it, so
	 * db_day 1 is the birth day itself, and stores the count in Config.k. The calendar_birth
	 * calendar only supplies actualMaximum, the length of the birth month, which is borrowed when
	 * the current day of month falls short.
	 */
	public static void setDateLine3(int db_day, int birth_year, int birth_month, int birth_day) {
		Calendar calendar_birth =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_birth.set(Calendar.YEAR, birth_year);
		calendar_birth.set(Calendar.MONTH, birth_month);
		int actualMaximum = calendar_birth.getActualMaximum(Calendar.DAY_OF_MONTH);   //月份天数
		calendar_birth.set(Calendar.DAY_OF_MONTH, birth_day);
		calendar_birth.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_birth.set(Calendar.MINUTE, 0); 
		calendar_birth.set(Calendar.SECOND, 0); 
		calendar_birth.set(Calendar.MILLISECOND, 0); 
		Calendar calendar_now =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_now.set(Calendar.YEAR, birth_year);
		calendar_now.set(Calendar.MONTH, birth_month);
		// The day can overflow and Calendar rolls it into later months. For example, a birth on 20
		// January (month 0) with db_day 15 gives day 34, which is 3 February.
		calendar_now.set(Calendar.DAY_OF_MONTH, birth_day + db_day - 1);
		calendar_now.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_now.set(Calendar.MINUTE, 0); 
		calendar_now.set(Calendar.SECOND, 0); 
		calendar_now.set(Calendar.MILLISECOND, 0); 
		int difference_months, difference_day;
		int year_now = calendar_now.get(Calendar.YEAR);
		int month_now = calendar_now.get(Calendar.MONTH);
		int day_now = calendar_now.get(Calendar.DAY_OF_MONTH);
		// A month counts as complete once day_now reaches birth_day - 1, because the count
		// includes the birth day. Birth 20 January with db_day 31 lands on 19 February: one month.
		// With 3 February, 3 is below 19, so months = 1 - 0 - 1 = 0 and days = 3 + 31 - 20 + 1 =
		// 15.
		if (year_now != birth_year) {
			if (day_now>birth_day-1) {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month;
				difference_day = day_now - birth_day + 1;
			} else if (day_now == birth_day-1) {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month;
			} else {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month - 1;
				difference_day = day_now + actualMaximum - birth_day + 1;
			}
		} else  {
			if (month_now == birth_month) {
				difference_months = 0;
				difference_day = day_now - birth_day + 1;
			} else if (day_now > birth_day-1){
				difference_months = month_now - birth_month;
				difference_day = day_now - birth_day + 1;
			} else if (day_now == birth_day-1) {
				difference_months = month_now - birth_month;
			} else {
				difference_months = month_now - birth_month - 1;
				difference_day = day_now + actualMaximum - birth_day + 1;
			}
		}
		// Both branches assign difference_months, so Config.k ends up equal to the month count.
		if (difference_months==0) {
			Config.k = 0;
		} else {
			Config.k = difference_months;
		}
	}
	/**
	 * Computes the same months-and-days age as setDateLine3 and shows it in the given TextViews.
	 * It also writes Config.k, and when at least one month has passed it writes
	 * Config.monthformorethan36 and Config.month. With zero months those two fields keep whatever
	 * values they held before.
	 */
	public static void setDateLine2(TextView tv_month, int db_day, TextView tv_day, int birth_year,
			int birth_month, int birth_day, TextView month_tv_cn,
			TextView day_tv_cn, TextView plus, TextView zheng) {
		Calendar calendar_birth =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_birth.set(Calendar.YEAR, birth_year);
		calendar_birth.set(Calendar.MONTH, birth_month);
		int actualMaximum = calendar_birth.getActualMaximum(Calendar.DAY_OF_MONTH);   //月份天数
		calendar_birth.set(Calendar.DAY_OF_MONTH, birth_day);
		calendar_birth.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_birth.set(Calendar.MINUTE, 0); 
		calendar_birth.set(Calendar.SECOND, 0); 
		calendar_birth.set(Calendar.MILLISECOND, 0); 
		Calendar calendar_now =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_now.set(Calendar.YEAR, birth_year);
		calendar_now.set(Calendar.MONTH, birth_month);
		calendar_now.set(Calendar.DAY_OF_MONTH, birth_day + db_day - 1);
		calendar_now.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_now.set(Calendar.MINUTE, 0); 
		calendar_now.set(Calendar.SECOND, 0); 
		calendar_now.set(Calendar.MILLISECOND, 0); 
		int difference_months, difference_day;
		int year_now = calendar_now.get(Calendar.YEAR);
		int month_now = calendar_now.get(Calendar.MONTH);
		int day_now = calendar_now.get(Calendar.DAY_OF_MONTH);
		if (year_now != birth_year) {
			if (day_now>birth_day-1) {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month;
				difference_day = day_now - birth_day + 1;
			} else if (day_now == birth_day-1) {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month;
				// An exact monthly anniversary gives zero days. Birth 20 January with db_day 31 is
				// 19 February, which shows 1 month and 0 days.
				difference_day = 0;
			} else {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month - 1;
				difference_day = day_now + actualMaximum - birth_day + 1;
			}
		} else  {
			if (month_now == birth_month) {
				difference_months = 0;
				difference_day = day_now - birth_day + 1;
			} else if (day_now > birth_day-1){
				difference_months = month_now - birth_month;
				difference_day = day_now - birth_day + 1;
			} else if (day_now == birth_day-1) {
				difference_months = month_now - birth_month;
				difference_day = 0;
			} else {
				difference_months = month_now - birth_month - 1;
				difference_day = day_now + actualMaximum - birth_day + 1;
			}
		}
		if (difference_months==0) {
			plus.setVisibility(View.GONE);
			tv_month.setVisibility(View.GONE);
			month_tv_cn.setVisibility(View.GONE);
		} else {
			tv_month.setVisibility(View.VISIBLE);
			month_tv_cn.setVisibility(View.VISIBLE);
			tv_month.setText(String.valueOf(difference_months));
			Config.monthformorethan36 = difference_months;

			Config.month = difference_months;
			if(Config.month == 0){
				Config.month = 1;
			}
		}
		// Later setVisibility calls win, so the order matters. plus is hidden whenever months or
		// days are zero and is re-shown below only when both are non-zero. For example, 0 months
		// 15 days shows just the day; 1 month 0 days shows the month with zheng; 2 months 3 days
		// shows month, plus and day.
		if (difference_day==0) {
			tv_day.setVisibility(View.GONE);
			day_tv_cn.setVisibility(View.GONE);
			zheng.setVisibility(View.VISIBLE);
			plus.setVisibility(View.GONE);
		} else {
			zheng.setVisibility(View.GONE);
			tv_day.setVisibility(View.VISIBLE);
			day_tv_cn.setVisibility(View.VISIBLE);
			tv_day.setText(String.valueOf(difference_day));
		}
		if (difference_day!=0 && difference_months!=0) {
			plus.setVisibility(View.VISIBLE);
		}
		if(difference_months==0) {
		Config.k = 0;
		} else {
		Config.k = difference_months;
		}
	}
	/**
	 * Same age calculation and view updates as setDateLine2, but among the Config fields it writes
	 * only Config.k.
	 */
	public static void setDateLineright(TextView tv_month, int db_day, TextView tv_day, int birth_year,
			int birth_month, int birth_day, TextView month_tv_cn,
			TextView day_tv_cn, TextView plus, TextView zheng) {
		Calendar calendar_birth =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_birth.set(Calendar.YEAR, birth_year);
		calendar_birth.set(Calendar.MONTH, birth_month);
		int actualMaximum = calendar_birth.getActualMaximum(Calendar.DAY_OF_MONTH);   //月份天数
		calendar_birth.set(Calendar.DAY_OF_MONTH, birth_day);
		calendar_birth.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_birth.set(Calendar.MINUTE, 0); 
		calendar_birth.set(Calendar.SECOND, 0); 
		calendar_birth.set(Calendar.MILLISECOND, 0); 
		Calendar calendar_now =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_now.set(Calendar.YEAR, birth_year);
		calendar_now.set(Calendar.MONTH, birth_month);
		calendar_now.set(Calendar.DAY_OF_MONTH, birth_day + db_day - 1);
		calendar_now.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_now.set(Calendar.MINUTE, 0); 
		calendar_now.set(Calendar.SECOND, 0); 
		calendar_now.set(Calendar.MILLISECOND, 0); 
		int difference_months, difference_day;
		int year_now = calendar_now.get(Calendar.YEAR);
		int month_now = calendar_now.get(Calendar.MONTH);
		int day_now = calendar_now.get(Calendar.DAY_OF_MONTH);
		if (year_now != birth_year) {
			if (day_now>birth_day-1) {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month;
				difference_day = day_now - birth_day + 1;
			} else if (day_now == birth_day-1) {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month;
				difference_day = 0;
			} else {
				difference_months = month_now + 12 * (year_now - birth_year) - birth_month - 1;
				difference_day = day_now + actualMaximum - birth_day + 1;
			}
		} else  {
			if (month_now == birth_month) {
				difference_months = 0;
				difference_day = day_now - birth_day + 1;
			} else if (day_now > birth_day-1){
				difference_months = month_now - birth_month;
				difference_day = day_now - birth_day + 1;
			} else if (day_now == birth_day-1) {
				difference_months = month_now - birth_month;
				difference_day = 0;
			} else {
				difference_months = month_now - birth_month - 1;
				difference_day = day_now + actualMaximum - birth_day + 1;
			}
		}
		if (difference_months==0) {
			plus.setVisibility(View.GONE);
			tv_month.setVisibility(View.GONE);
			month_tv_cn.setVisibility(View.GONE);
		} else {
			tv_month.setVisibility(View.VISIBLE);
			month_tv_cn.setVisibility(View.VISIBLE);
			tv_month.setText(String.valueOf(difference_months));
		}
		if (difference_day==0) {
			tv_day.setVisibility(View.GONE);
			day_tv_cn.setVisibility(View.GONE);
			zheng.setVisibility(View.VISIBLE);
			plus.setVisibility(View.GONE);
		} else {
			zheng.setVisibility(View.GONE);
			tv_day.setVisibility(View.VISIBLE);
			day_tv_cn.setVisibility(View.VISIBLE);
			tv_day.setText(String.valueOf(difference_day));
		}
		if (difference_day!=0 && difference_months!=0) {
			plus.setVisibility(View.VISIBLE);
		}
		if(difference_months==0) {
			Config.k = 0;
			} else {
			Config.k = difference_months;
			}
	}

	/**
	 * 全角转半角
	 * @param input String.
	 * @return 半角字符串
	 */
	    public static String ToDBC(String input) {
	    	// The input must be non-null, since toCharArray is called on it directly.
	    	char[] c = input.toCharArray();
	    	for (int i = 0; i< c.length; i++) {
	    		// 12288 is U+3000, the ideographic space, which maps to an ASCII space.
	    		if (c[i] == 12288) {
	    			c[i] = (char) 32;
	    			continue;
	    		}
	    		// Full-width forms from U+FF01 to U+FF5E sit 65248 above ASCII 33 to 126. For
	    		// example, full-width 'Ａ' (65313) becomes 'A' (65), and full-width '０' (65296)
	    		// becomes '0' (48).
	    		if (c[i]> 65280&& c[i]< 65375)
	    			c[i] = (char) (c[i] - 65248);
	    	}
	    	return new String(c);
	    }
	/**
	 * Builds a state-based background from up to three drawable resource ids. An id of -1 leaves
	 * that state without a drawable.
	 */
	public static StateListDrawable newSelector(Context context, int idNormal,  
            int idPressed, int idFocused) {  
        // StateListDrawable uses the first entry whose state set the view matches, so the more
        // specific sets are added first and the empty set last as the catch-all. An enabled,
        // pressed view gets pressed; an enabled, focused view gets focused; a disabled but focused
        // view reaches the focused entry below; a disabled, unfocused view falls to normal.
        StateListDrawable bg = new StateListDrawable();  
        Drawable normal = idNormal == -1 ? null : context.getResources().getDrawable(idNormal);  
        Drawable pressed = idPressed == -1 ? null : context.getResources().getDrawable(idPressed);  
        Drawable focused = idFocused == -1 ? null : context.getResources().getDrawable(idFocused);  
        // Pressed     
        bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);  
        // Focused     
        bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);  
        // Default     
        bg.addState( new int[] { android.R.attr.state_enabled }, normal);  
        bg.addState(new int[] { android.R.attr.state_focused }, focused);  
        bg.addState( new int [] {}, normal);  
        return bg;  
    }  

	/**
	 * Returns the article rows with the given id, which is bound as a query argument. Here pic and
	 * category are stored as Strings and day as an Integer, unlike getCategoryPages, where pic is
	 * an Integer, so callers must cast to match.
	 */
	public static List<HashMap<String, Object>> getitemPages(String id, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(context);
		SQLiteDatabase kidsguide = db.getReadableDatabase(); 
		Cursor cursor = kidsguide.rawQuery("select * from articles where id=?", new String[] { id });
		String title;
		String content;
		int pic;
		int day;
		int category;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			title = cursor.getString(cursor.getColumnIndex("title"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			pic = cursor.getInt(cursor.getColumnIndex("pic"));
			day = cursor.getInt(cursor.getColumnIndex("day"));
			category = cursor.getInt(cursor.getColumnIndex("category"));
			item.put("title", title);
			item.put("content", content);
			item.put("pic", pic+"");
			item.put("day", day);
			item.put("category", category+"");
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	
	/**
	 * Returns one category's articles whose pic is below 365, in day order. getCategoryPagesold
	 * returns the rows at or above the same threshold.
	 */
	public static List<HashMap<String, Object>> getCategoryPages(int category, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(context);
		SQLiteDatabase kidsguide = db.getReadableDatabase(); 
		Cursor cursor = kidsguide.rawQuery("select * from articles where category='"+ category +"' and pic<'365' order by day asc", null);
		String title;
		String content;
		int pic;
		int day;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			title = cursor.getString(cursor.getColumnIndex("title"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			pic = cursor.getInt(cursor.getColumnIndex("pic"));
			day = cursor.getInt(cursor.getColumnIndex("day"));
			item.put("title", title);
			item.put("content", content);
			item.put("pic", pic);
			item.put("day", day);
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	
	/**
	 * Returns every food_by_age row for one age, with all columns kept as Strings. The query has
	 * no order clause, so rows come in whatever order SQLite returns them.
	 */
	public static List<HashMap<String, Object>> getallfood(int age, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_allfood db = DBHelper_allfood.getInstance(context);
		SQLiteDatabase allfood = db.getReadableDatabase(); 
		Cursor cursor = allfood.rawQuery("select * from food_by_age where age='"+ age +"'", null);
		String type_name;
		String content;
		String pic;
		String tip;
		String food_name;
		String type_id;
		String bage;
		String eage;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			type_name = cursor.getString(cursor.getColumnIndex("type_name"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			pic = cursor.getString(cursor.getColumnIndex("pic"));
			tip = cursor.getString(cursor.getColumnIndex("tip"));
			food_name = cursor.getString(cursor.getColumnIndex("food_name"));
			type_id = cursor.getString(cursor.getColumnIndex("type_id"));
			bage = cursor.getString(cursor.getColumnIndex("bage"));
			eage = cursor.getString(cursor.getColumnIndex("eage"));
			item.put("type_name", type_name);
			item.put("content", content);
			item.put("pic", pic);
			item.put("tip", tip);
			item.put("type_id", type_id);
			item.put("food_name", food_name);
			item.put("bage", bage);
			item.put("eage", eage);
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	
	/**
	 * Complement of getCategoryPages: the same category filter and map layout, but only rows whose
	 * pic is at or above 365.
	 */
	public static List<HashMap<String, Object>> getCategoryPagesold(int category, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(context);
		SQLiteDatabase kidsguide = db.getReadableDatabase(); 
		Cursor cursor = kidsguide.rawQuery("select * from articles where category='"+ category +"' and pic>='365' order by day asc", null);
		String title;
		String content;
		int pic;
		int day;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			title = cursor.getString(cursor.getColumnIndex("title"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			pic = cursor.getInt(cursor.getColumnIndex("pic"));
			day = cursor.getInt(cursor.getColumnIndex("day"));
			item.put("title", title);
			item.put("content", content);
			item.put("pic", pic);
			item.put("day", day);
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	/**
	 * Returns the ceping rows whose title equals the month argument, in id order. The picture
	 * column is stored under the key pic, the same key getxunlianlist uses.
	 */
	public static List<HashMap<String, Object>> gettest(String month, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_ceping db = DBHelper_ceping.getInstance(context);
		SQLiteDatabase ceping = db.getReadableDatabase(); 
		Cursor cursor = ceping.rawQuery("select * from ceping where title=? order by id asc", new String[] { month });
		int id;
		String title;
		String content;
		String pic_url;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			id = cursor.getInt(cursor.getColumnIndex("id"));
			title = cursor.getString(cursor.getColumnIndex("title"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			pic_url = cursor.getString(cursor.getColumnIndex("picture"));
			item.put("id", id);
			item.put("title", title);
			item.put("content", content);
			item.put("pic", pic_url);
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	
	/**
	 * Returns the xunlian rows for one month, in id order, with picture_url stored under the key
	 * pic.
	 */
	public static List<HashMap<String, Object>> getxunlianlist(String month, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_xunlian db = DBHelper_xunlian.getInstance(context);
		SQLiteDatabase xunlian = db.getReadableDatabase(); 
		Cursor cursor = xunlian.rawQuery("select * from xunlian where month=? order by id asc", new String[] { month });
		int id;
		String title;
		String content;
		String pic_url;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			id = cursor.getInt(cursor.getColumnIndex("id"));
			title = cursor.getString(cursor.getColumnIndex("title"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			pic_url = cursor.getString(cursor.getColumnIndex("picture_url"));
			item.put("id", id);
			item.put("title", title);
			item.put("content", content);
			item.put("pic", pic_url);
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	
	
	/**
	 * Lists the item names of the xiangmu rows that belong to one ceping id.
	 */
	public static List<HashMap<String, Object>> gettestlittle(String ceping_id, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_ceping db = DBHelper_ceping.getInstance(context);
		SQLiteDatabase ceping = db.getReadableDatabase(); 
		Cursor cursor = ceping.rawQuery("select * from xiangmu where ceping_id=?", new String[] { ceping_id });
		String title;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			title = cursor.getString(cursor.getColumnIndex("xiangmu_name"));
			item.put("xiangmu_name", title);
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	
	
	/**
	 * Lists the item names of the xunlian_xiangmu rows that belong to one xunlian id.
	 */
	public static List<HashMap<String, Object>> gettrainicon(String xunlian_id, Context context) {
		List<HashMap<String, Object>> list_content = new ArrayList<HashMap<String, Object>>();
		DBHelper_xunlian db = DBHelper_xunlian.getInstance(context);
		SQLiteDatabase xunlian = db.getReadableDatabase(); 
		Cursor cursor = xunlian.rawQuery("select * from xunlian_xiangmu where xunlian_id=?", new String[] { xunlian_id });
		String title;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			title = cursor.getString(cursor.getColumnIndex("xiangmu_name"));
			item.put("xiangmu_name", title);
			list_content.add(item);
		}
		cursor.close();
		db.close();
		return list_content;
	}
	
	/**
	 * Removes whitespace runs; the tab, CR and LF alternatives are already covered by \s. Empty
	 * matches from \s* are replaced by "", which changes nothing. For example, "a b\tc" becomes
	 * "abc". Java's \s covers only ASCII whitespace here, so U+3000 stays. Null and empty input
	 * come back unchanged.
	 */
	public static String getStringNoBlank(String str) {
        if (str!=null && !"".equals(str)) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            String strNoBlank = m.replaceAll("");
            return strNoBlank;
        }else {
            return str;
        }
    }
	/**
	 * Finds the row of content that covers today, measured from the start date temp_year,
	 * temp_month, temp_day. A row's day number comes from its Integer id minus 743, with day 1
	 * being the start date. Returns {row index, month number counted from 1}, or {-1, -1} when no
	 * row's date is after or equal to today.
	 */
	public static int[] getSelectedallfood(int i, int temp_year, int temp_month, int temp_day,
			List<HashMap<String, Object>> content) { 
		int selectedPosition[] = {-1,-1};
		Calendar calendar_date =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_date.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_date.set(Calendar.MINUTE, 0); 
		calendar_date.set(Calendar.SECOND, 0); 
		calendar_date.set(Calendar.MILLISECOND, 0);
		// Today at midnight, compared against each row's date at midnight.
		long todayate_miliseconds = calendar_date.getTimeInMillis();
		int NowYear = calendar_date.get(Calendar.YEAR);
		int NowMonth = calendar_date.get(Calendar.MONTH);
		int NowDay = calendar_date.get(Calendar.DAY_OF_MONTH);
		for (int k = 0; k < content.size(); k++) {
			int list_day = (Integer) content.get(k).get("id")-743;
			calendar_date.set(Calendar.YEAR, temp_year);
			calendar_date.set(Calendar.MONTH, temp_month);
			calendar_date.set(Calendar.DAY_OF_MONTH, temp_day + list_day-1);
			calendar_date.set(Calendar.HOUR_OF_DAY, 0); 
			calendar_date.set(Calendar.MINUTE, 0); 
			calendar_date.set(Calendar.SECOND, 0); 
			calendar_date.set(Calendar.MILLISECOND, 0);
			long dateline_miliseconds = calendar_date.getTimeInMillis();
			long difference_time = todayate_miliseconds - dateline_miliseconds;
			// The first row dated after today means the row before it is the latest one that has
			// started.
			if (difference_time<0) {
				selectedPosition[0] = k - 1;
				// for the first entry k - 1 is out of range, so that entry itself is used
				try {
					calendar_date.set(temp_year, temp_month, (Integer) content.get(k-1).get("id")+temp_day-1-743);
				} catch (Exception e) {
					calendar_date.set(temp_year, temp_month, (Integer) content.get(k).get("id")+temp_day-1-743);
				}
				// Month number of the chosen row. For example, a start of 5 March (month 2) and
				// row day 40 gives 13 April (month 3), so 3 - 2 + 1 = 2.
				selectedPosition[1] = calendar_date.get(Calendar.MONTH) - temp_month+1;
				break;
			} else if (NowYear == calendar_date.get(Calendar.YEAR) && NowMonth == calendar_date.get(Calendar.MONTH) && (NowDay == calendar_date.get(Calendar.DAY_OF_MONTH))) {
				selectedPosition[0] = k ;
				int difference_months;
				if (NowMonth >= temp_month) {
					difference_months = NowMonth - temp_month + 1;
				} else {
					difference_months = NowMonth - temp_month + 13;
				}
				selectedPosition[1] = difference_months;
				break;
			}
		}
		return selectedPosition;
	}
	
	
	/**
	 * Same search as getSelectedallfood, but each row's day number is read directly from its
	 * Integer day key. Rows such as those built by getCategoryPages carry that key.
	 */
	public static int[] getSelected(int i, int temp_year, int temp_month, int temp_day,
			List<HashMap<String, Object>> scroll_date) { 
		int selectedPosition[] = {-1,-1};
		Calendar calendar_date =  Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar_date.set(Calendar.HOUR_OF_DAY, 0); 
		calendar_date.set(Calendar.MINUTE, 0); 
		calendar_date.set(Calendar.SECOND, 0); 
		calendar_date.set(Calendar.MILLISECOND, 0);
		long todayate_miliseconds = calendar_date.getTimeInMillis();
		int NowYear = calendar_date.get(Calendar.YEAR);
		int NowMonth = calendar_date.get(Calendar.MONTH);
		int NowDay = calendar_date.get(Calendar.DAY_OF_MONTH);
		for (int k = 0; k < scroll_date.size(); k++) {
			int list_day = (Integer) scroll_date.get(k).get("day");
			calendar_date.set(Calendar.YEAR, temp_year);
			calendar_date.set(Calendar.MONTH, temp_month);
			calendar_date.set(Calendar.DAY_OF_MONTH, temp_day + list_day-1);
			calendar_date.set(Calendar.HOUR_OF_DAY, 0); 
			calendar_date.set(Calendar.MINUTE, 0); 
			calendar_date.set(Calendar.SECOND, 0); 
			calendar_date.set(Calendar.MILLISECOND, 0);
			long dateline_miliseconds = calendar_date.getTimeInMillis();
			long difference_time = todayate_miliseconds - dateline_miliseconds;
			if (difference_time<0) {
				selectedPosition[0] = k - 1;
				// for the first entry k - 1 is out of range, so that entry itself is used
				try {
					calendar_date.set(temp_year, temp_month, (Integer) scroll_date.get(k-1).get("day")+temp_day-1);
				} catch (Exception e) {
					calendar_date.set(temp_year, temp_month, (Integer) scroll_date.get(k).get("day")+temp_day-1);
				}
				selectedPosition[1] = calendar_date.get(Calendar.MONTH) - temp_month+1;
				break;
			} 
				else if (NowYear == calendar_date.get(Calendar.YEAR) && NowMonth == calendar_date.get(Calendar.MONTH) && (NowDay == calendar_date.get(Calendar.DAY_OF_MONTH))) {
					selectedPosition[0] = k;
					int difference_months;
					if (NowMonth >= temp_month) {
						difference_months = NowMonth - temp_month + 1;
					} else {
						difference_months = NowMonth - temp_month + 13;
					}
					selectedPosition[1] = difference_months;
					break;
				}
		}
		return selectedPosition;
	}
	
	
	/**
	 * Returns the renwu rows for one month and stage, keeping title and content as Strings and the
	 * flag and id columns as Integers.
	 */
	public static List<HashMap<String, Object>> getTaskData(int month, int stage, Context context) {
		List<HashMap<String, Object>> list_task = new ArrayList<HashMap<String, Object>>();
		DBHelper_task db = DBHelper_task.getInstance(context);
		SQLiteDatabase mamatask = db.getReadableDatabase(); 
		Cursor cursor = mamatask.rawQuery("select * from renwu where month='" + month + "' and stage='"+ stage+"'", null);
		while(cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("title", cursor.getString(cursor.getColumnIndex("title")));
			item.put("important", cursor.getInt(cursor.getColumnIndex("important")));
			item.put("type", cursor.getInt(cursor.getColumnIndex("type")));
			item.put("content", cursor.getString(cursor.getColumnIndex("content")));
			item.put("done", cursor.getInt(cursor.getColumnIndex("done")));
			item.put("stage", cursor.getInt(cursor.getColumnIndex("stage")));
			item.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			list_task.add(item);
		}
		cursor.close();
		db.close();
		return list_task;
	}
	/**
	 * Returns the title and tip of each tieshi row for one month and stage.
	 */
	public static List<HashMap<String, Object>> getTaskDatatiesi(int month, int stage, Context context) {
		List<HashMap<String, Object>> list_task = new ArrayList<HashMap<String, Object>>();
		DBHelper_task db = DBHelper_task.getInstance(context);
		SQLiteDatabase mamatask = db.getReadableDatabase(); 
		Cursor cursor = mamatask.rawQuery("select * from tieshi where month='" + month + "' and stage='"+ stage+"'", null);
		while(cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("title", cursor.getString(cursor.getColumnIndex("title")));
			item.put("tip", cursor.getString(cursor.getColumnIndex("tip")));
			list_task.add(item);
		}
		cursor.close();
		db.close();
		return list_task;
	}
	/**
	 * The childbirth preference must hold three hyphen-separated integers, year, 1-based month and
	 * day, or parsing throws. The month is shifted to Calendar's 0-based form.
	 */
	public static int getWeek(Context context) {
        SharedPreferences childbirth_pre = context.getSharedPreferences("childbirth", 0);
  	    String childbirth = childbirth_pre.getString("childbirth", "");
  	    String[] split = childbirth.split("[-]");
  	    int year = Integer.parseInt(split[0]);
  	    int month = Integer.parseInt(split[1])-1;
  	    int day = Integer.parseInt(split[2]);
		  
		  Calendar calendar_now = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		  long dateline_miliseconds = calendar_now.getTimeInMillis();
		  calendar_now.set(Calendar.YEAR, year);
		  calendar_now.set(Calendar.MONTH, month);
		  calendar_now.set(Calendar.DAY_OF_MONTH, day);
		  calendar_now.set(Calendar.HOUR_OF_DAY, 0); 
		  calendar_now.set(Calendar.MINUTE, 0); 
		  calendar_now.set(Calendar.SECOND, 0);
		  
		  // Counts whole days between now and midnight of the stored date, plus one so the date
		  // itself is day 1. For example, a date of 1 March read at 14:00 on 10 March gives 9 + 1
		  // = 10. Math.abs makes a future date count forward the same way.
		  long diff = Math.abs(dateline_miliseconds - calendar_now.getTimeInMillis()); 
		  int db_day = (int) (diff / (24 * 60 * 60 * 1000)) + 1;
		  
		  	DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(context);
	        SQLiteDatabase kidsguide = db.getReadableDatabase();
	        Cursor cursor = kidsguide.rawQuery("select * from body order by day asc", null);
	 		
	        while(cursor.moveToNext()) {
	        	int mydate = cursor.getInt(cursor.getColumnIndex("day"));
	 			if (mydate>db_day) {
	 				cursor.moveToPrevious();
	 				break;
	 			}
	        }
	        int week;
	        // If db_day is past every row, the loop leaves the cursor after the end. The first
	        // read throws, and stepping back reads the last row's week. If db_day is below the
	        // first row's day, the cursor stays before the first row and the second read throws to
	        // the caller.
	        try {
	        	week = cursor.getInt(cursor.getColumnIndex("week"));
			} catch (Exception e) {
				cursor.moveToPrevious();
				week = cursor.getInt(cursor.getColumnIndex("week"));
			}
	 		cursor.close();
	 		kidsguide.close();
			 return week;
	}
	
        /**
         * Sends a GET through the application's shared HttpClient factory. On status 200 it
         * returns the body; otherwise it shows an alert dialog through context and returns an
         * empty string. Exceptions from execute or reading propagate to the caller.
         */
        public static String Request(String urlStr,Context context) throws Exception{  
    		InputStream is = null;
    		StringBuilder Result = new StringBuilder(); 
                HttpGet httpRequest=new HttpGet(urlStr);    
                HttpClient httpClient=ApplicationEx.createHttpClient();  
                HttpResponse httpResponse=httpClient.execute(httpRequest);    
                if (httpResponse != null) {    
                        //请求成功    
                        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {    
                                is = httpResponse.getEntity().getContent();   
                                
                        }    
                        else {    
                        	new AlertDialog.Builder(context).setTitle("提示").setMessage("Sorry,您的网络请求出错啦！").setPositiveButton("确定", null).create().show();
                        }    
                }
                else {
                	new AlertDialog.Builder(context).setTitle("提示").setMessage("Sorry,您的网络请求出错啦！").setPositiveButton("确定", null).create().show();
            		 }
                if (is == null)
                        return "";
                // No charset is given, so the platform default is used, which is UTF-8 on Android.
                // readLine drops line breaks and the lines are joined directly, so "a\nb" comes
                // back as "ab".
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
        		while (true) {
        			// read the response line by line
        			String tempLine = br.readLine();
        			if (tempLine == null)
        				break;

        			// add the line to the result
        			Result.append(tempLine);
        		}
        		return Result.toString();
        					
      } 
        
        /**
         * Returns every diary row, newest diarydate first. Columns are read by position, so this
         * depends on id, date, image and content being columns 0 to 3 of the table.
         */
        public static List<HashMap<String, Object>> getDiaryData(Context context) {
	    	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	    	DBHelper_diary myDiarys = DBHelper_diary.getInstance(context);
	    	SQLiteDatabase db = myDiarys.getWritableDatabase();
	    	Cursor cursor = db.rawQuery("select * from diarys order by diarydate desc", null);
	    	if (cursor.getCount() != 0) {
	    		// 将数据库所有数据加入到list中
	    		while (cursor.moveToNext()) {
	    			HashMap<String, Object> map = new HashMap<String, Object>();
	    			map.put("id", cursor.getInt(0));// 添加id
	    			map.put("date", cursor.getString(1));// 添加日期
	    			map.put("image", cursor.getString(2));// 添加图片名称
	    			map.put("content", cursor.getString(3));// 添加内容
	    			list.add(map);
	    		}
	    	}
	    	cursor.close();
	    	db.close();
			return list;
	    }
        /**
         * Like getDiaryData, but only rows whose synced column is NULL, and it also reads column 6
         * as diarydate.
         */
        public static List<HashMap<String, Object>> getDiaryDatabackup(Context context) {
	    	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	    	DBHelper_diary myDiarys = DBHelper_diary.getInstance(context);
	    	SQLiteDatabase db = myDiarys.getWritableDatabase();
	    	Cursor cursor = db.rawQuery("select * from diarys where synced is null order by diarydate desc", null);
	    	if (cursor.getCount() != 0) {
	    		// 将数据库所有未同步数据加入到list中
	    		while (cursor.moveToNext()) {
	    			HashMap<String, Object> map = new HashMap<String, Object>();
	    			map.put("id", cursor.getInt(0));// 添加id
	    			map.put("date", cursor.getString(1));// 添加日期
	    			map.put("image", cursor.getString(2));// 添加图片名称
	    			map.put("content", cursor.getString(3));// 添加内容
	    			map.put("diarydate", cursor.getString(6));// 添加日记日期
	    			list.add(map);
	    		}
	    	}
	    	cursor.close();
	    	db.close();
	    	return list;
	}
        
        public static String read(Context context) throws IOException {
    		// open the plist file that contains the notices
    		InputStream myFile = context.getAssets().open("notice.plist");

    		// put the context of the file into a String
    		InputStreamReader input = new InputStreamReader(myFile, "UTF-8");
    		// Unlike Request, each line gets its "\n" back, so the plist keeps its line structure
    		// for the patterns in NotifyString.
    		BufferedReader br = new BufferedReader(input);
    		String notice = "";

    		// read the whole file
    		while (true) {
    			// read the notice of the plist document line by line
    			String tempLine = br.readLine();
    			if (tempLine == null)
    				break;

    			// add the line to the notice
    			notice += tempLine + "\n";
    		}

    		// return the whole file content
    		return notice;
    	}
    	
        /**
         * The literal "<key>" right before the week number keeps week 1 from matching
         * <key>11</key>. \s+ lets the <string> sit on the next line. Because . does not cross line
         * ends, the greedy (.*) stays on that one line.
         */
        public static String NotifyString(Context context, int week)
    			throws IOException {
    		// set up a pattern that searches for the text describing the
    		// notification
    		// encompassing the given week.
    		Pattern pattern = Pattern.compile("<key>" + week
    				+ "</key>\\s+<string>(.*)</string>");

    		String notice = read(context);

    		// this matcher will search for the pattern through the context of the
    		// notice
    		// plist
    		Matcher matcher = pattern.matcher(notice);

    		// keep the last match of the key and its <string> part
    		while (matcher.find()) {
    			// With no match, notice stays the whole file. The next pass then takes the last
    			// <string> line in the file.
    			notice = matcher.group();
    		}

    		// reinitilize the matcher to the stuff in the <string> part of the
    		// notice
    		matcher = Pattern.compile("<string>(.*)</string>").matcher(notice);

    		// as long as there is a pattern that corresponds to the pattern being
    		// searched do the following
    		while (matcher.find()) {
    			notice = matcher.group();
    		}

    		// strip the <string> and </string> tags and return
    		// the resulting notice string
    		return notice.replaceAll("</?string>", "");
    	}
    	
        public static List<HashMap<String, String>> getListFromJson(Context context){
        	List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();  
    		try {
    			// Expects a JSON array of objects, each with name, desc, icon and apk strings.
    			String jsonStr = Request("http://203.0.113.10/mobile/android_baby/recommendApp.php",context);
    			JSONArray jarray = new JSONArray(jsonStr);
    			HashMap<String, String> item;
    			for (int i = 0; i < jarray.length(); i++) {
    				item = new HashMap<String, String>();
    				JSONObject json_array_son = (JSONObject) jarray.opt(i);// 取出数组中的每一个值,以json格式
				item.put("name",json_array_son.getString("name"));
				item.put("desc", json_array_son.getString("desc"));
				String icon = json_array_son.getString("icon");
				item.put("icon", icon);
    		
				/**
				 * JSON解析之后，下载文件，已便日后读取
				 * **/
				DownLoadPic(icon);
				item.put("apk", json_array_son.getString("apk"));
				list.add(item);
			}
    		} catch (Exception e) {
                e.printStackTrace();
        }
		return list;
}
        
        /**
         * Caches a file under the app's files directory, named from the URL's last two path
         * segments joined by an underscore: ".../icons/a.png" becomes "icons_a.png". An existing
         * file with that name counts as cached and skips the download.
         */
        public static void DownLoadPic(String downloadUrl) {
    		
    		InputStream is = null;
    		String direpath = "/data/data/com.ci123.baby/files/";
    		/**
    		 * download the pics as cache
    		 * **/
    		String split[] = downloadUrl.split("[/]");
    		int size = split.length;
    		String name = split[size -2] + "_" + split[size -1];
    		File path = new File(direpath);
    		File f = new File(direpath + name);
    		if (!path.exists()) {
    			path.mkdirs();
    		}
    		boolean exists = f.exists();
    		try {
    			if (!exists) {
    				f.createNewFile();//建资料和图片的临时存放处
    					
    					HttpClient http_client = ApplicationEx.createHttpClient();
    					HttpGet http_request = new HttpGet(downloadUrl);
    					HttpResponse http_response = http_client.execute(http_request);
    					if (http_response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    						is = http_response.getEntity().getContent();
    					} else {
    						// Throwing sends a non-200 response to the catch, which removes the
    						// empty placeholder file.
    						throw new IOException(http_response.getStatusLine().toString());
    					}

    					// Copies the body to the file in 1024-byte chunks until read returns -1.
    					OutputStream os = new FileOutputStream(f);
    					byte[] b = new byte[1024];
    					int len = is.read(b);
    					while (-1 != len) {
    						os.write(b, 0, len);// 读取文件并写入本地
    						len = is.read(b);
    					}
    					os.close();
    					is.close();
    				}
    		} catch(Exception e) {
    			f.delete();// no empty file is left behind, so the next call downloads again
    			e.printStackTrace();
    		}
    	}

		
        /**
         * Converts the screen width to dp, scales it to a 200:320 height, and converts back to
         * pixels. For example, 720px at density 2 is 360dp, which gives 225dp and then 450px,
         * about 200/320 of the pixel width.
         */
        public static int GetPicheight(Activity context) {
    		// 获取屏幕分辨率
    		DisplayMetrics metric = new DisplayMetrics();
    		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
    		int width = metric.widthPixels;
    		float density = metric.density;
    		float BL = width / density;
    		float pic_height = 200f * BL / 320f;
    		return dip2px(context, pic_height);
    	}
    	
        /**
         * Same as GetPicheight with a 440:320 ratio. For example, 720px at density 2 is 360dp,
         * which gives 495dp and then 990px.
         */
        public static int GetPicheight3(Activity context) {
    		// 获取屏幕分辨率
    		DisplayMetrics metric = new DisplayMetrics();
    		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
    		int width = metric.widthPixels;
    		float density = metric.density;
    		float BL = width / density;
    		float pic_height = 440f * BL / 320f;
    		return dip2px(context, pic_height);
    	}
    	
        /**
         * Same as GetPicheight with a 155:320 ratio. For example, 360dp gives 174.375dp, which is
         * 348.75px and rounds to 349px.
         */
        public static int GetPicheight2(Activity context) {
    		// 获取屏幕分辨率
    		DisplayMetrics metric = new DisplayMetrics();
    		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
    		int width = metric.widthPixels;
    		float density = metric.density;
    		float BL = width / density;
    		float pic_height = 155f * BL / 320f;
    		return dip2px(context, pic_height);
    	}
}
