/*
 * Steps through the questions GetData.gettest returns for the month, one at a time. show() draws
 * the current question and its items and sets area from the item names. answer() tallies into
 * total and can under that area, then either shows the next question or, after the last, passes
 * each area's ratio to Testresult and closes. The list must hold at least one question, since
 * show() reads index 0 at once.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.GridViewTestAdapter;
import com.ci123.baby.tool.GetData;

import java.util.HashMap;
import java.util.List;

/**
 * The development test for the "month" extra: one question at a time, answered 能 / 不能 / 不清楚;
 * each area's score is its questions answered 能 over its questions, "" when the month has none.
 */
public class Testcontent extends BaseActivity {
	/**
	 * AREAS and KEYS are parallel: the score for AREAS[i] travels in the extra named KEYS[i].
	 */
	static final String[] AREAS = { "动作发展", "感觉情绪", "认知发展", "语言发展" };
	static final String[] KEYS = { "dongzuoscale", "ganjuescale", "renzhiscale", "yuyanscale" };
	int month;
	int current = 0;
	/**
	 * area keeps its last value when no item of a question matches an area name; it starts at 0.
	 */
	int area;
	int[] total = new int[4];
	int[] can = new int[4];
	List<HashMap<String, Object>> list;
	TextView currenttest;
	TextView texttest;
	GridView gridview;
	GridViewTestAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testcontent);
		month = getIntent().getIntExtra("month", 1);
		list = GetData.gettest(month + "", this);
		currenttest = (TextView) findViewById(R.id.currenttest);
		texttest = (TextView) findViewById(R.id.texttest);
		gridview = (GridView) findViewById(R.id.gridview);
		findViewById(R.id.toolbarbuttonbacktomemu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imgcan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(true);
			}
		});
		// 不能 and 不清楚 share this listener, so both count as a "no".
		View.OnClickListener no = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(false);
			}
		};
		findViewById(R.id.cannot).setOnClickListener(no);
		findViewById(R.id.notclear).setOnClickListener(no);
		show();
	}

	private void show() {
		currenttest.setText((current + 1) + "/" + list.size());
		texttest.setText((String) list.get(current).get("content"));
		List<HashMap<String, Object>> xiangmu = GetData.gettestlittle(list.get(current).get("id") + "", this);
		for (HashMap<String, Object> item : xiangmu) {
			for (int i = 0; i < AREAS.length; i++) {
				// If a question's items name several areas, the last match wins.
				if (AREAS[i].equals(item.get("xiangmu_name"))) {
					area = i;
				}
			}
		}
		// The grid adapter is made once; later questions swap its data through
		// notifyDataSetChanged(xiangmu).
		if (adapter == null) {
			adapter = new GridViewTestAdapter(this, xiangmu);
			gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(xiangmu);
		}
	}

	private void answer(boolean yes) {
		total[area]++;
		if (yes) {
			can[area]++;
		}
		current++;
		if (current < list.size()) {
			show();
			return;
		}
		Intent intent = new Intent(this, Testresult.class);
		intent.putExtra("from", "test");
		intent.putExtra("month", month);
		for (int i = 0; i < KEYS.length; i++) {
			// Example: an area with 3 questions, 2 of them answered 能, sends "0.6666667"; the
			// float cast avoids integer division to 0.
			intent.putExtra(KEYS[i], total[i] == 0 ? "" : String.valueOf((float) can[i] / total[i]));
		}
		startActivity(intent);
		finish();
	}
}
