/*
 * Binds training entries into listtrainitem rows, each entry holding a title, a picture file name,
 * content and an id. Each row gets a remote picture through the shared ImageFetcher, the title,
 * and a grid of icons that GetData.gettrainicon returns for the entry id. The icon count sets both
 * the grid's column count, capped at five, and the width of its container, scaled by screen
 * density. notifyDataSetChanged(list) swaps in a new list before the usual refresh. The view
 * fields are overwritten on every getView call, so after binding they refer to the last row bound.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;

import java.util.HashMap;
import java.util.List;

public class MyListTrainAdapter extends BaseAdapter {
	public Activity context;
	public List<HashMap<String, Object>> list;
	public ImageFetcher mImageFetcher;
	public MyListTrainAdapter(Activity context,List<HashMap<String, Object>> list,ImageFetcher mImageFetcher) {
		this.context=context;
		this.list=list;
		this.mImageFetcher=mImageFetcher;
	}
	/**
	 * Replaces the backing list first, so that when BaseAdapter tells observers to rebind, every
	 * row is read from the new list.
	 */
	public void notifyDataSetChanged(List<HashMap<String, Object>> list) {
		this.list = list;
		super.notifyDataSetChanged();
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
	
	TextView hiddden_content;
	LinearLayout lineartestmid2;
	ImageView imgviewtrain;
	TextView textxunlian;
	GridView gridviewxunlianpic;
	GridViewTrainAdapter adapter;
	public List<HashMap<String, Object>> listtrainname;
	TextView hiddden_pic;
	private float density;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.listtrainitem, null);
		}

		// Density is read again on each bind and converts the dp widths below into pixels.
		DisplayMetrics metric = new DisplayMetrics(); 
		context.getWindowManager().getDefaultDisplay().getMetrics(metric); // 获取屏幕密度(方法1)
		density = metric.density;      // 屏幕密度（像素比例：0.75/1.0/1.5）

		hiddden_content = (TextView)convertView.findViewById(R.id.hiddden_content);
		lineartestmid2=(LinearLayout)convertView.findViewById(R.id.lineartestmid2);
		imgviewtrain=(ImageView)convertView.findViewById(R.id.imgviewtrain);

		textxunlian=(TextView)convertView.findViewById(R.id.textxunlian);
		gridviewxunlianpic=(GridView)convertView.findViewById(R.id.gridviewxunlianpic);
		hiddden_pic=(TextView)convertView.findViewById(R.id.hiddden_pic);
		String xunlianname=list.get(position).get("title").toString();
		// The placeholder shown while the picture loads depends on the title's first character: a
		// title starting with 强 gets train_strong, and any other gets train_common; the title must
		// therefore be non-empty.
		if(xunlianname.substring(0,1).equals("强")){
			mImageFetcher.setLoadingImage(R.drawable.train_strong);
		}else{
			mImageFetcher.setLoadingImage(R.drawable.train_common);
		}
		textxunlian.setText((String)list.get(position).get("title"));

		String pic=(String)list.get(position).get("pic");
		// The stored value is only a file name; a fixed base address is prefixed to it, and the
		// full address goes both to the fetcher and to the hidden view.
		pic="http://www.babyapp.example/api/baby/xunlian_images/"+pic;
		mImageFetcher.loadImage(pic, imgviewtrain);
		hiddden_pic.setText(pic);

		hiddden_content.setText((String)list.get(position).get("content"));
		// Icons are looked up again on every bind, using the entry id as a string; listtrainname
		// keeps the list for the last row bound.
		listtrainname=GetData.gettrainicon((Integer)list.get(position).get("id")+"",context);
		int listsize=listtrainname.size();
		
		// Width grows with the icon count, in dp: 40, 90, 135 and 180, then 225 for five or more.
		// With density 1.5 and three icons it is (int)(135*1.5)=202 px. An empty list leaves the
		// container's earlier layout params in place.
		if(listsize == 1){
			lineartestmid2.setLayoutParams(new LinearLayout.LayoutParams((int)(40*density),LinearLayout.LayoutParams.WRAP_CONTENT));
		}else if(listsize == 2){
			lineartestmid2.setLayoutParams(new LinearLayout.LayoutParams((int)(90*density),LinearLayout.LayoutParams.WRAP_CONTENT));
		}else if(listsize == 3){
			lineartestmid2.setLayoutParams(new LinearLayout.LayoutParams((int)(135*density),LinearLayout.LayoutParams.WRAP_CONTENT));
		}else if(listsize == 4){
			lineartestmid2.setLayoutParams(new LinearLayout.LayoutParams((int)(180*density),LinearLayout.LayoutParams.WRAP_CONTENT));
		}else if(listsize >= 5){
			lineartestmid2.setLayoutParams(new LinearLayout.LayoutParams((int)(225*density),LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// Columns follow the icon count up to five, matching the widest container width.
		if(listsize >=5){
			gridviewxunlianpic.setNumColumns(5);
		}else{
			gridviewxunlianpic.setNumColumns(listsize);
		}
		adapter=new GridViewTrainAdapter(context, listtrainname);
		gridviewxunlianpic.setAdapter(adapter);
		// The grid is made non-clickable and disabled so that it does not react to presses on the
		// row.
		gridviewxunlianpic.setClickable(false);
		gridviewxunlianpic.setPressed(false);
		gridviewxunlianpic.setEnabled(false);

		return convertView;
	}
}
