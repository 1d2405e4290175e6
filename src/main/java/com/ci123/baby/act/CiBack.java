/*
 * Offers two choices for leaving: exitbutton0 sets the shared Config.FLAG to 1 before closing,
 * while exitbutton1 just closes. A tap on the root layout shows a hint instead of closing, and
 * touches that no view consumes finish the activity.
 */
package com.ci123.baby.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;

public class CiBack extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back);
		layout =  (RelativeLayout) findViewById(R.id.clear_layout);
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
	/**
	 * Public with a single View parameter, the form Android's XML onClick attribute needs, as does
	 * exitbutton0.
	 */
	public void exitbutton1(View v) {
		finish();
	}
	public void exitbutton0(View v) {

		Config.FLAG=1;		
			
		finish();
	}
	private RelativeLayout layout;
}
