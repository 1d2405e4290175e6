/*
 * Dialog-style screen that asks for a list name and saves a story under it through StoryAdb. The
 * story's name, time, image, full name and storymp value come from the launching Intent's extras.
 * The confirm area rejects an empty name with a toast. Otherwise it inserts the record, closes the
 * database, shows a success toast when the story name is not empty, and finishes. The cancel area
 * and touches outside the views close the screen without saving.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.StoryAdb;

public class CiAddStory extends BaseActivity {

	private RelativeLayout layout;
	private RelativeLayout sureadd;
	private RelativeLayout noadd;

	EditText tv2;
	
	private StoryAdb adb;
	   Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ciaddstory);
		intent = getIntent();
		adb = new StoryAdb(this);
		layout = (RelativeLayout) this.findViewById(R.id.addstory_layout);
		sureadd = (RelativeLayout) this.findViewById(R.id.sureadd);
		noadd = (RelativeLayout) this.findViewById(R.id.noadd);
		tv2 = (EditText) this.findViewById(R.id.tv2);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
     

		sureadd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only a completely empty name is rejected, so a name of spaces is accepted.
				if (tv2.getText().toString().equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"请输入列表名", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					adb.insertFileSet(tv2.getText().toString(),
					intent.getStringExtra("storyname"), intent.getStringExtra("storytime"),
							intent.getStringExtra("storyimg"), intent.getStringExtra("storynameall"),
							intent.getStringExtra("storymp") );
					// getDatabase may return null, so the database is closed only when present.
					if (adb.getDatabase() != null) {
						adb.getDatabase().close();
					}
					// The storyname extra must be present. When it is empty the toast is skipped,
					// but the screen still finishes.
					if (!intent.getStringExtra("storyname").equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"收藏成功", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
					finish();
				}
			}
		});

		noadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Touches not consumed by any view, such as taps outside the dialog, close the screen without
	 * saving.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
