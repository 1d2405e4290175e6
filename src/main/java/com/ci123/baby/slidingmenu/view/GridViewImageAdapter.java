/*
 * Shows a grid of remote images, each cell sized from width and height values stored as strings in
 * its row map and loaded through BitmapdrawManager. The caller passes in the row maps, an
 * ImageFetcher and the screen width, and can swap the rows later with notifyDataSetChanged(list).
 * getView reads only the "image", "imageinfoheight" and "imageinfowidth" entries of each map.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;

import java.util.List;
import java.util.Map;

public class GridViewImageAdapter extends BaseAdapter {
	public Activity context;
	public List<Map<String, Object>> list;
	public ImageFetcher mImageFetcher;
	int screenwidth=0;
	public GridViewImageAdapter(Activity context, List<Map<String, Object>> list,
			ImageFetcher imagefetcher,int screenwidth) {
		this.context = context;
		this.list = list;
		this.mImageFetcher = imagefetcher;
		this.screenwidth = screenwidth;
	}

	/**
	 * The list reference is replaced before the refresh, so the redraw already reads the new rows.
	 * Passing null would make the next getCount throw.
	 */
	public void notifyDataSetChanged(List<Map<String, Object>> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridviewimageitem, null);
		}

		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		
		//如果为24则是全网小图
		if(list.get(position).get("imageinfoheight").toString().equals("24")){
			// The cast needs the ImageView's parent in gridviewimageitem to be a RelativeLayout.
			// The size is set in both branches because a recycled cell may still carry the other
			// branch's size.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();  
			params.height = 64;
			params.width = 64; 
			image.setLayoutParams(params);
			BitmapdrawManager.INSTANCE.loadBitmap(list.get(position).get("image").toString(), image, 64, 64);
		}else{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();  
			// The cell fills 90% of the screen width and keeps the image's aspect ratio. With
			// screenwidth 720, height "400" and width "800", the width is 648 and the height is
			// 720*0.9*400/800 = 324.
			params.height = (int) ((screenwidth*0.90*Integer.parseInt(list.get(position).get("imageinfoheight").toString()))/Integer.parseInt(list.get(position).get("imageinfowidth").toString()));
			params.width = (int) (screenwidth*0.90); 
			image.setLayoutParams(params);
			BitmapdrawManager.INSTANCE.loadBitmap(list.get(position).get("image").toString(), image, (int)(screenwidth*0.90), (int)(screenwidth*0.90)*Integer.parseInt(list.get(position).get("imageinfoheight").toString())/Integer.parseInt(list.get(position).get("imageinfowidth").toString()));
		}
		return convertView;
	}
}
