/*
 * Lets the user edit a baby profile: name, sex, birth date and head photo. All values are kept in
 * the "childbirth" SharedPreferences and mirrored into static fields on ApplicationEx. onCreate
 * loads the stored values into the views and records a snapshot of image, sex and birth date,
 * which the back-menu button and the back key write back before closing. The date wheels feed the
 * shared calendar and birthday fields through listener, and the confirm image hands them to
 * judgment(), which checks them against today and commits them. A chosen photo goes from
 * doPickPhoto through onActivityResult (gallery images first pass through the crop request) into
 * saveImage, which stores a file and a Base64 string.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.tool.DateArrayAdapter;
import com.ci123.baby.tool.DateNumericAdapter;
import com.ci123.baby.tool.DateUtil;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.ProcessDialog;
import com.ci123.baby.tool.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.apache.commons.codec.binary.Base64;

/**
 * Screen for editing the profile. The fields below are shared by the listeners registered in
 * onCreate, the wheel listener and judgment(), so they act as one mutable state for the whole
 * screen.
 */
@SuppressLint("NewApi")
public class CiBabyinfo extends BaseActivity {

	/**
	 * dispatchTouchEvent feeds every touch to this detector, so a right swipe starting near the
	 * left edge closes the screen.
	 */
	private GestureDetector swipeDetector;
	
	RelativeLayout datepicker;
	LinearLayout linela1;
	Button toolbarbuttonbacktomemu, toolbardone;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome, setname, setbirth, relativecamera, setboy,
			setgirl;
	EditText babyname;
	TextView babybirth, textgone;
	/**
	 * height holds the measured toolbar height; hasMeasured makes the pre-draw listener resize the
	 * buttons only once instead of on every frame.
	 */
	int height;
	boolean hasMeasured;
	RelativeLayout.LayoutParams toolbardoneparams;
	/**
	 * This holds the most recent photo. onActivityResult tests it after a camera result, where an
	 * image loaded earlier keeps it non-null.
	 */
	Bitmap bitmap = null;
	ImageView imgpichead, camera, imgbutton;
	/**
	 * Every stored date uses this yyyy-MM-dd form. Splitting on '-' gives year, month and day,
	 * with the month 1-based, so callers subtract one before using it as a Calendar month.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.SIMPLIFIED_CHINESE);
	/**
	 * This is the date string shown in babybirth. It is set from prefs when "setbirth" is true and
	 * by the wheel listener, and it is read by the setbirth click and by judgment's last branch.
	 */
	String birthday;
	Date dayfortime;
	private int curDay;
	int birth_day, birth_year, birth_month;
	WheelView year;
	WheelView month;
	WheelView day;
	DateNumericAdapter yearWheelViewAdapter;
	/**
	 * This holds the date currently picked on the wheels, at midnight. The wheel listener replaces
	 * it and judgment compares it with today.
	 */
	Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	ProcessDialog processDialog;
	/**
	 * These are values captured in onCreate before any edit, so the cancel paths can restore
	 * image, sex and birth date.
	 */
	String imageBase64current, namecurrent, boycurrent, daycurrent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babyinfo);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		// Mode 0 is MODE_PRIVATE. The firstLaunch3 flag is cleared and committed as soon as this
		// screen opens.
		settings = getSharedPreferences("childbirth", 0);
		editor = settings.edit();
		editor.putBoolean("firstLaunch3", false);
		editor.commit();
		datepicker = (RelativeLayout) findViewById(R.id.datepicker);
		linela1 = (LinearLayout) findViewById(R.id.linela1);
		setname = (RelativeLayout) findViewById(R.id.setname);
		setbirth = (RelativeLayout) findViewById(R.id.setbirth);
		setboy = (RelativeLayout) findViewById(R.id.setboy);
		setgirl = (RelativeLayout) findViewById(R.id.setgirl);
		relativecamera = (RelativeLayout) findViewById(R.id.relativecamera);
		babyname = (EditText) findViewById(R.id.babyname);
		babybirth = (TextView) findViewById(R.id.babybirth);
		textgone = (TextView) findViewById(R.id.textgone);
		toolbardone = (Button) findViewById(R.id.toolbardone);
		toolbardoneparams = (RelativeLayout.LayoutParams) toolbardone
				.getLayoutParams();
		// Clearing the time fields puts calendar at midnight, so judgment's difference against
		// midnight today is a whole number of days.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		year = (WheelView) findViewById(R.id.year);

		month = (WheelView) findViewById(R.id.month);
		day = (WheelView) findViewById(R.id.day);

		// All three wheels share one listener, so any change recomputes the day range and the
		// birthday text.
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		day.addChangingListener(listener);

		imgpichead = (ImageView) findViewById(R.id.imgpichead);
		camera = (ImageView) findViewById(R.id.camera);

		// Posts the stored profile (device id, birth date, sex, name) in the background; the
		// result is ignored. It reads prefs as they are when the screen opens.
		AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

			@Override
			protected Void doInBackground(String... params) {
				Utility.PostDatauserinfo(
						"http://api.example/api/baby/ceping/user_operation.php",
						Utility.getIMEI(CiBabyinfo.this),
						settings.getString("childbirthforleft",
								sdf.format(new Date())), "1",
						settings.getString("sex", "0"),
						settings.getString("Username", ""), CiBabyinfo.this);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

			}
		};
		task.execute("");

		// When an image is stored, it is decoded from Base64 and scaled to 200x200. It then
		// replaces the placeholder, and the hint text and camera icon are hidden.
		String imageBase64 = settings.getString("image", "");
		imageBase64current = settings.getString("image", "");
		namecurrent = settings.getString("Username", "");
		boycurrent = settings.getString("sex", "0");
		daycurrent = settings.getString("childbirth", sdf.format(new Date()));
		if (imageBase64.equals("")) {

		} else {
			byte[] images = Base64.decodeBase64(imageBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(images);
			Options opts = new Options();
			opts.inSampleSize = Utility.computeSampleSize(opts, -1, 128 * 128);
			bitmap = BitmapFactory.decodeStream(bais, null, opts);
			bitmap = Utility.zoomBitmap(bitmap, 200, 200);
			imgpichead.setImageBitmap(bitmap);
			textgone.setVisibility(View.GONE);
			camera.setVisibility(View.GONE);
		}
		// sex is stored as "boy" or "girl". The default "0" matches neither, so both buttons keep
		// their layout backgrounds.
		if (settings.getString("sex", "0").equals("boy")) {
			setboy.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.baby_bottom_pressed_left));
		} else if (settings.getString("sex", "0").equals("girl")) {

			setgirl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.baby_bottom_pressed_right));

		}

		// "setbirth" marks that a birth date has been saved. Only then is birthday filled from
		// prefs and shown with the filled-in text style.
		if (settings.getBoolean("setbirth", false)) {
			birthday = settings.getString("childbirthforleft",
					sdf.format(new Date()));
			babybirth.setTextSize(20);
			babybirth.setPadding(20, 10, 0, 10);
			babybirth.setTextColor(Color.parseColor("#4b453d"));
			babybirth.setText(birthday);
		}

		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();

		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// On the first draw after layout, both toolbar buttons are made as tall as the toolbar and
		// 1.2 times as wide. For example, a height of 100 gives a width of 120. Returning true
		// lets the draw go ahead.
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
					toolbardoneparams.height = height;
					toolbardoneparams.width = (int) (height * 1.2);
					toolbardone.setLayoutParams(toolbardoneparams);
				}
				return true;
			}
		});
		// A saved name is shown with the same filled-in styling as the birth date.
		if (!settings.getString("Username", "").equals("")) {
			babyname.setTextSize(20);
			babyname.setPadding(20, 10, 0, 10);
			babyname.setTextColor(Color.parseColor("#4b453d"));
			babyname.setText(settings.getString("Username", ""));
		}

		// Cancel path. It writes the snapshot back to image, sex and both birth-date keys, then
		// rebuilds ApplicationEx's date fields (kept as they are for a blank snapshot) and scroll
		// data from it before closing. For example, a snapshot month "05" gives ApplicationEx.month 4.
		toolbarbuttonbacktomemu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				editor.putString("image", imageBase64current);
				editor.putString("sex", boycurrent);
				editor.putString("childbirth", daycurrent);
				editor.putString("childbirthforleft", daycurrent);
				ApplicationEx.childbirth = daycurrent;
				ApplicationEx.sex = boycurrent;
				String[] str = daycurrent
						.split("[-]");
				if (!daycurrent.equals("")) {
					ApplicationEx.year = Integer.parseInt(str[0]);
					ApplicationEx.month = Integer.parseInt(str[1]) - 1;
					ApplicationEx.day = Integer.parseInt(str[2]);
				}
				ApplicationEx.list_data=GetData.getScrollData(ApplicationEx.year, ApplicationEx.month, ApplicationEx.day);
				editor.putBoolean("setbirth", true);
				editor.commit();
				finish();
			}
		});
		imgbutton = (ImageView) findViewById(R.id.imgbutton);
		// Confirms the wheel date through judgment(), which validates and commits it, then hides
		// the picker and its overlay.
		imgbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				judgment();
				datepicker.setVisibility(View.GONE);
				linela1.setVisibility(View.GONE);
			}
		});

		// The name is saved first if it is 2 to 7 characters long. Then sex, birth date, image,
		// empty name and name length are checked in that order. The first check that fails shows
		// its message; if all pass, the screen closes.
		toolbardone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// length() counts characters of the field's text. A 1-character or 8-character
				// name is not saved here and falls through to the length toast below.
				if (babyname.length() >= 2 && babyname.length() <= 7) {
					editor.putString("Username", babyname.getText().toString());
					editor.commit();
				}

				if (ApplicationEx.sex == "") {
					ApplicationEx.displayMsg(CiBabyinfo.this, "选择下你的宝宝性别哦~");
				} else if (settings.getString("childbirth",
						sdf.format(new Date())).equals("")) {
					ApplicationEx.displayMsg(CiBabyinfo.this, "输入正确的宝宝生日哦");
				} else if (settings.getString("image", "").equals("")) {
					ApplicationEx.displayMsg(CiBabyinfo.this, "设置下宝宝的头像吧");
				} else if (babyname.getText().toString().equals("")) {
					ApplicationEx.displayMsg(CiBabyinfo.this, "输入宝宝姓名哦");
				} else if (babyname.length() >= 2 && babyname.length() <= 7) {
					finish();

				} else {
					Toast toast = Toast.makeText(CiBabyinfo.this,
							"宝宝的姓名在2~7个字之间哦~", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}

			}
		});

		// Opens the picker positioned on birthday. If none is set or parsing fails, the local
		// calendar stays at the current time.
		setbirth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Calendar calendar = Calendar
						.getInstance(Locale.SIMPLIFIED_CHINESE);
				try {
					if (birthday != null)
						calendar.setTime(sdf.parse(birthday));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int curMonth = calendar.get(Calendar.MONTH);
				String months[] = new String[] { "一月", "二月", "三月", "四月", "五月",
						"六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
				// The year wheel covers ten years either side of curYear, so item 10 is curYear
				// itself.
				int curYear = calendar.get(Calendar.YEAR);

				// year
				yearWheelViewAdapter = new DateNumericAdapter(
						CiBabyinfo.this,
						curYear - 10, curYear + 10, 10);
				year.setViewAdapter(yearWheelViewAdapter);
				year.setCurrentItem(10);

				// month
				month.setViewAdapter(new DateArrayAdapter(CiBabyinfo.this,
						months, curMonth));
				month.setCurrentItem(curMonth);

				// day
				curDay = calendar.get(Calendar.DAY_OF_MONTH);
				updateDays(year, month, day);
				// Wheel items are zero-based, so day 15 is item 14.
				day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

				datepicker.setVisibility(View.VISIBLE);
				linela1.setVisibility(View.VISIBLE);
			}
		});

		// Selecting boy swaps both backgrounds and commits sex at once. Cancel later restores it
		// from boycurrent.
		setboy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setboy.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_bottom_pressed_left));
				setgirl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_bottom_unpressed_right));
				editor.putString("sex", "boy");
				ApplicationEx.sex = "boy";
				editor.commit();
			}
		});
		// Mirror of the boy handler. It selects girl and commits it right away.
		setgirl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setboy.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_bottom_unpressed));
				setgirl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_bottom_pressed_right));
				editor.putString("sex", "girl");
				ApplicationEx.sex = "girl";
				editor.commit();
			}
		});

		// The photo is saved under ApplicationEx.imagedirstr, so picking is offered only when
		// ApplicationEx reports external storage.
		relativecamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (ApplicationEx.hasExternalStorage()) {

					doPickPhoto();
				} else {

					ApplicationEx.displayMsg(CiBabyinfo.this, "请先插入sd卡");

				}
			}
		});

	}

	/**
	 * Re-reads birth date and name on every resume, with the same styling as onCreate, so values
	 * stored while the screen was paused are shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (settings.getBoolean("setbirth", false)) {
			birthday = settings.getString("childbirthforleft",
					sdf.format(new Date()));
			babybirth.setTextSize(20);
			babybirth.setPadding(20, 10, 0, 10);
			babybirth.setTextColor(Color.parseColor("#4b453d"));
			babybirth.setText(birthday);
		}
		if (!settings.getString("Username", "").equals("")) {
			babyname.setTextSize(20);
			babyname.setPadding(20, 10, 0, 10);
			babyname.setTextColor(Color.parseColor("#4b453d"));
			babyname.setText(settings.getString("Username", ""));
		}
	}

	private void doPickPhoto() {
		String items[] = { "手机相册", "相机拍摄" };
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("设置")
				.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, final int item) {

						if (item == 1) { // 拍照

							Intent getImageByCamera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(getImageByCamera, 1);
						} else if (item == 0) { // 从相册中选择
							Intent getImage = new Intent(
									Intent.ACTION_GET_CONTENT);
							getImage.setType("image/*");
							startActivityForResult(getImage, 0);
						}
					}
				}).create();
		dlg.show();
	}

	/**
	 * Request 0 hands the picked uri to the crop activity, whose result returns as request 2.
	 * Request 1 takes the camera thumbnail from the "data" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				try {
					Uri originalUri = data.getData(); // 获得图片的uri

					startPhotoZoom(originalUri); // 开始对图片进行裁剪处理
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		}

		// Only request 1 assigns the field in this method, so only a camera result without an image
		// is refused here; requests 0 and 2 go on to the crop and its result.
		if (requestCode == 1 && bitmap == null) {
			ApplicationEx.displayMsg(this, "请选择图片~");
		} else {
			if (resultCode == RESULT_OK) {
				// A camera image is scaled and saved here directly. Other successful results go
				// through getImageToView, which reads the cropped bitmap from the intent.
				if (requestCode == 1) {
					bitmap = Utility.zoomBitmap(bitmap, 200, 200);
					saveImage(bitmap);
					Drawable drawable = new BitmapDrawable(bitmap);
					imgpichead.setImageDrawable(drawable);
					textgone.setVisibility(View.GONE);
					camera.setVisibility(View.GONE);
				} else {
					if (data != null) {
						getImageToView(data);
					}
					textgone.setVisibility(View.GONE);
					camera.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Builds midnight today and sorts the picked date into three cases. A future date shows a
	 * toast and blanks both date keys, without committing here. A date more than 359 whole days
	 * back stores the calendar's date and sets Config.oldabove. Any other date stores birthday
	 * and clears Config.oldabove.
	 * The last two cases also refresh ApplicationEx and commit with setbirth true.
	 */
	private void judgment() {

		Calendar calendarTemp = Calendar
				.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
		calendarTemp.set(Calendar.MINUTE, 0);
		calendarTemp.set(Calendar.SECOND, 0);
		calendarTemp.set(Calendar.MILLISECOND, 0);

		if (calendar.after(calendarTemp)) {
			Toast toast = Toast.makeText(CiBabyinfo.this, "宝宝还没出生哦~",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			editor.putString("childbirth", "");
			editor.putString("childbirthforleft", "");
		}

		else if ((calendarTemp.getTimeInMillis() - calendar
				.getTimeInMillis()) / 86400000L > 359) {

			Config.oldabove = 1;
			editor.putString("childbirthforleft",
					sdf.format(calendar.getTime()));
			Config.dayforrightside = 0;
			editor.putString("childbirth", sdf.format(calendar.getTime()));
			ApplicationEx.childbirth = sdf.format(calendar.getTime());
			String[] str = sdf.format(calendar.getTime())
					.split("[-]");
			ApplicationEx.year = Integer.parseInt(str[0]);
			ApplicationEx.month = Integer.parseInt(str[1]) - 1;
			ApplicationEx.day = Integer.parseInt(str[2]);
			ApplicationEx.list_data=GetData.getScrollData(ApplicationEx.year, ApplicationEx.month, ApplicationEx.day);
			
			// The midnight date is rebuilt from the parsed parts. Milliseconds are not cleared
			// here.
			Calendar calendar_previous = Calendar
					.getInstance(Locale.SIMPLIFIED_CHINESE);
			calendar_previous.set(Calendar.YEAR,
					Integer.parseInt(str[0]));
			calendar_previous.set(Calendar.MONTH,
					Integer.parseInt(str[1]) - 1);
			calendar_previous.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(str[2]));
			calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
			calendar_previous.set(Calendar.MINUTE, 0);
			calendar_previous.set(Calendar.SECOND, 0);

			Calendar calendar1 = Calendar
					.getInstance(Locale.SIMPLIFIED_CHINESE);

			DateUtil.getIntervalString(calendar1.getTime(),
					calendar_previous.getTime(), false);
			editor.putBoolean("setbirth", true);
			editor.commit();
		} else {
			// birthday is kept in step with calendar by the wheel listener, so this stores the
			// same picked date as a string.
			editor.putString("childbirthforleft", birthday);
			editor.putString("childbirth", birthday);
			Config.oldabove = 0;
			Config.dayforrightside = 0;
			ApplicationEx.childbirth = birthday;
			String[] str = birthday.split("[-]");
			ApplicationEx.year = Integer.parseInt(str[0]);
			ApplicationEx.month = Integer.parseInt(str[1]) - 1;
			ApplicationEx.day = Integer.parseInt(str[2]);

			Calendar calendar_previous = Calendar
					.getInstance(Locale.SIMPLIFIED_CHINESE);
			calendar_previous
					.set(Calendar.YEAR, Integer.parseInt(str[0]));
			calendar_previous.set(Calendar.MONTH,
					Integer.parseInt(str[1]) - 1);
			calendar_previous.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(str[2]));
			calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
			calendar_previous.set(Calendar.MINUTE, 0);
			calendar_previous.set(Calendar.SECOND, 0);

			Calendar calendar1 = Calendar
					.getInstance(Locale.SIMPLIFIED_CHINESE);

			DateUtil.getIntervalString(calendar1.getTime(),
					calendar_previous.getTime(), false);
			
			ApplicationEx.list_data=GetData.getScrollData(ApplicationEx.year, ApplicationEx.month, ApplicationEx.day);
			editor.putBoolean("setbirth", true);
			editor.commit();
		}
	}

	/**
	 * Asks the crop activity for a square 1:1 crop with 320x320 output, returned inline as the
	 * "data" extra. The result comes back with request code 2.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * The cropped bitmap is scaled to 200x200 and saved as the head image before being shown.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				photo = Utility.zoomBitmap(photo, 200, 200);
				saveImage(photo);
			}
			Drawable drawable = new BitmapDrawable(photo);
			imgpichead.setImageDrawable(drawable);

		}
	}

	// Updates day wheel. Sets max days according to selected month and year
	void updateDays(WheelView year, WheelView month, WheelView day) {
		// Builds a calendar at the selected year and month so getActualMaximum gives that month's
		// length. For example, February of a leap year gives 29.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR,
				Integer.parseInt(yearWheelViewAdapter.getItemText(
						year.getCurrentItem()).toString()));
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(CiBabyinfo.this, 1, maxDays,
				curDay - 1));
		// Keeps the day inside the new month. If the wheel was on 31 and the month has 30 days,
		// day 30 (item 29) is selected.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * Whenever a wheel changes, this resets calendar to midnight on the selected year, month index
	 * and day (item + 1). It then formats that date into birthday and the visible text.
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays(year, month, day);
			
			calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Integer.parseInt(yearWheelViewAdapter.getItemText(
					year.getCurrentItem()).toString()), month.getCurrentItem(),
					day.getCurrentItem() + 1);
			Date date = calendar.getTime();
			birthday = sdf.format(date);
			babybirth.setText(birthday);

		}
	};

	/**
	 * The back key takes the same restore path as the back-menu button. The method returns false
	 * for every key, so other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode==KeyEvent.KEYCODE_BACK){
			editor.putString("image", imageBase64current);
			editor.putString("sex", boycurrent);
			editor.putString("childbirth", daycurrent);
			editor.putString("childbirthforleft", daycurrent);
			ApplicationEx.childbirth = daycurrent;
			ApplicationEx.sex = boycurrent;
			String[] str = daycurrent
					.split("[-]");
			if (!daycurrent.equals("")) {
				ApplicationEx.year = Integer.parseInt(str[0]);
				ApplicationEx.month = Integer.parseInt(str[1]) - 1;
				ApplicationEx.day = Integer.parseInt(str[2]);
			}
			ApplicationEx.list_data=GetData.getScrollData(ApplicationEx.year, ApplicationEx.month, ApplicationEx.day);
			editor.putBoolean("setbirth", true);
			editor.commit();
			finish();
			
		}
		return false;
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The detector sees each event first, then normal dispatch runs, so child views still get
		// their touches.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);

	}

	/**
	 * Closes the screen directly. Unlike the back paths, it does not write the snapshot back, so
	 * changes already committed stay.
	 */
	public void doGesture() {
		finish();
	}

	/**
	 * A swipe counts only if it covers a quarter of the screen width and is faster than the
	 * system's minimum fling velocity.
	 */
	private class SwipeGesture extends SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			final ViewConfiguration viewConfig = ViewConfiguration.get(context);
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = viewConfig
					.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A leftward swipe matches the first branch, which takes no action. A rightward swipe
			// starting within 100 px of the left edge closes the screen; on a 720 px wide screen
			// it must travel more than 180 px.
			if (e1.getX() - e2.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {

			} else if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity
					&& e1.getX() <= 100) {
				doGesture();
			}
			// The return value only reaches the detector; dispatchTouchEvent ignores it.
			return true;
		}

	}
	
	
	
	/**
	 * Writes the bitmap to head.jpg in the image directory, compressed as PNG (PNG ignores the
	 * quality value). It also stores a JPEG at quality 50 as Base64 under "image", which onCreate
	 * decodes on the next launch.
	 */
	private void saveImage(Bitmap bitmap)
	{
		File imagedir = new File(ApplicationEx.imagedirstr);
		if (!imagedir.exists()) {
			imagedir.mkdirs();
		}
		String fileName = ApplicationEx.imagedirstr + "/" + "head.jpg";
		File fike = new File(fileName);
		// Any old file is removed first, so createNewFile starts a fresh file.
		if (fike.exists()) {
			fike.delete();
		}
		
		try {
			fike.createNewFile();
			FileOutputStream fos = new FileOutputStream(fike);
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		String image64 = new String(Base64.encodeBase64(baos.toByteArray()));
		
		editor.putString("image", image64);
		editor.commit();
		
	}
	
	

}
