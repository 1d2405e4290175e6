/*
 * Shows a fixed list of 288 weekly task rows, grouped four weeks to a month. The first week of
 * each month shows a month or age header, and the row at index count-1 is highlighted as the
 * current week. count is parsed from its string form on every getView call, so it must hold an
 * integer. Views are looked up afresh on each call and kept in fields that reflect only the last
 * row bound.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.R;

public class MyListViewtaskAdapter extends BaseAdapter {
	Context context;
	TextView textmouth;
	LinearLayout linear;
	TextView texttop;
	String count;
	RelativeLayout rela2;

	
	public MyListViewtaskAdapter(String count, Context context) {
		this.count=count;
		this.context=context;
	}

	@Override
	public int getCount() {
		// 288 rows are 72 months of four weeks each.
		return 288;
	}

	@Override
	public Object getItem(int position) {
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listtaskcontext, null);

		}

		textmouth = (TextView) convertView.findViewById(R.id.textmouth);
		linear = (LinearLayout) convertView.findViewById(R.id.linear);
		texttop = (TextView) convertView.findViewById(R.id.texttop);
		rela2 = (RelativeLayout) convertView.findViewById(R.id.rela2);

		// each row is one week; every fourth row starts a new month header
		if(position==Integer.parseInt(count)-1){
			rela2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.babyalltaskseleter2));
		    textmouth.setText("本周任务");
		    if (position % 4 == 0) {
				linear.setVisibility(View.VISIBLE);
				// Months up to 12 show as position/4 plus "个月": position 0 gives "0个月" and
				// position 44 gives "11个月". After that, years and the remaining months are shown:
				// position 48 gives "1岁", and position 52 gives "1岁1个月".
				if (position / 4 + 1 <= 12) {
					texttop.setText(position / 4 + "个月");
				} else {
					if (position / 4 + 1 > 12 && position / 4 % 12 == 0) {
						texttop.setText(position / 4 / 12 + "岁");
					} else {
						texttop.setText(position / 4 / 12 + "岁" + position
								/ 4 % 12 + "个月");
					}
				}

				} else {
					linear.setVisibility(View.GONE);
				}	
		}else{
			rela2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.babyalltaskseleter));
			// For every other row, the week within the month is position % 4 + 1.
			if (position % 4 == 0) {
				textmouth.setText("第1周任务");
				linear.setVisibility(View.VISIBLE);
				if (position / 4 + 1 <= 12) {
					texttop.setText(position / 4 + "个月");
				} else {
					if (position / 4 + 1 > 12 && position / 4 % 12 == 0) {
						texttop.setText(position / 4 / 12 + "岁");
					} else {
						texttop.setText(position / 4 / 12 + "岁" + position
								/ 4 % 12 + "个月");
					}
				}

			} else if (position % 4 == 1) {
				textmouth.setText("第2周任务");
				linear.setVisibility(View.GONE);
			} else if (position % 4 == 2) {
				textmouth.setText("第3周任务");
				linear.setVisibility(View.GONE);
			} else {
				textmouth.setText("第4周任务");
				linear.setVisibility(View.GONE);
			}
		}
		
		
		

		return convertView;
	}

}
