/*
 * Lets the user file a story, described by the launching intent's extras, into one of the story
 * lists held by StoryAdb. Each resume rereads the lists into maps for the adapter. The first row
 * passes the extras on to CiAddStory, while any other row inserts the story into its list and
 * closes. Touches that no view consumes close the screen.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewStorylistAdapter2;
import com.ci123.baby.tool.StoryAdb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CiAddStorylist extends BaseActivity {
	private RelativeLayout layout;
	MyListViewStorylistAdapter2 mylistviewstorylistAdapteradapter2;
	String storylistname;
	ListView list;
	/**
	 * One map per stored list, each holding only the key storylistname; list position n (n ≥ 1)
	 * reads entry n-1.
	 */
	List<Map<String, Object>> data;
	private StoryAdb adb;
	private Cursor sql;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ciaddstorylist);
		layout =  (RelativeLayout) findViewById(R.id.addstory_layout);
		list = (ListView) findViewById(R.id.list);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
	@Override
	public void onResume(){
		super.onResume();
		// Rebuilt on each resume rather than once in onCreate, so the rows match the database
		// every time the screen comes back to the front.
		data = new ArrayList<Map<String, Object>>();
		adb=new StoryAdb(this);
		sql=adb.getFileSetStorylist();
		if(sql!=null&&sql.getCount()>0){//避免出现空指针
			while(sql.moveToNext()){
				Map<String,Object> map=new HashMap<String,Object>();
				storylistname=sql.getString(sql.getColumnIndex("STORYLISTNAME"));
				map.put("storylistname", storylistname);
				data.add(map);
			}
		}
		sql.close();
		if(adb.getDatabase() != null){
			adb.getDatabase().close();
		}
		mylistviewstorylistAdapteradapter2=new MyListViewStorylistAdapter2(data,this);
		list.setAdapter(mylistviewstorylistAdapteradapter2);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row 0 is not a stored list: it forwards the five story extras unchanged to
				// CiAddStory and finishes this screen.
				if(arg2==0){
					Intent intent=new Intent(CiAddStorylist.this, com.ci123.baby.act.CiAddStory.class);
					intent.putExtra("storyname", getIntent().getStringExtra("storyname"));
					intent.putExtra("storytime", getIntent().getStringExtra("storytime"));
					intent.putExtra("storyimg", getIntent().getStringExtra("storyimg"));
					intent.putExtra("storynameall", getIntent().getStringExtra("storynameall"));
					intent.putExtra("storymp", getIntent().getStringExtra("storymp"));
					startActivity(intent);
					finish();
				}else{
					// Positions are shifted by one past row 0, so tapping position 2 files the
					// story under the list name in data.get(1).
					adb.insertFileSet(data.get(arg2-1).get("storylistname").toString(), 
							getIntent().getStringExtra("storyname"), 
							getIntent().getStringExtra("storytime"), 
							getIntent().getStringExtra("storyimg"), 
							getIntent().getStringExtra("storynameall"),
							getIntent().getStringExtra("storymp"));
					if(adb.getDatabase() != null){
						adb.getDatabase().close();
					}
					// The success toast is skipped when the storyname extra is empty, though the
					// insert above still runs and the screen still closes.
					if(!getIntent().getStringExtra("storyname").equals("")){
						Toast toast = Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					finish();
				}
				
			}
		});
	}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			finish(); 

			return true;
		}
	
}
