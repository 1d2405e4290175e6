/*
 * Builds an assessment report page for a baby's age in months: four scores from the launching
 * Intent are shown as animated bars with star markers in a list header, and
 * MyListViewreportAdapter fills the rows below from the same scores and month. The Intent's "from"
 * extra picks the path. A value of "adapter" reviews a saved report, so its month and date come
 * from the Intent. Any other value is a fresh result: it uses Config.month and today's date, and
 * saves the scores through CloudAdb and the "childbirth" preferences. The month extra then decides
 * how many of the four bars are live and how many are fixed placeholders. Everything is built once
 * in onCreate; a swipe from the left edge, or onResume seeing Config.FLAGCHONGCE at 1, closes the
 * page.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewreportAdapter;
import com.ci123.baby.tool.CloudAdb;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps its views and the four parsed scores in fields, so the listeners made in onCreate, and
 * onResume, can still reach them after onCreate returns.
 */
public class Testresult extends BaseActivity {

	/**
	 * The ListView inside the PullToRefreshListView; it carries the report header (bars, stars,
	 * name, age, date) and the footer, with the adapter's rows between them.
	 */
	ListView list;
	View listviewhead;
	View listviewfoot;
	/**
	 * The launching Intent, kept so onResume can check the same "from" extra that onCreate
	 * branched on.
	 */
	Intent intent;
	TextView textreportname;
	TextView textold;
	TextView cepingmore;
	TextView texttime;
	RelativeLayout imgviewstarttrain;
	RelativeLayout reladongzuo;
	RelativeLayout relaganjue;
	RelativeLayout relarenzhi;
	RelativeLayout relayuyan;
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	/**
	 * Set on the first pre-draw pass, so the toolbar height is read and copied to the back button
	 * only once; height keeps that measured pixel value.
	 */
	boolean hasMeasured;
	int height;
	MyListViewreportAdapter adapter;
	/**
	 * Scores parsed from the Intent extras, an empty extra giving 0. They pick each bar's band and
	 * go unchanged to the list adapter and, on a fresh result, to the stored record.
	 */
	float dongzuoscale;
	float ganjuescale;
	float renzhiscale;
	float yuyanscale;
	RelativeLayout imgdongzuo;
	RelativeLayout imgganjue;
	RelativeLayout imgrenzhi;
	RelativeLayout imgyuyan;
	/**
	 * Pixels per dp for the current display (2.0 on a 320 dpi screen, for example); every dp
	 * height, margin and slide distance below is multiplied by it and truncated to int.
	 */
	private float density;
	/**
	 * Gives the year-month-day text used both for the shown date and for the stored record, with
	 * month and day zero-padded.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
	HashMap<String, String> hashmap = null;
	/**
	 * Editor for the "childbirth" preferences; onCreate and onResume both write "cepingcount"
	 * through it, so the later write wins.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences settings;
	/**
	 * Used only on a fresh result: it receives one insert, and the database it exposes is then
	 * closed.
	 */
	private CloudAdb adb;
	/**
	 * Receives every touch from dispatchTouchEvent, so a right swipe from the left edge can close
	 * the page whatever view is under the finger.
	 */
	private GestureDetector swipeDetector;

	/**
	 * Builds the whole page in one pass. It finds the views, sets the toolbar and list listeners,
	 * then reads and parses the Intent extras and saves a fresh result. It then sizes and animates
	 * the bars and stars by age band and attaches the adapter last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testresult);
		intent = getIntent();
		// Must exist before the first touch arrives, since dispatchTouchEvent calls it
		// unconditionally.
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		// settings supplies the user name for the title and editor writes the test counters.
		settings = getSharedPreferences("childbirth", MODE_PRIVATE);
		editor = settings.edit();
		adb = new CloudAdb(Testresult.this);
		// Today with hour, minute, second and millisecond zeroed, so only the date matters; the
		// same instance is formatted for display and for storage, so both always show the same
		// day.
		Calendar calendarTemp = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
		calendarTemp.set(Calendar.MINUTE, 0);
		calendarTemp.set(Calendar.SECOND, 0);
		calendarTemp.set(Calendar.MILLISECOND, 0);
		// 屏幕密度
		final DisplayMetrics metric = new DisplayMetrics();
		// Read once here so the dp values below can be converted before any view is laid out.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;

		PullToRefreshListView listresultpull = (PullToRefreshListView)findViewById(R.id.list);
		// Items, header and footer go into the inner ListView, not the pull-to-refresh wrapper
		// around it.
		list = listresultpull.getRefreshableView();
		// Build.VERSION.SDK is the API level as a string; the check limits the call to API 11 and
		// later, where the over-scroll glow of the list is switched off.
		if(Integer.parseInt(Build.VERSION.SDK) > 10){
		list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Inflated with no parent, so ListView supplies the layout params when the header and
		// footer are attached.
		listviewhead = getLayoutInflater().inflate(R.layout.listhead, null);
		listviewfoot = getLayoutInflater().inflate(R.layout.listfoot,null);
		// Header and footer are added here, well before setAdapter at the end of onCreate; older
		// Android versions reject addHeaderView once an adapter is set.
		list.addHeaderView(listviewhead);
		list.addFooterView(listviewfoot);
		textreportname = (TextView) listviewhead
				.findViewById(R.id.textreportname);
		textold = (TextView) listviewhead.findViewById(R.id.textold);
		texttime = (TextView) listviewhead.findViewById(R.id.texttime);
		imgdongzuo = (RelativeLayout) listviewhead
				.findViewById(R.id.imgdongzuo);
		imgganjue = (RelativeLayout) listviewhead.findViewById(R.id.imgganjue);
		imgrenzhi = (RelativeLayout) listviewhead.findViewById(R.id.imgrenzhi);
		imgyuyan = (RelativeLayout) listviewhead.findViewById(R.id.imgyuyan);

		reladongzuo = (RelativeLayout) listviewhead.findViewById(R.id.reladongzuo);
		relaganjue = (RelativeLayout) listviewhead.findViewById(R.id.relaganjue);
		relarenzhi = (RelativeLayout) listviewhead.findViewById(R.id.relarenzhi);
		relayuyan = (RelativeLayout) listviewhead.findViewById(R.id.relayuyan);
		// These two are looked up from the activity's content view, not from the inflated header
		// like the views above.
		cepingmore = (TextView)findViewById(R.id.cepingmore);
		imgviewstarttrain = (RelativeLayout)findViewById(R.id.imgviewstarttrain);
		// The stored user name followed by a fixed suffix; with no name stored, only the suffix is
		// shown.
		textreportname.setText(settings.getString("Username", "") + "的测评报告");
		toolbarbuttonbacktomemu = (Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the page and returns to whatever started it; no result is set.
				finish();
			}
		});
		//返回按钮高度与工具栏一致，宽度为高度的1.2倍
		toolbarbuttonbacktomemuparams= (LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();
        toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);
		// The toolbar's height is not known until it has been measured, so the back button is
		// resized in a pre-draw pass instead of here.
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// Runs before every frame, and hasMeasured limits the resize to the first. Example: a 48
		// px toolbar gives a 48 x 57 px button, since 48 * 1.2 = 57.6 and the int cast drops the
		// fraction. Returning true lets that frame draw, and setLayoutParams asks for a new layout
		// that applies the size.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width= (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}

				return true;
			}
		});
		// Drives the start-training bar from the list position: it slides in when the end of the
		// list is reached and out otherwise.
		list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
					// True when the last position, footer included, is on screen. Example: first
					// 3, 5 visible and 8 total gives 3 + 5 == 8, so the in animation runs. A fresh
					// animation is loaded and started on every onScroll call, not only when the
					// state changes.
					if((firstVisibleItem+visibleItemCount)==totalItemCount){
						Animation myAnimation = AnimationUtils
								.loadAnimation(Testresult.this,
										R.anim.in_from_down);
						imgviewstarttrain
								.startAnimation(myAnimation);
					}else{
						Animation myAnimation = AnimationUtils
								.loadAnimation(Testresult.this,
										R.anim.out_from_down);
						imgviewstarttrain
								.startAnimation(myAnimation);
					}
			}
		});
		// The "from" extra is dereferenced with no null check here, below and in onResume, so
		// every launcher must set it. For a saved report, the re-test link shows only when its
		// month equals Config.month.
		if (intent.getStringExtra("from").equals("adapter")) {
			textold.setText("宝宝月龄："
					+ intent.getIntExtra("month", 0) + "个月");
			if(intent.getIntExtra("month", 0)==Config.month){
				cepingmore.setVisibility(View.VISIBLE);
			}else{
				cepingmore.setVisibility(View.GONE);
			}
		}else{
			// A fresh result resets the flag and sets the counter to the current month; commit
			// writes both at once, so they are stored even if onResume closes the page straight
			// away.
			editor.putBoolean("cepingflag", false);
			editor.putInt("cepingcount", Config.month);
			editor.commit();
			textold.setText("宝宝月龄："
					+ Config.month + "个月");
			// A fresh result always offers the re-test link, since its month is by definition the
			// current one.
			cepingmore.setVisibility(View.VISIBLE);
		}
		// A saved report shows the Intent's "time" string as it is; a fresh result shows today's
		// date from calendarTemp.
		if(intent.getStringExtra("from").equals("adapter")){
			texttime.setText("测评日期：" + intent.getStringExtra("time"));
		}else{
			texttime.setText("测评日期："
					+ sdf.format(calendarTemp.getTime()));
		}

		// 幅度为空时记为0
			if (!intent.getStringExtra("dongzuoscale").equals("")) {
				// Example: an extra of "0.35" gives 0.35f. Each of the four extras must be
				// present, because equals is called on it directly, and a non-numeric string makes
				// parseFloat throw NumberFormatException.
				dongzuoscale = Float.parseFloat(intent.getStringExtra(
						"dongzuoscale"));
			} else {
				dongzuoscale = 0.0f;
			}
			if (!intent.getStringExtra("ganjuescale").equals("")) {
				ganjuescale = Float.parseFloat(intent
						.getStringExtra("ganjuescale"));
			} else {
				ganjuescale = 0.0f;
			}
			if (!intent.getStringExtra("renzhiscale").equals("")) {
				renzhiscale = Float.parseFloat(intent.getStringExtra(
						"renzhiscale"));
			} else {
				renzhiscale = 0.0f;
			}
			if (!intent.getStringExtra("yuyanscale").equals("")) {
				yuyanscale = Float.parseFloat(intent.getStringExtra(
						"yuyanscale"));
			} else {
				yuyanscale = 0.0f;
			}
			// Only a fresh result is stored: Config.month, the four scores turned back into
			// strings (0.35f becomes "0.35", an empty extra "0.0") and today's date. Reviewing a
			// saved report writes nothing.
			if (!intent.getStringExtra("from").equals("adapter")) {
				adb.insertFileSet(Config.month, "" + dongzuoscale, ""
						+ ganjuescale, "" + renzhiscale, "" + yuyanscale,
						sdf.format(calendarTemp.getTime()));
				// Closed right after the single insert, as nothing else on this page uses the
				// database.
				if (adb.getDatabase() != null) {
					adb.getDatabase().close();
				}
			}

			//进度条
			LayoutParams paramsImageBottom1 =new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (15*density));
			// Seven bar heights, one per score band: 15, 30, 45, 70, 80, 90 and 95 dp. Each is
			// centred and pinned to the bottom of its column, so a taller bar reaches higher from
			// the same base. With density 2.0 the first is 30 px.
			paramsImageBottom1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			paramsImageBottom1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			LayoutParams paramsImageBottom2 =new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (30*density));
			paramsImageBottom2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			paramsImageBottom2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			LayoutParams paramsImageBottom3 =new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (45*density));
			paramsImageBottom3.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			paramsImageBottom3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			LayoutParams paramsImageBottom4 =new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (70*density));
			paramsImageBottom4.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			paramsImageBottom4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			LayoutParams paramsImageBottom5 =new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (80*density));
			paramsImageBottom5.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			paramsImageBottom5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			LayoutParams paramsImageBottom6 =new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (90*density));
			paramsImageBottom6.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			paramsImageBottom6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			LayoutParams paramsImageBottom7 =new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (95*density));
			paramsImageBottom7.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			paramsImageBottom7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

			//星星位置
			LayoutParams params1 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Star positions for the same seven bands: bottom margins of 17, 32, 47, 72, 82, 92
			// and 97 dp, each 2 dp above the matching bar height, so a star sits just on top of
			// its bar.
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params1.setMargins(0, 0, 0, (int) (17*density));

			LayoutParams params2 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params2.setMargins(0, 0, 0, (int) (32*density));
			LayoutParams params3 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params3.setMargins(0, 0, 0, (int) (47*density));
			LayoutParams params4 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params4.setMargins(0, 0, 0, (int) (72*density));
			LayoutParams params5 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params5.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params5.setMargins(0, 0, 0, (int) (82*density));
			LayoutParams params6 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params6.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params6.setMargins(0, 0, 0, (int) (92*density));
			LayoutParams params7 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params7.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params7.setMargins(0, 0, 0, (int) (97*density));


			// Opens Chongce; onResume checks Config.FLAGCHONGCE when this page comes back to the
			// front.
			cepingmore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Testresult.this, Chongce.class);
					startActivity(intent);
				}
			});
        //1-3个月
		if (intent.getIntExtra("month", 0) <= 3) {
			// Months 0 to 3, and a missing month extra (read as 0): only dongzuo and ganjue are
			// drawn from their scores. Whatever their scores, yuyan and renzhi get the placeholder
			// background, a fixed 80 dp bar and a star at the 82 dp margin, with no animation.
			imgyuyan.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.none_report));
			imgrenzhi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.none_report));

			//进度条
			imgyuyan.setLayoutParams(paramsImageBottom5);
			imgrenzhi.setLayoutParams(paramsImageBottom5);
			//星星
			relayuyan.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.img_8));
			relayuyan.setLayoutParams(params5);
			relarenzhi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.img_7));
			relarenzhi.setLayoutParams(params5);
			// Keeps x at 1 and scales y from 0 to 1 around the view's bottom-right corner (pivot
			// 1, 1 relative to itself), so over 1000 ms the bar seems to grow up from its base.
			// Each bar gets its own instance.
			Animation animation = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			Animation animation2 = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			animation.setDuration(1000);
			animation2.setDuration(1000);
			imgganjue.startAnimation(animation);
			imgdongzuo.startAnimation(animation2);
			// Bands, checked in order: [0, 0.1] band 1, (0.1, 0.2] band 2, (0.2, 0.4) band 3,
			// [0.4, 0.6) band 4, [0.6, 0.8) band 5, [0.8, 1.0) band 6, exactly 1.0 band 7. The
			// float is widened to double against the 0.1 and 0.2 literals, so 0.1f (about
			// 0.1000000015) lands in band 2 and 0.2f in band 3. A score below 0 or above 1 matches
			// no band and keeps the XML layout, unanimated.
			if (dongzuoscale >= 0.0f && dongzuoscale <= 0.1) {
				imgdongzuo.setLayoutParams(paramsImageBottom1);
				reladongzuo.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				// Starts the star the bar's height lower and slides it to its final place over the
				// same 1000 ms as the bar's growth, so it rides up on the bar's top. Example: 0.05
				// gives band 1, a 15 dp bar, a 17 dp star margin and a 15 dp slide.
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				// The slide plays on the star container, while the ScaleAnimation started above
				// plays on the bar itself.
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale > 0.1 && dongzuoscale <= 0.2) {
				imgdongzuo.setLayoutParams(paramsImageBottom2);
				reladongzuo.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale > 0.2 && dongzuoscale < 0.4) {
				imgdongzuo.setLayoutParams(paramsImageBottom3);
				reladongzuo.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.4 && dongzuoscale < 0.6) {
				// Example: a score of 0.5 lands here, giving a 70 dp bar and a star 72 dp above
				// the bottom that slides up 70 dp.
				imgdongzuo.setLayoutParams(paramsImageBottom4);
				reladongzuo.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.6 && dongzuoscale < 0.8) {
				imgdongzuo.setLayoutParams(paramsImageBottom5);
				reladongzuo.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.8 && dongzuoscale < 1.0f) {
				imgdongzuo.setLayoutParams(paramsImageBottom6);
				reladongzuo.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale == 1.0f) {
				// Reached only for exactly 1.0f, as from an extra of "1" or "1.0"; 1.0001 matches
				// nothing.
				imgdongzuo.setLayoutParams(paramsImageBottom7);
				reladongzuo.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			}

			// The same seven bands, sizes and slides as for dongzuo, applied to the ganjue bar and
			// its star.
			if (ganjuescale >= 0.0f && ganjuescale <= 0.1) {
				imgganjue.setLayoutParams(paramsImageBottom1);
				relaganjue.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale > 0.1 && ganjuescale <= 0.2) {
				imgganjue.setLayoutParams(paramsImageBottom2);
				relaganjue.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale > 0.2 && ganjuescale < 0.4) {
				imgganjue.setLayoutParams(paramsImageBottom3);
				relaganjue.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.4 && ganjuescale < 0.6) {
				imgganjue.setLayoutParams(paramsImageBottom4);
				relaganjue.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.6 && ganjuescale < 0.8) {
				imgganjue.setLayoutParams(paramsImageBottom5);
				relaganjue.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.8 && ganjuescale < 1.0f) {
				imgganjue.setLayoutParams(paramsImageBottom6);
				relaganjue.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale == 1.0f) {
				imgganjue.setLayoutParams(paramsImageBottom7);
				relaganjue.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			}

		}
		// 3-18个月
		else if (intent.getIntExtra("month", 0) <= 18
				&& intent.getIntExtra("month", 0) > 3) {
			// Months 4 to 18: dongzuo, ganjue and renzhi are drawn from their scores, and only
			// yuyan stays the fixed 80 dp placeholder with its star at 82 dp.
			imgrenzhi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.report_renzhi_tiao));
			imgyuyan.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.none_report));
			//进度条
			imgyuyan.setLayoutParams(paramsImageBottom5);
			//星星
			relayuyan.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.img_8));
			relayuyan.setLayoutParams(params5);
			// relarenzhi's position comes from the renzhi band chain below rather than a fixed
			// value, because renzhi is scored in this range.
			relarenzhi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.img7));
			// Three separate grow animations, one per scored bar; the yuyan placeholder keeps
			// still.
			Animation animation = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			Animation animation2 = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			Animation animation3 = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			animation.setDuration(1000);
			animation2.setDuration(1000);
			animation3.setDuration(1000);
			imgrenzhi.startAnimation(animation);
			imgganjue.startAnimation(animation2);
			imgdongzuo.startAnimation(animation3);

	
			// Same band mapping as in the 0 to 3 month branch, including the float widening at 0.1
			// and 0.2.
			if (dongzuoscale >= 0.0f && dongzuoscale <= 0.1) {
				imgdongzuo.setLayoutParams(paramsImageBottom1);
				reladongzuo.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale > 0.1 && dongzuoscale <= 0.2) {
				imgdongzuo.setLayoutParams(paramsImageBottom2);
				reladongzuo.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale > 0.2 && dongzuoscale < 0.4) {
				imgdongzuo.setLayoutParams(paramsImageBottom3);
				reladongzuo.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.4 && dongzuoscale < 0.6) {
				imgdongzuo.setLayoutParams(paramsImageBottom4);
				reladongzuo.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.6 && dongzuoscale < 0.8) {
				imgdongzuo.setLayoutParams(paramsImageBottom5);
				reladongzuo.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.8 && dongzuoscale < 1.0f) {
				imgdongzuo.setLayoutParams(paramsImageBottom6);
				reladongzuo.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale == 1.0f) {
				imgdongzuo.setLayoutParams(paramsImageBottom7);
				reladongzuo.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			}

			// Same chain again for ganjue; each chain picks its band on its own, so the bars can
			// land in different bands.
			if (ganjuescale >= 0.0f && ganjuescale <= 0.1) {
				imgganjue.setLayoutParams(paramsImageBottom1);
				relaganjue.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale > 0.1 && ganjuescale <= 0.2) {
				imgganjue.setLayoutParams(paramsImageBottom2);
				relaganjue.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale > 0.2 && ganjuescale < 0.4) {
				imgganjue.setLayoutParams(paramsImageBottom3);
				relaganjue.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.4 && ganjuescale < 0.6) {
				imgganjue.setLayoutParams(paramsImageBottom4);
				relaganjue.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.6 && ganjuescale < 0.8) {
				imgganjue.setLayoutParams(paramsImageBottom5);
				relaganjue.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.8 && ganjuescale < 1.0f) {
				imgganjue.setLayoutParams(paramsImageBottom6);
				relaganjue.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale == 1.0f) {
				imgganjue.setLayoutParams(paramsImageBottom7);
				relaganjue.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			}

			// renzhi now uses the bands too; a score of 0.7, for example, gives an 80 dp bar, an
			// 82 dp star margin and an 80 dp slide.
			if (renzhiscale >= 0.0f && renzhiscale <= 0.1) {
				imgrenzhi.setLayoutParams(paramsImageBottom1);
				relarenzhi.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale > 0.1 && renzhiscale <= 0.2) {
				imgrenzhi.setLayoutParams(paramsImageBottom2);
				relarenzhi.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale > 0.2 && renzhiscale < 0.4) {
				imgrenzhi.setLayoutParams(paramsImageBottom3);
				relarenzhi.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale >= 0.4 && renzhiscale < 0.6) {
				imgrenzhi.setLayoutParams(paramsImageBottom4);
				relarenzhi.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale >= 0.6 && renzhiscale < 0.8) {
				imgrenzhi.setLayoutParams(paramsImageBottom5);
				relarenzhi.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale >= 0.8 && renzhiscale < 1.0f) {
				imgrenzhi.setLayoutParams(paramsImageBottom6);
				relarenzhi.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale == 1.0f) {
				imgrenzhi.setLayoutParams(paramsImageBottom7);
				relarenzhi.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			}
		}
		// 18个月以上
		else if (intent.getIntExtra("month", 0) > 18) {
			// Months above 18, the only remaining case for an int month: all four columns are
			// scored. Every bar gets its real background, its own grow animation and a band from
			// its score; no placeholder sizes are used.
			imgrenzhi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.report_renzhi_tiao));
			imgyuyan.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.report_yuyan_tiao));
			Animation animation = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			Animation animation2 = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			Animation animation3 = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			Animation animation4 = new ScaleAnimation(1, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					1);
			animation.setDuration(1000);
			animation2.setDuration(1000);
			animation3.setDuration(1000);
			animation4.setDuration(1000);
			imgyuyan.startAnimation(animation);
			imgrenzhi.startAnimation(animation2);
			imgganjue.startAnimation(animation3);
			imgdongzuo.startAnimation(animation4);
			// Only the stars of the two later-scored columns get a background here; the dongzuo
			// and ganjue stars keep what the layout gives them.
			relayuyan
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.img8));
			relarenzhi.setBackgroundDrawable(getResources().getDrawable(R.drawable.img7));

			// The dongzuo, ganjue and renzhi chains repeat those of the earlier branches
			// unchanged.
			if (dongzuoscale >= 0.0f && dongzuoscale <= 0.1) {
				imgdongzuo.setLayoutParams(paramsImageBottom1);
				reladongzuo.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale > 0.1 && dongzuoscale <= 0.2) {
				imgdongzuo.setLayoutParams(paramsImageBottom2);
				reladongzuo.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale > 0.2 && dongzuoscale < 0.4) {
				imgdongzuo.setLayoutParams(paramsImageBottom3);
				reladongzuo.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.4 && dongzuoscale < 0.6) {
				imgdongzuo.setLayoutParams(paramsImageBottom4);
				reladongzuo.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.6 && dongzuoscale < 0.8) {
				imgdongzuo.setLayoutParams(paramsImageBottom5);
				reladongzuo.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale >= 0.8 && dongzuoscale < 1.0f) {
				imgdongzuo.setLayoutParams(paramsImageBottom6);
				reladongzuo.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			} else if (dongzuoscale == 1.0f) {
				imgdongzuo.setLayoutParams(paramsImageBottom7);
				reladongzuo.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				reladongzuo.startAnimation(Animationdongzuo);
			}

			if (ganjuescale >= 0.0f && ganjuescale <= 0.1) {
				imgganjue.setLayoutParams(paramsImageBottom1);
				relaganjue.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale > 0.1 && ganjuescale <= 0.2) {
				imgganjue.setLayoutParams(paramsImageBottom2);
				relaganjue.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale > 0.2 && ganjuescale < 0.4) {
				imgganjue.setLayoutParams(paramsImageBottom3);
				relaganjue.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.4 && ganjuescale < 0.6) {
				imgganjue.setLayoutParams(paramsImageBottom4);
				relaganjue.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.6 && ganjuescale < 0.8) {
				imgganjue.setLayoutParams(paramsImageBottom5);
				relaganjue.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale >= 0.8 && ganjuescale < 1.0f) {
				imgganjue.setLayoutParams(paramsImageBottom6);
				relaganjue.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			} else if (ganjuescale == 1.0f) {
				imgganjue.setLayoutParams(paramsImageBottom7);
				relaganjue.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relaganjue.startAnimation(Animationdongzuo);
			}

			if (renzhiscale >= 0.0f && renzhiscale <= 0.1) {
				imgrenzhi.setLayoutParams(paramsImageBottom1);
				relarenzhi.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale > 0.1 && renzhiscale <= 0.2) {
				imgrenzhi.setLayoutParams(paramsImageBottom2);
				relarenzhi.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale > 0.2 && renzhiscale < 0.4) {
				imgrenzhi.setLayoutParams(paramsImageBottom3);
				relarenzhi.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale >= 0.4 && renzhiscale < 0.6) {
				imgrenzhi.setLayoutParams(paramsImageBottom4);
				relarenzhi.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale >= 0.6 && renzhiscale < 0.8) {
				imgrenzhi.setLayoutParams(paramsImageBottom5);
				relarenzhi.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale >= 0.8 && renzhiscale < 1.0f) {
				imgrenzhi.setLayoutParams(paramsImageBottom6);
				relarenzhi.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			} else if (renzhiscale == 1.0f) {
				imgrenzhi.setLayoutParams(paramsImageBottom7);
				relarenzhi.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relarenzhi.startAnimation(Animationdongzuo);
			}

			// Only this branch places yuyan by score; 0.9, for example, lands in [0.8, 1.0),
			// giving a 90 dp bar with its star at 92 dp.
			if (yuyanscale >= 0.0f && yuyanscale <= 0.1) {
				imgyuyan.setLayoutParams(paramsImageBottom1);
				relayuyan.setLayoutParams(params1);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (15 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relayuyan.startAnimation(Animationdongzuo);
			} else if (yuyanscale > 0.1 && yuyanscale <= 0.2) {
				imgyuyan.setLayoutParams(paramsImageBottom2);
				relayuyan.setLayoutParams(params2);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (30 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relayuyan.startAnimation(Animationdongzuo);
			} else if (yuyanscale > 0.2 && yuyanscale < 0.4) {
				imgyuyan.setLayoutParams(paramsImageBottom3);
				relayuyan.setLayoutParams(params3);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (45 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relayuyan.startAnimation(Animationdongzuo);
			} else if (yuyanscale >= 0.4 && yuyanscale < 0.6) {
				imgyuyan.setLayoutParams(paramsImageBottom4);
				relayuyan.setLayoutParams(params4);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (70 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relayuyan.startAnimation(Animationdongzuo);
			} else if (yuyanscale >= 0.6 && yuyanscale < 0.8) {
				imgyuyan.setLayoutParams(paramsImageBottom5);
				relayuyan.setLayoutParams(params5);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (80 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relayuyan.startAnimation(Animationdongzuo);
			} else if (yuyanscale >= 0.8 && yuyanscale < 1.0f) {
				imgyuyan.setLayoutParams(paramsImageBottom6);
				relayuyan.setLayoutParams(params6);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (90 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relayuyan.startAnimation(Animationdongzuo);
			} else if (yuyanscale == 1.0f) {
				imgyuyan.setLayoutParams(paramsImageBottom7);
				relayuyan.setLayoutParams(params7);
				AnimationSet animationSet=new AnimationSet(true);
				TranslateAnimation Animationdongzuo = new TranslateAnimation(
						0, 0, (int) (95 * density), 0);
				Animationdongzuo.setDuration(1000);
				animationSet.addAnimation(Animationdongzuo);
				relayuyan.startAnimation(Animationdongzuo);
			}
		}
		// Opens Train on top; this page is not finished, so back returns to the report.
		imgviewstarttrain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Testresult.this,Train.class);
				startActivity(intent);
			}
		});
		// Built last from the parsed scores and the Intent's month extra (0 if absent), not
		// Config.month; by now the header and footer are attached, so setAdapter follows the
		// required order.
		adapter =new MyListViewreportAdapter(Testresult.this,dongzuoscale,ganjuescale,renzhiscale,yuyanscale,intent.getIntExtra("month", 0));
		list.setAdapter(adapter);
	}
	/**
	 * Every touch goes to the swipe detector first and then through normal dispatch, so child
	 * views still receive it. The detector's result is ignored, so a swipe never blocks taps or
	 * list scrolling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Turns a fast rightward fling that starts near the left edge into doGesture; every other
	 * fling is consumed and does nothing.
	 */
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			final ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// A fling must cover a quarter of the screen width, 180 px on a 720 px wide screen;
			// the speed floor is the platform's minimum fling velocity, scaled for the display.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
		}

		/**
		 * Distance and horizontal speed must both pass. Example on a 720 px screen: a fast fling
		 * from x 40 to x 300 moves 260 > 180 and starts at 40 <= 100, so the page closes. The same
		 * fling from x 150 does nothing. The 100 is raw pixels, not dp.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// 向左滑动不处理；从屏幕左边缘向右滑动时关闭页面
			if ((e1.getX() - e2.getX() > swipeMinDistance)
					&& (Math.abs(velocityX) > swipeThresholdVelocity)) {
			}
			else if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity
					&& e1.getX() <= 100) {
				doGesture();
			}
			// True for every fling, even ignored ones; dispatchTouchEvent drops the result anyway.
			return true;
		}
	}
	/**
	 * Called from SwipeGesture; closing the page is all it does.
	 */
	public void doGesture() {
		finish();
	}

	/**
	 * Also runs right after onCreate, so a page opened while Config.FLAGCHONGCE is already 1
	 * closes at once. With the flag at 1, cepingcount becomes one less than Config.month (month 6
	 * gives 5), replacing the value onCreate just wrote on a fresh result, and the page finishes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(intent.getStringExtra("from").equals("adapter")){
			// For a reviewed report the flag stays at 1; only the fresh-result path below clears
			// it.
			if(Config.FLAGCHONGCE==1){
				editor.putInt("cepingcount", Config.month-1);
				editor.commit();
				finish();
			}
		}else{
			if(Config.FLAGCHONGCE==1){
				// Cleared before finishing, so a fresh-result page acts on the flag only once.
				Config.FLAGCHONGCE=0;
				editor.putInt("cepingcount", Config.month-1);
				editor.commit();
				finish();
			}
		}
	}
}
