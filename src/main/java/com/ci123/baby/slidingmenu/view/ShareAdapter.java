/*
 * Supplies a fixed four-item share menu, where each row pairs an icon with a title at the same
 * index. Rows are inflated from shareitem and are reused when recycled.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.R;

public class ShareAdapter extends BaseAdapter {
	/**
	 * This array and shareTitles are parallel, so index i here goes with shareTitles[i]. getCount
	 * uses this array's length, so both arrays must stay the same length.
	 */
	private int[] shareDrawable = new int[] {R.drawable.find_more_friend_photograph_icon,
			R.drawable.btn_shareicon_wechat_friend,
			R.drawable.btn_shareicon_qzone,
			R.drawable.btn_shareicon_sina};
	private String[] shareTitles = new String[]{"朋友圈","微信好友","QQ好友","新浪微博"};
	

	@Override
	public int getCount() {
		return shareDrawable.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflater comes from the parent's context because the adapter keeps no Context of
			// its own. This requires a non-null parent.
			LayoutInflater vi = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.shareitem, null);
		}
		
		TextView tvtitle = (TextView) convertView.findViewById(R.id.title);
        tvtitle.setText(shareTitles[position]);
		
		ImageView iv = (ImageView) convertView.findViewById(R.id.pic);
		iv.setImageResource(shareDrawable[position]);

		return convertView;
	}
	
}
