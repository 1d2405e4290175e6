/*
 * Lists task maps with a checkbox bound to each task's done flag. Toggling the checkbox, either
 * directly or by tapping the row, updates the map and writes done 1 or 0 to the "renwu" table by
 * the id kept in the hidden TextView. A detail button opens AddDaily for type 1, or Testcontent
 * with a clamped Config.month for type 2. For any other type it opens TaskContext, but only when
 * the content is non-empty. Each map must carry Integer values for "important", "done", "stage",
 * "id" and "type", and String values for "title" and "content".
 */
package com.ci123.baby.slidingmenu.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.act.AddDaily;
import com.ci123.baby.act.TaskContext;
import com.ci123.baby.act.Testcontent;
import com.ci123.baby.database.DBHelper_task;

import java.util.HashMap;
import java.util.List;

public class MyTaskListViewAdapter extends BaseAdapter {
	Context context;
	List<HashMap<String, Object>> list;
	boolean flag;
	ContentValues cv;
	/**
	 * Holds the result of the latest database update made by any row's listener. It is overwritten
	 * on each toggle.
	 */
	boolean updateSucceeded;
	
	public MyTaskListViewAdapter(List<HashMap<String, Object>> list,
			Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tasklist, null);

		}

		final ImageView tv2 = (ImageView) convertView.findViewById(R.id.tv2);// 任务详情跳转按钮
		final TextView tv=(TextView)convertView.findViewById(R.id.tv);//任务名称
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);// checkbox
		final TextView hidden_id=(TextView) convertView.findViewById(R.id.hidden_id);// 隐藏的id
		String title=(String) list.get(position).get("title");
		final Integer important=(Integer) list.get(position).get("important");
		int done=(Integer) list.get(position).get("done");
		int stage=(Integer) list.get(position).get("stage");
		final int id=(Integer) list.get(position).get("id");
		final String content=(String) list.get(position).get("content");
		final int type=(Integer) list.get(position).get("type");
		
		// Removes the literal two-character sequence backslash-n, not real line breaks. For
		// example, a\nb written as text becomes ab.
		title=title.replace("\\n", "");
		
		//设置首次是否完成任务时的勾选情况
		tv.setText(title);
		hidden_id.setText(id+"");
		System.out.println("done=="+done);
		// The recycled view's old listener is removed before the checked state is set, so it can't
		// write this row's state to another task.
		check.setOnCheckedChangeListener(null);
		// A done value of 0 leaves the box unchecked. Any other value checks it.
		if(done==0){
			check.setChecked(false);
		}else{
			check.setChecked(true);
		}
		
		//设置任务列表checkbox是否完成任务功能
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				DBHelper_task mamatask=DBHelper_task.getInstance(context);
				// The map is updated before the database write, so rebinding this position shows
				// the new state even when the update fails.
				list.get(position).put("done", isChecked ? 1 : 0);
				if(isChecked){
					cv=new ContentValues();
					cv.put("done", 1);
					// The id is read from hidden_id at the moment of the click. Because the
					// listener is replaced on every bind, this is the id of the row the checkbox
					// currently shows.
					updateSucceeded=mamatask.update("renwu", "id", hidden_id.getText().toString(),cv);
					if(updateSucceeded){
						System.out.println("数据库done更新成功");
					}else{
						System.out.println("数据库done更新失败");
					}
					
				}else{
					cv=new ContentValues();
					cv.put("done", 0);
					updateSucceeded=mamatask.update("renwu", "id", hidden_id.getText().toString(),cv);
					if(updateSucceeded){
						System.out.println("数据库done更新成功");
					}else{
						System.out.println("数据库done更新失败");
					}
				}
			}
		});

		// The button is hidden only for type 0 tasks with empty content. A type 0 task that has
		// content shows the button and opens TaskContext.
		if (type == 0 && content.equals("")) {
			tv2.setVisibility(View.GONE);
		} else {
			tv2.setVisibility(View.VISIBLE);
		}
		
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					Intent i = new Intent(context, AddDaily.class);
					context.startActivity(i);
				} else if (type == 2) {
					Intent i = new Intent(context, Testcontent.class);
					
					// Config.month is clamped into 1..36 and written back to the shared static
					// before launch. For example, 0 becomes 1 and 40 becomes 36.
					if(Config.month==0){
						Config.month=1;
					}
					if(Config.month>=36){
						Config.month=36;
					}
					i.putExtra("month", Config.month);
					context.startActivity(i);
				} else if (!content.equals("")) {
					Intent i = new Intent(context, TaskContext.class);
					i.putExtra("name", tv.getText().toString());
					i.putExtra("content", content);
					i.putExtra("priority", important);
					i.putExtra("id", Integer.parseInt(hidden_id.getText().toString()));
					context.startActivity(i);
				}
			}
			
		});
		
		
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the row flips the checkbox, which fires the change listener and
				// therefore the database write.
				if (check.isChecked()) {
					check.setChecked(false);
				} else {
					check.setChecked(true);
				}

			}

		});

		return convertView;
	}

}
