/*
 * Keeps a header TextView showing the baby's month ("宝宝N个月") in step with the list's first visible
 * row, starting from SelectedMonth-1. After the first three scroll callbacks, a row with a
 * non-blank hint marks a month boundary, and its Integer tag gives the month. On scrolling above
 * the last boundary seen, the header steps back one month once, until another boundary appears.
 */
package com.ci123.baby.slidingmenu.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ci123.baby.R;

public class MyListViewScrollListener implements AbsListView.OnScrollListener {
	TextView tv;
	boolean up = true;
	boolean ready = true;
	int indexOfHasContent = 0;
	int content = 0;
	String hintText;
	int first;
	int SelectedIndex,SelectedMonth;
	
	public MyListViewScrollListener(TextView tv,int selectedMonth,int selectedIndex) {
		super();
		this.tv = tv;
		this.SelectedMonth=selectedMonth;
		this.SelectedIndex=selectedIndex;
		
		tv.setText("宝宝"+(SelectedMonth-1)+"个月");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		 // The first three onScroll calls only count, so the constructor's text stays until the
		 // fourth call.
		 if(first<3){
			 first++;
		 }else{		
		View item = (View) view.getItemAtPosition(firstVisibleItem);
		TextView t_v = (TextView) item.findViewById(R.id.text_first_char_hint);              
		hintText = t_v.getText().toString();
		if (!"".equals(hintText)&&hintText.trim().length()!=0) {					
			up = true;		
			content =  (Integer) t_v.getTag();//content==月份                  
			indexOfHasContent = firstVisibleItem;					
			tv.setText("宝宝"+(content-1)+"个月");
		}	
						
					// If month 5 was seen at index 40, moving to 39 sets content to 4 and shows
					// "宝宝3个月". Setting up to false stops it from stepping back again.
					if (firstVisibleItem < indexOfHasContent && up) {                   
						content = content-1;                              
						tv.setText("宝宝"+(content-1)+"个月");
						up = false;
					}
			}				 								
	}

}
