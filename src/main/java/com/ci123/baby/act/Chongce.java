/*
 * Dialog-style screen that closes on any touch reaching the activity itself or through either exit
 * button. exitbutton0 also sets Config.FLAGCHONGCE to 1, and a tap on the inner layout only shows
 * a centred hint toast.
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

public class Chongce extends BaseActivity {
	private RelativeLayout layout;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chongce);
        layout=(RelativeLayout) this.findViewById(R.id.clear_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast toast=Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
        
    }
    
    /**
     * Receives only touches that no view consumed, so taps outside the clickable layout close the
     * screen.
     */
    public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
    public void exitbutton1(View v) { 
    	finish();
	}
    public void exitbutton0(View v) { 
    	Config.FLAGCHONGCE=1;
    	finish();
	}

  
    
}
