/*
 * Dialog in the given theme with a head and a content text view, inflated from the
 * diary_progressbar layout.
 */
package com.ci123.baby.tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ci123.baby.R;

public class DiaryProgressDialog extends Dialog {
	public TextView diary_progress_head;
	public TextView diary_progress_content;

	/**
	 * The views are looked up in onCreate, which runs when the dialog is first created or shown,
	 * so calling setHead or setContent before that finds null fields.
	 */
	public void setHead(String head) {
		this.diary_progress_head.setText(head);
	}

	public void setContent(String content) {
		this.diary_progress_content.setText(content);
	}

	public DiaryProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_progressbar);
		diary_progress_head = (TextView) findViewById(R.id.diary_progress_head);
		diary_progress_content = (TextView) findViewById(R.id.diary_progress_content);
	}

}
