package com.ci123.baby.tool;

import kankan.wheel.widget.adapters.NumericWheelAdapter;
import android.content.Context;
import android.widget.TextView;

/**
 * Wheel items minValue to maxValue; getItemText gives the bare number. The item at index current
 * (the date the picker opened on) is shown in another colour.
 */
public class DateNumericAdapter extends NumericWheelAdapter {
	private final int current;

	public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
		super(context, minValue, maxValue);
		this.current = current;
	}

	@Override
	protected void configureTextView(TextView view, int index) {
		super.configureTextView(view, index);
		if (index == current) {
			view.setTextColor(0xFFE7B316);
		}
	}
}
