/*
 * A RelativeLayout subclass that adds no behaviour: its three constructors pass straight to the
 * parent's, and onDraw only calls the parent's drawing.
 */
package com.ci123.baby.act;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomerFrame extends RelativeLayout {


	public CustomerFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomerFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerFrame(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	
	
}
