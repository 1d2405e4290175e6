package com.ci123.baby.tool;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import android.content.Context;
import android.widget.TextView;

/** Wheel items from an array of labels; the item at index current is shown in another colour. */
public class DateArrayAdapter extends ArrayWheelAdapter<String> {
	private final int current;

	public DateArrayAdapter(Context context, String[] items, int current) {
		super(context, items);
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
