package com.ci123.baby.tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ci123.baby.R;

/**
 * The text view is looked up only in onCreate, so setText works only after show().
 */
public class ProcessDialog extends Dialog {
	public TextView process_text;

	public void setText(String text) {
		this.process_text.setText(text);
	}

	public ProcessDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_dialog);
		process_text = (TextView) findViewById(R.id.process_text);
	}

}
