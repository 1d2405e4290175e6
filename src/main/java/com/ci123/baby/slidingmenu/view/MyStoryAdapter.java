/*
 * Binds each map to a row. getView inflates a row only when none is recycled, keeps its child
 * views in a ViewHolder tag, and refreshes the text and picture on every call. Changes to the held
 * list show after notifyDataSetChanged.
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

/**
 * Rows of MyStoryList: story name, time and picture; the list passed in is kept, not copied.
 */
public class MyStoryAdapter extends BaseAdapter {
	List<Map<String, Object>> list;
	Context context;
	ImageFetcher mImageFetcher;

	public MyStoryAdapter(List<Map<String, Object>> list, Context context, ImageFetcher mImageFetcher) {
		this.list = list;
		this.context = context;
		this.mImageFetcher = mImageFetcher;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mystorylist_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.storyimg = (ImageView) convertView.findViewById(R.id.storyimg);
			convertView.setTag(holder);
		} else {
			// A recycled row carries its holder as its tag, so findViewById runs only when a row
			// is first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map needs non-null "subject", "time" and "img" values, since toString is called on
		// each.
		holder.title.setText(list.get(position).get("subject").toString());
		holder.time.setText(list.get(position).get("time").toString());
		// The picture is requested on every bind, so a recycled row is given this row's URL
		// instead of keeping the one it showed before.
		mImageFetcher.loadImage(list.get(position).get("img").toString(), holder.storyimg);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView time;
		ImageView storyimg;
	}
}
