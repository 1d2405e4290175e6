/*
 * Keeps a header TextView showing the baby's age in years in step with the first visible row,
 * starting at "宝宝1岁". A row with a non-blank hint marks an age boundary, and its Integer tag holds
 * the age. Scrolling above the last boundary steps the header back one year once. Unlike the month
 * listener, it skips no early callbacks.
 */
package com.ci123.baby.slidingmenu.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ci123.baby.R;

import java.util.HashMap;
import java.util.List;

public class MyListViewinnerScrollListener implements AbsListView.OnScrollListener {
	TextView tv;
	boolean up = true;
	boolean ready = true;
	int indexOfHasContent = 0;
	int content = 0;
	String hintText;
	int first;
	int SelectedIndex,SelectedMonth;
	List<HashMap<String, Object>> list;
	
	public MyListViewinnerScrollListener(TextView tv,List<HashMap<String, Object>> list) {
		super();
		this.tv = tv;
		this.list=list;
		
		tv.setText("宝宝1岁");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
		View item = (View) view.getItemAtPosition(firstVisibleItem);
		// Any exception thrown here, such as a null row, a missing hint view or a tag that is not
		// an Integer, is swallowed and leaves the header unchanged.
		try{
			TextView t_v = (TextView) item.findViewById(R.id.text_first_char_hint);              
			hintText = t_v.getText().toString();
			if (!"".equals(hintText)&&hintText.trim().length()!=0) {					
				up = true;		
				content =  (Integer) t_v.getTag();//content==岁数                                   
				indexOfHasContent = firstVisibleItem;				
				tv.setText("宝宝"+(content-1)+"岁");
			}						
			// If age 3 was seen at index 20, moving to 19 sets content to 2 and shows "宝宝1岁"; up
			// then blocks further steps.
			if (firstVisibleItem < indexOfHasContent && up) {                   
				content = content-1;      
				tv.setText("宝宝"+(content-1)+"岁");
				up = false;
			}
		}catch(Exception e){

		}
			
	}

}
