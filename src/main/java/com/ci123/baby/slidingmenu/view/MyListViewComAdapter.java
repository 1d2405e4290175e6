/*
 * Binds an ArrayList of string maps to list rows, each showing a name, a new_post text and a
 * picture that Picasso loads from the pic value, with a placeholder drawable until it arrives.
 * Rows are inflated only when no view is offered for reuse, but their child views are looked up
 * again on every call. Those views are held in shared fields that the next call overwrites.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyListViewComAdapter extends BaseAdapter{
	
	ArrayList<HashMap<String, String>> list=null;  
	
	Context context;
    
	TextView re_02_inner_tv;
	TextView re_02_01;
	ImageView re_02_inner_iv;
	
	String id;
	String name;
	String new_post;
    String pic;
	
	public MyListViewComAdapter(ArrayList<HashMap<String, String>> list, Context context, ImageFetcher mImageFetcher) {

		this.list = list;
		this.context = context;
	}

  
    public int getCount() {  
       return list.size();  
    }  
  
    /**
     * Returns a freshly built row view, not the map.
     */
    public Object getItem(int position) {
        return getView(position, null, null);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {  
    	

    	if(convertView==null){
    		convertView = LayoutInflater.from(context).inflate(R.layout.listcontextcom, null);      	    
    	}
    	
    	re_02_inner_iv = (ImageView)convertView.findViewById(R.id.re_02_inner_iv);
    	re_02_01 = (TextView)convertView.findViewById(R.id.re_02_01);
    	re_02_inner_tv=(TextView)convertView.findViewById(R.id.re_02_inner_tv);
        // All four keys must be present, since calling toString on a missing value throws
        // NullPointerException.
        id = list.get(position).get("id").toString();
		name = list.get(position).get("name").toString();
		new_post = list.get(position).get("new_post").toString();
        pic = list.get(position).get("pic").toString() ;

        Picasso.with(context).load(pic).placeholder(R.drawable.nullpic).into(re_02_inner_iv);

		re_02_01.setText(name);
    	re_02_inner_tv.setText(new_post);
  
  
        return convertView;  
    }  
      
}
