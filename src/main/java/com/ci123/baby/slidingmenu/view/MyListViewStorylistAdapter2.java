/*
 * Shows the fixed first row plus one row per map; the list is held by reference, so changes to it
 * show after notifyDataSetChanged.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ci123.baby.R;

import java.util.List;
import java.util.Map;

/**
 * Story-list names for CiAddStorylist, after a first "new list" row; row i shows list.get(i-1).
 */
public class MyListViewStorylistAdapter2 extends BaseAdapter {
	List<Map<String, Object>> list;
	Context context;

	public MyListViewStorylistAdapter2(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// One extra row for the fixed first entry, so an empty list still shows it.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are, and the text is set on every call so a row
			// never shows a stale name.
			convertView = LayoutInflater.from(context).inflate(R.layout.listcontextstorylist2, null);
		}
		TextView textname = (TextView) convertView.findViewById(R.id.textname);
		// Each map needs a non-null "storylistname".
		textname.setText(position == 0 ? "新建列表" : list.get(position - 1).get("storylistname").toString());
		return convertView;
	}
}
