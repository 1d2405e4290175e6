/*
 * A plain ScrollView subclass, usable from layout XML through its two-argument constructor.
 */
package com.ci123.baby.mCustView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
