/*
 * Shows saved articles from maps of Strings keyed "title", "content", "mainpic", "picday" and
 * "category". Each getView call finds the child views again and stores them in adapter fields,
 * sets the four texts, and decodes a thumbnail from the asset path held in "mainpic". getItem
 * returns null and getItemId returns 0 for every position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyListViewcollectionAdapter extends BaseAdapter {
	/**
	 * These view and text fields are overwritten on each getView call, so they only ever refer to
	 * the row bound last.
	 */
	TextView re_02_inner_tv;
	TextView re_02_01;
	ImageView re_02_inner_iv;
	TextView re_02_01_pic;
	TextView re_02_01_cate;
	String title,content,image,picday,category;
	Context context;
	private ArrayList<HashMap<String, String>> list;

	public MyListViewcollectionAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.listcontextcollection, null);

		}
		System.out.println("list.size()" + list.size());
		re_02_inner_iv = (ImageView) convertView
				.findViewById(R.id.re_02_inner_iv);
		re_02_01 = (TextView) convertView.findViewById(R.id.re_02_01);// 标题
		re_02_inner_tv = (TextView) convertView.findViewById(R.id.re_02_inner_tv);// 概要内容
		
		re_02_01_pic = (TextView) convertView.findViewById(R.id.re_02_01_pic);
		re_02_01_cate= (TextView) convertView.findViewById(R.id.re_02_01_cate);
		
		// Every key must be present; a missing one makes toString throw NullPointerException.
		title = (list.get(position).get("title")).toString();
		content = (list.get(position).get("content")).toString();
		image = (list.get(position).get("mainpic")).toString();
		picday = (list.get(position).get("picday")).toString();
		category = (list.get(position).get("category")).toString();
		
		System.out.println("tltle=="+title);
		re_02_01.setText(title); 
		re_02_inner_tv.setText(content);
		re_02_01_pic.setText(picday);
		re_02_01_cate.setText(category);
		
			// On IOException the 4dp margin stays in place and the image view keeps whatever a
			// recycled row showed before.
			try {
			
				android.widget.LinearLayout.LayoutParams nowPic = (LinearLayout.LayoutParams) re_02_inner_tv.getLayoutParams();
				nowPic.setMargins(GetData.dip2px(context, 4), 0, 0, 0);//4dp 换算成像素
				re_02_inner_tv.setLayoutParams(nowPic);
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The sample size is computed from a 128*128 = 16384 pixel budget on fresh options
				// and applied to the decode.
				opts.inSampleSize = Utility.computeSampleSize(opts, -1,128 * 128);
				Bitmap bmp = BitmapFactory.decodeStream(context.getAssets().open(image),null, opts);
				re_02_inner_iv.setImageBitmap(bmp);//缩略图
				re_02_inner_iv.setVisibility(View.VISIBLE);
			} catch (IOException e) {

				e.printStackTrace();

			}
		
		return convertView;
	}
}
