/*
 * Shows saved story-list names, from the "storylistname" key, as rows whose backgrounds form a
 * rounded group, with dividers between rows. Tapping a row opens MyStoryList for that name. A long
 * press asks for confirmation, deletes the list through StoryAdb, refills the same backing list
 * from the database in place, and notifies the adapter held statically in MyStoryListAll.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.act.MyStoryList;
import com.ci123.baby.act.MyStoryListAll;
import com.ci123.baby.tool.StoryAdb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListViewStorylistAdapter extends BaseAdapter{
	List<Map<String, Object>> list;
	Context context;
	 /*数据库*/
    private Cursor sql;
    /**
     * Shared by getView and the delete handler; the handler starts with the helper left by the
     * most recent getView call and then replaces it.
     */
    private StoryAdb adb;
    String storylistname;

	public MyListViewStorylistAdapter(List<Map<String, Object>> list,Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a newly inflated row View instead of the map, because no recycled view is
        // passed.
        return getView(position, null, null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
  
   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		// A new database helper and cursor are opened on every getView call and closed again at
		// once; the long-click handler reuses the helper, which reopens its database.
		adb = new StoryAdb(context);		
		sql= adb.getFileSetStorylist();
		sql.close();
		adb.getDatabase().close();
		
		
		 if (convertView == null) {
			 
			 	holder=new ViewHolder();  
			 	convertView = LayoutInflater.from(context).inflate(R.layout.listcontextstorylist, null);	            
	            holder.relastorylist= (RelativeLayout) convertView.findViewById(R.id.relastorylist);	            
	            holder.textname = (TextView)convertView.findViewById(R.id.textname);        
	            holder.linearline=(LinearLayout)convertView.findViewById(R.id.linearline);
	            
	            convertView.setTag(holder); 
	        } else { 
	            holder=(ViewHolder)convertView.getTag(); 
	        }
		
		// Backgrounds are chosen by list size. A single row gets the standalone background. With
		// two rows, the top gets item_3 and the bottom item_2. With three or more, the first gets
		// item_3, the last item_2 and the rest the middle background.
		if (list.size()==1) {
			holder.relastorylist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.story_item_background));	
		}else if(list.size()==2)
		{
			if (position==0) {
				holder.relastorylist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storylist_item_3));	
			}else{
				holder.relastorylist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storylist_item_2));
			}
		}
		else {
			if (position==0) {
				holder.relastorylist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storylist_item_3));
			}else if(position==list.size()-1)
			{
				holder.relastorylist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storylist_item_2));
			}else{
				holder.relastorylist.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storylist_item));
			}
		}

		// The divider is hidden under the last row only.
		if (position==list.size()-1) {
			holder.linearline.setVisibility(View.GONE);
		}else{
			holder.linearline.setVisibility(View.VISIBLE);
		}
		
		// toString throws NullPointerException if a map lacks "storylistname".
		holder.textname.setText(list.get(position).get("storylistname").toString());
		
		convertView.setOnClickListener(new View.OnClickListener(){			

			@Override
			public void onClick(View arg0) {	 				
				Intent intent=new Intent(context,MyStoryList.class);
				intent.putExtra("flag", "list");
				// The list is read at click time through the captured position, so after a rebuild
				// the position refers to the refreshed contents.
				intent.putExtra("storylistname", list.get(position).get("storylistname").toString());
				context.startActivity(intent);
	
			}
			
		});
		
		
		convertView.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View arg0) {					
				new AlertDialog.Builder(context).setTitle("提醒").setMessage("确定将所选儿歌列表删除吗？").setIcon(R.drawable.icon).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Deletes by name, then closes the database before the list is
								// rebuilt with a new helper.
								adb.DELECTFileSetList(list.get(position).get("storylistname").toString());
								if (adb.getDatabase() != null) {
									adb.getDatabase().close();
								}
								// The list is cleared and refilled in place, so every holder of
								// this same list object sees the new rows; an empty cursor leaves
								// it empty.
								list.clear();									
								
								adb=new StoryAdb(context);							
								sql= adb.getFileSetStorylist();	
								if (sql!= null && sql.getCount() > 0){										
										while (sql.moveToNext()) {											
											Map<String, Object> map=new HashMap<String, Object>();
											
											storylistname=sql.getString(sql.getColumnIndex("STORYLISTNAME"));
											map.put("storylistname", storylistname);
										
											list.add(map);
										}
									}	

								sql.close();
								if (adb.getDatabase() != null) {
									adb.getDatabase().close();
								}	
								// The refresh is sent to the adapter stored in MyStoryListAll, not
								// to this instance.
								MyStoryListAll.mylistviewstorylistAdapteradapter.notifyDataSetChanged();
																			
								}							
							}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											
										}
									}).show();
					// The long press is consumed, so the row's click does not also fire.
					return true;
				}
			
		});   
			
		return convertView;
	}
	
	
	
    /**
     * Caches the row's background container, name text and divider, so that recycled rows skip
     * findViewById.
     */
    public final class ViewHolder {  
    	  public LinearLayout linearline;    
    	  public RelativeLayout relastorylist;
    	  public TextView textname;
    }

}
