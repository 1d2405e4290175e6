/*
 * Binds each map in the list to a row that shows its title and content, an asset image picked by
 * category and the map's "pic" number, and an age header where the title's leading digit changes
 * from the previous row. The row's child views are cached in a ViewHolder stored as the view's
 * tag, so findViewById runs only when a row is first inflated. The category given to the
 * constructor picks the asset name prefix on every getView call.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class MyListViewpicinnerAdapter extends BaseAdapter {
	Context context;
	List<HashMap<String, Object>> list;
	/**
	 * Scratch values that are rewritten before each use inside getView. They carry nothing from
	 * one row to the next.
	 */
	int currentFirstDigit = 0;
	int previousFirstDigit = 0;
	/**
	 * A value of 1 selects the "grow" assets. Any other value selects "nurse".
	 */
	int category;
	/**
	 * Recomputed from category on every getView call, before the asset name is built.
	 */
	String categoryKey;
	public MyListViewpicinnerAdapter(List<HashMap<String, Object>> list,Context context,int category){
		super();
	      this.list = list;
	      this.context=context;
	      this.category=category;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns a newly inflated and bound row view for the position, not the data map.
		return getView(arg0, null, null);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.listcontextoneold, null);
			holder = new ViewHolder();
			holder.text_first_char_hint= (TextView) convertView.findViewById(R.id.text_first_char_hint);
					
			holder.re_01_tv_1= (TextView) convertView.findViewById(R.id.re_01_tv_1);
			holder.re_01_tv_2= (TextView) convertView.findViewById(R.id.re_01_tv_2);
			holder.re_02_01= (TextView) convertView.findViewById(R.id.re_02_01);
			holder.re_02_inner_tv= (TextView) convertView.findViewById(R.id.re_02_inner_tv);
			holder.re_02_inner_iv= (ImageView) convertView.findViewById(R.id.re_02_inner_iv);
			holder.hiddden_pic= (TextView) convertView.findViewById(R.id.hiddden_pic);
			holder.re_02_inner_ivback= (RelativeLayout) convertView.findViewById(R.id.re_02_inner_ivback);
			holder.no_ellipsis= (TextView) convertView.findViewById(R.id.no_ellipsis);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		String title=(String) list.get(positon).get("title");
		title=GetData.getStringNoBlank(title);
		holder.re_02_01.setText(title);
		String content=(String) list.get(positon).get("content");
		System.out.println("content==="+content);
		holder.no_ellipsis.setText(Utility.replaceBlank(content));
		
		if(category==1){
			categoryKey="grow";
		}else{
			categoryKey="nurse";
		}
		
		// "pic" must hold an Integer, or the cast throws.
		int pic=(Integer) list.get(positon).get("pic");
		try {
			// The cast requires re_02_inner_tv to sit inside a LinearLayout. The 4dp left margin
			// is converted to pixels for the device density.
			LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) holder.re_02_inner_tv.getLayoutParams();
			param.setMargins(GetData.dip2px(context, 4.0F), 0, 0, 0);
			holder.re_02_inner_tv.setLayoutParams(param);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = Utility.computeSampleSize(opts, -1, 128*128);
			// Example: category 1 with pic 7 opens "grow_7.jpg". If the asset is missing, the
			// IOException skips the rest of the block, so the image, the visibility flags, the
			// preview text and hidden_pic keep whatever the recycled row last held.
			InputStream in = context.getAssets().open(categoryKey+"_"+pic+".jpg");
			holder.re_02_inner_iv.setImageBitmap(BitmapFactory.decodeStream(in, null, opts));
			in.close();
			holder.re_02_inner_iv.setVisibility(View.VISIBLE);
			holder.re_02_inner_ivback.setVisibility(View.VISIBLE);
			// The preview is at most the first 30 characters followed by "...". A 12-character
			// content gives all 12 characters plus "...".
			int subLen=30;
			if(content.length()>30){
				subLen=30;
			}else{
				subLen=content.length();
			}
			holder.re_02_inner_tv.setText(content.substring(0, subLen)+"...");
			
			// Stores the pic number as text on the row so it can be read back from the view.
			holder.hiddden_pic.setText(pic+"");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
				// hide the age header when the next title does not start with a digit (or there is no next item)
				try{
					// Both an index past the end and a non-digit first character land in the
					// catch. A successful parse changes nothing here and leaves the visibility to
					// the block below.
					Integer.parseInt(list.get(positon+1).get("title").toString().substring(0, 1));
				}catch(Exception e){
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
				// The last row is skipped; its header was hidden just above. The first row has no
				// previous title, so it always starts its group with a header.
				if(positon < list.size()-1){
					try{
						currentFirstDigit=Integer.parseInt(list.get(positon).get("title").toString().substring(0, 1));
						// Row 0 is compared against 0. A first title starting with "1" therefore
						// gets the header "宝宝1岁", while one starting with "0" gets none.
						previousFirstDigit=positon == 0 ? 0 : Integer.parseInt(list.get(positon-1).get("title").toString().substring(0, 1));
						
						if(previousFirstDigit!=currentFirstDigit){
							holder.text_first_char_hint.setVisibility(View.VISIBLE);
							// The header text shows the digit itself, and the tag stores the digit
							// plus one. For a leading digit of 2, the text is "宝宝2岁" and the tag
							// is 3.
							currentFirstDigit=currentFirstDigit+1;
							holder.text_first_char_hint.setText("宝宝"+(currentFirstDigit-1)+"岁");
							holder.text_first_char_hint.setTag(currentFirstDigit);
						}else{
							holder.text_first_char_hint.setVisibility(View.GONE);
						}
					}catch(NumberFormatException e){
						// A title that does not start with a digit gives no age, so no header.
						holder.text_first_char_hint.setVisibility(View.GONE);
					}
				}
			
		return convertView;
	}
	
	 /**
	  * Holds the looked-up child views of one row so that a recycled row can be rebound without
	  * searching the layout again.
	  */
	 public final class ViewHolder{  
		  public TextView re_02_01;
		  public TextView re_02_inner_tv;
		  public TextView hiddden_pic;
		  public TextView text_first_char_hint;
		  public TextView re_01_tv_1;
		  public TextView re_01_tv_2;
		  public TextView no_ellipsis;
		  public ImageView re_02_inner_iv;
		  public RelativeLayout re_02_inner_ivback;
	 }

}
