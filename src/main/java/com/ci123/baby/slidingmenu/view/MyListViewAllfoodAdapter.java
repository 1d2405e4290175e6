/*
 * Binds a list of food records, each a map of string values, to list rows, reusing row views
 * through a ViewHolder kept in each row's tag. For each row, getView first picks a category label
 * from a fixed table of position ranges chosen by id, and shows it only where a new range begins.
 * It then copies the record's fields into the row's text views, shortens the content to a preview
 * and asks the shared ImageFetcher to load the picture into the row's image. Header placement
 * comes only from the position tables, never from the records, so the list must already be ordered
 * to match the table in use.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class MyListViewAllfoodAdapter extends BaseAdapter{
	/**
	 * Rows in display order. getView reads each map by key (bage, eage, tip, type_name, pic,
	 * food_name, content), and each value is cast to String.
	 */
	List<HashMap<String, Object>> list=null;  
	Context context;
	public ImageFetcher mImageFetcher;
    /**
     * Picks the position table getView uses: "0", "1", "2", or any other value for the last table.
     * It must not be null, because getView calls equals on it.
     */
    String id;
	public MyListViewAllfoodAdapter(List<HashMap<String, Object>> list, Context context, ImageFetcher mImageFetcher, String id) {
		this.list = list;
		this.context = context;
		this.mImageFetcher = mImageFetcher;
		this.id = id;
	}

  
    /**
     * One row per record. The constructor keeps the caller's list itself, so the next getCount and
     * getView calls see any changes made to it.
     */
    public int getCount() {  
       return list.size();  
    }  
  
    /**
     * Returns a newly inflated and filled row view for the position rather than the record map,
     * because getView is called here with no view to reuse.
     */
    public Object getItem(int position) {  
        return getView(position, null, null);  
    }  
  
   
    /**
     * The position itself serves as the id, so an id only stays tied to a record while the list
     * order does not change.
     */
    public long getItemId(int position) {  
        return position;  
    }  
  
       
    public View getView(int position, View convertView, ViewGroup parent) {  
    	ViewHolder holder = null;
        
        // A new row is inflated once, and its child views are looked up and cached in a ViewHolder
        // stored as the view's tag, so recycled rows skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.listcontextallfood, null);
            holder=new ViewHolder();  
            holder.re_02_01 = (TextView)convertView.findViewById(R.id.re_02_01);
            holder.re_02_inner_tv = (TextView)convertView.findViewById(R.id.re_02_inner_tv);
            holder.re_02_inner_iv = (ImageView)convertView.findViewById(R.id.re_02_inner_iv);
            holder.hiddden_content2 = (TextView)convertView.findViewById(R.id.hiddden_content2);
            holder.hiddden_pic = (TextView)convertView.findViewById(R.id.hiddden_pic);
            holder.no_ellipsis = (TextView)convertView.findViewById(R.id.no_ellipsis);
            holder.hiddden_content_eage = (TextView)convertView.findViewById(R.id.hiddden_content_eage);
            holder.hiddden_content_bage = (TextView)convertView.findViewById(R.id.hiddden_content_bage);
            holder.hiddden_content_type_name = (TextView)convertView.findViewById(R.id.hiddden_content_type_name);
            holder.text_first_char_hint = (TextView)convertView.findViewById(R.id.text_first_char_hint);
            convertView.setTag(holder);
        }else{
            // A recycled row still carries the text and header visibility set for its previous
            // position, which is why every branch below sets both.
            holder=(ViewHolder) convertView.getTag();
        }


		// Category header: shown only on the first item of each fixed position range
		if(id.equals("0")){
			// In the first range the label is set but the header stays hidden, even at position 0.
			if(position>=0&&position<60) {
				if(position==0){
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("糊泥类");
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("糊泥类");
				}
			}else if(position>=60&&position<77) {
				holder.text_first_char_hint.setText("果蔬汁类");
				if(position==60){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=77&&position<115) {
				holder.text_first_char_hint.setText("粥类");
				if(position==77){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=115&&position<142) {
				holder.text_first_char_hint.setText("汤羹类");
				if(position==115){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=142&&position<152) {
				holder.text_first_char_hint.setText("烂面馄饨类");
				if(position==142){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			} else if(position>=152&&position<165) {
				holder.text_first_char_hint.setText("糕饼类");
				if(position==152){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			} else if(position>=165) {
				holder.text_first_char_hint.setText("其他");
				if(position==165){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}
		} else if(id.equals("1")){



			// Same scheme, with headers shown at 26, 35, 63, 82, 110 and 157; every position from
			// 157 on shares the last label.
			if(position>=0&&position<26) {
				if(position==0){
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("粥类");
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("粥类");
				}
			}else if(position>=26&&position<35) {
				holder.text_first_char_hint.setText("果蔬汁类");
				if(position==26){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=35&&position<63) {
				holder.text_first_char_hint.setText("汤羹类");
				if(position==35){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=63&&position<82) {
				holder.text_first_char_hint.setText("米面主食类");
				if(position==63){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=82&&position<110) {
				holder.text_first_char_hint.setText("糕饼点心类");
				if(position==82){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=110&&position<157) {
				holder.text_first_char_hint.setText("菜肴");
				if(position==110){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			} else if(position>=157) {
				holder.text_first_char_hint.setText("其他");
				if(position==157){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}
		} else if(id.equals("2")){
			// Headers are shown at 12, 34, 48, 72, 99 and 120.
			if(position>=0&&position<12) {
				if(position==0){
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("粥类");
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("粥类");
				}
			}else if(position>=12&&position<34) {
				holder.text_first_char_hint.setText("汤羹类");
				if(position==12){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=34&&position<48) {
				holder.text_first_char_hint.setText("米面主食类");
				if(position==34){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=48&&position<72) {
				holder.text_first_char_hint.setText("糕饼点心类");
				if(position==48){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=72&&position<99) {
				holder.text_first_char_hint.setText("素菜类");
				if(position==72){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=99&&position<120) {
				holder.text_first_char_hint.setText("荤菜类");
				if(position==99){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			} else if(position>=120) {
				holder.text_first_char_hint.setText("其他");
				if(position==120){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}
		} else{
			// Any id other than "0", "1" or "2" uses this table, with headers at 50, 80, 112 and
			// 142.
			if(position>=0&&position<50) {
				if(position==0){
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("营养搭配餐");
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
					holder.text_first_char_hint.setText("营养搭配餐");
				}
			}else if(position>=50&&position<80) {
				holder.text_first_char_hint.setText("益智补脑餐");
				if(position==50){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=80&&position<112) {
				holder.text_first_char_hint.setText("增高补钙餐");
				if(position==80){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=112&&position<142) {
				holder.text_first_char_hint.setText("补铁补锌餐");
				if(position==112){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}else if(position>=142) {
				holder.text_first_char_hint.setText("护肝明目餐");
				if(position==142){
					holder.text_first_char_hint.setVisibility(View.VISIBLE);
				}else{
					holder.text_first_char_hint.setVisibility(View.GONE);
				}
			}
		}


		
			// A value that is not a String throws ClassCastException on the cast. These five
			// values are written to the row's text views unchanged.
			String bage =(String)list.get(position).get("bage");
			String eage =(String)list.get(position).get("eage");
			String tip =(String)list.get(position).get("tip");


			String type_name =(String)list.get(position).get("type_name");
			String pic =(String)list.get(position).get("pic");
			holder.hiddden_content2.setText(tip);
			holder.hiddden_pic.setText(pic);
			holder.hiddden_content_bage.setText(bage);
			holder.hiddden_content_eage.setText(eage);
			holder.hiddden_content_type_name.setText(type_name);

        // The name goes through GetData.getStringNoBlank before display.
        String title = (String)list.get(position).get("food_name");
		title = GetData.getStringNoBlank(title);
        holder.re_02_01.setText(title);

        String content =(String)list.get(position).get("content");
		// The full content goes into no_ellipsis before the cleanup below, so it keeps backslashes
		// and the \r marks.
		holder.no_ellipsis.setText(content);
		// Removes the \r marks, then every other backslash; content must not be null here.
		content = content.replace("\\r","").replace("\\","");
		// The left margin is reset to GetData.dip2px(context, 4f) on every bind, with the other
		// margins zero. The cast requires the text view's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
				holder.re_02_inner_tv.getLayoutParams();
		params.setMargins(GetData.dip2px(context, 4f), 0, 0, 0);
		holder.re_02_inner_tv.setLayoutParams(params);
		int length;
		// The preview keeps at most the first 30 characters of the cleaned content and always ends
		// with "...". For example, 45 characters become 30 plus "...", while 12 characters stay
		// whole plus "...".
		if(content.length()>30){
			length = 30;
		}else{
			length = content.length();
		}
		holder.re_02_inner_tv.setText(content.substring(0,length)+"...");

		// The image address is a fixed prefix, then the URL-encoded pic value, then ".jpg"; pic
		// must be non-null for URLEncoder.encode. UTF-8 is a charset every Java platform must
		// support, so the catch is not expected to run.
		try {
			mImageFetcher.loadImage("http://www.foodpics.example/api/baby/food_images_new/" +
					URLEncoder.encode(pic,"UTF-8") + ".jpg", holder.re_02_inner_iv);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        return convertView;  
    }  
      
    /**
     * Caches one row's child views; it is created only when a row is first inflated and read back
     * from the tag after that.
     */
    public final class ViewHolder{  
          
    	public TextView re_02_01;
        public TextView re_02_inner_tv;
        public TextView hiddden_content2;
        public TextView hiddden_pic;
        public TextView hiddden_content_bage;
        public TextView hiddden_content_eage;
        public TextView hiddden_content_type_name;
        public TextView no_ellipsis;
        public TextView text_first_char_hint;
        public ImageView re_02_inner_iv;
    }
}
