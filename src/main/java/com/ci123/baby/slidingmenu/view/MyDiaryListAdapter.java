/*
 * Binds diary entries into rows of the diarylist_item layout, where each entry is a map holding an
 * integer id, an eight-digit date string, an image path and text. getView picks one of two blocks
 * per row. Entries with an image path show the first block, with a downsampled picture that opens
 * BigPic on tap; all other entries show the text-only second block. Hidden text views keep the
 * formatted date, id and image path on each row, and the row's tag holds the id, so other code can
 * read rows back.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.act.BigPic;
import com.ci123.baby.tool.Utility;

import java.util.HashMap;
import java.util.List;

public class MyDiaryListAdapter extends BaseAdapter{

	Context context;
	List<HashMap<String, Object>> list=null;
	public MyDiaryListAdapter(Context context,List<HashMap<String, Object>> list) {
		super();
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Shared by all rows; every bind that has an image overwrites it with that row's decoded
	 * picture.
	 */
	Bitmap bitmap=null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.diarylist_item, null);
		}

		RelativeLayout re_01 = (RelativeLayout) convertView.findViewById(R.id.re_01);
		RelativeLayout re_02 = (RelativeLayout) convertView.findViewById(R.id.re_02);

		int id=(Integer)list.get(position).get("id");
		String date=(String)list.get(position).get("date");
		final String image = (String)list.get(position).get("image");
		final String content = (String)list.get(position).get("content");

		TextView hidden_date = (TextView)convertView.findViewById(R.id.hidden_date);
		// date must have at least eight characters in year-month-day order: "20130405" gives 2013,
		// 04 and 05, shown as 2013-04-05 in the hidden view and 2013年04月05日 in the visible date.
		final String year = date.substring(0,4);
		final String month = date.substring(4,6);
		final String day = date.substring(6,8);
		hidden_date.setText(year+"-"+month+"-"+day);

		TextView hidden_id = (TextView)convertView.findViewById(R.id.hidden_id);
		hidden_id.setText(id+"");

		TextView content_2 = (TextView) convertView.findViewById(R.id.content_2);
		TextView date_2 = (TextView) convertView.findViewById(R.id.date_2);

		TextView content_1 = (TextView) convertView.findViewById(R.id.content_1);
		TextView date_1 = (TextView) convertView.findViewById(R.id.date_1);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);

		TextView hidden_image = (TextView) convertView.findViewById(R.id.hidden_image);

		// Null and empty paths both take the text-only branch.
		if(!"".equals(image) && image != null && image.length() != 0){
			re_01.setVisibility(View.VISIBLE);
			re_02.setVisibility(View.GONE);

			content_1.setText(content);
			// Rows are recycled, so each branch flips both blocks' visibility and clears the other
			// block's text; otherwise a reused view could still show an earlier entry's content.
			content_2.setText("");

			date_1.setText(year+"年"+month+"月"+day+"日");

			// The file is read twice: the first pass fills opts with the picture's size only,
			// Utility.computeSampleSize turns that size into the step, and the second pass decodes
			// pixels at that step.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;//让解码器以最低的内存消耗
			//获取这个图片的宽高
			BitmapFactory.decodeFile(image, opts);
			//inSampleSize=2表示缩小为原始图片大小的（1/2）*(1/2)=1/4
			opts.inSampleSize = Utility.computeSampleSize(opts, -1, 90000);
			//重新读入图片，这次要把options.inJustDecodeBounds设为false,这次bitmap为图片的真实内容
			opts.inJustDecodeBounds = false;
			try{
				bitmap = BitmapFactory.decodeFile(image, opts);
				iv.setImageBitmap(bitmap);
			}catch(java.lang.OutOfMemoryError e){
			}

			// The listener captures this row's path and text and is set again on every bind, so a
			// recycled view opens the picture of the entry it now shows; BigPic receives the path,
			// the source marker "sdcard" and the text.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle=new Bundle(); 
					Intent intent = new Intent(context,BigPic.class);
					bundle.putString("path", image);
					bundle.putString("source", "sdcard");
					bundle.putString("content", content);
					intent.putExtras(bundle);
					context.startActivity(intent);
				  }
			});

			hidden_image.setText(image);
		} else {
			re_01.setVisibility(View.GONE);
			re_02.setVisibility(View.VISIBLE);

			content_2.setText(content);
			content_1.setText("");

			date_2.setText(year+"年"+month+"月"+day+"日");

			hidden_image.setText("");
		}
		// The tag is the Integer id rather than a holder, so every bind repeats the findViewById
		// lookups above.
		convertView.setTag(id);
		return convertView;
	}
}
