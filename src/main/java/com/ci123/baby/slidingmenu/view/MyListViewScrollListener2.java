/*
 * Keeps a header TextView in step with the food group of the first visible row. It starts from a
 * label chosen by age. After the first three scroll callbacks, any row whose hint text is
 * non-blank has that text copied into the header, and its index is remembered. Unlike the month
 * listener, it reads no tag and does no month arithmetic, because the hint text itself is the
 * label shown.
 */
package com.ci123.baby.slidingmenu.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ci123.baby.R;

public class MyListViewScrollListener2 implements AbsListView.OnScrollListener {
	TextView tv;
	boolean up = true;
	boolean ready = true;
	int indexOfHasContent = 0;
	int content = 0;
	String hintText;
	int first;
	String age;
	
	public MyListViewScrollListener2(TextView tv,String age) {
		super();
		this.tv = tv;
		this.age=age;
		
		// Age group "0" maps to one food group, "1" and "2" share another, and any other value maps
		// to the last one; a null age throws.
		if (age.equals("0")){
			tv.setText("糊泥类");
		}else if(age.equals("1")){
			tv.setText("粥类");
		}else if(age.equals("2")){
			tv.setText("粥类");
		}else{
			tv.setText("营养搭配餐");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		 // The first three onScroll calls are only counted, so the label set in the constructor is
		 // shown until the fourth call.
		 if(first<3){
			 first++;
		 }else{		
		View item = (View) view.getItemAtPosition(firstVisibleItem);
		TextView t_v = (TextView) item.findViewById(R.id.text_first_char_hint);              
		hintText = t_v.getText().toString();
		if (!"".equals(hintText)&&hintText.trim().length()!=0) {					
			up = true;		
			indexOfHasContent = firstVisibleItem;	
			tv.setText(hintText);
			}	
						
					if (firstVisibleItem < indexOfHasContent && up) {                   
						tv.setText(hintText);                         
						up = false;
					}
			}				 								
	}

}
