/*
 * Confirms deleting one diary entry, whose id and picture path arrive as intent extras read in
 * onCreate. exitbutton0 sets Config.FLAG to 1, removes the row with that id from the diarys table
 * through the DBHelper_diary singleton, deletes the picture file when a path was given, then
 * closes. exitbutton1 and touches that no view consumes close without deleting.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_diary;

import java.io.File;

public class CiClearAll extends BaseActivity {
	String diary_id,dailypicintent;
	Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clearall);
		layout =  (RelativeLayout) findViewById(R.id.clear_layout);
		intent=getIntent();
		diary_id=intent.getStringExtra("diary_id");
		dailypicintent=intent.getStringExtra("dailypicintent");
		System.out.println("diary_id1111"+diary_id);
 	 	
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
	public boolean onTouchEvent(MotionEvent event) {
		finish(); 

		return true;
	}
	public void exitbutton1(View v) {
		finish();
	}
	public void exitbutton0(View v) {

		Config.FLAG=1;		
		DBHelper_diary db=DBHelper_diary.getInstance(this);
		System.out.println("diary_id"+diary_id);
		db.delete("diarys","id",
				diary_id + "");
		// An empty path means the entry has no picture, so no file is touched; the result of
		// File.delete is ignored.
		if(!dailypicintent.equals("")){
			File pic=new File(dailypicintent);
			pic.delete();
		}
		finish();
	}
	private RelativeLayout layout;

}
