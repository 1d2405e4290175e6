/*
 * Collects a baby's profile (name, sex, birthday and head photo) and stores it in the "childbirth"
 * SharedPreferences and in static fields of ApplicationEx and Config. Birthday entry runs in
 * order: the setbirth click seeds the year, month and day wheels from babybirthday, each wheel
 * change rebuilds calendar and babybirthday, and imgbutton runs judgment, which checks the date
 * and stores it. Photo entry starts in doPickPhoto with request 0 (gallery) or 1 (camera);
 * onActivityResult sends gallery picks on to a crop as request 2, and the camera and crop results
 * both end in saveImage. The done button checks the stored values in a fixed order before opening
 * Main.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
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

/*
 * 提交成功后，保存到共享存储区。自动跳转至Main页面。
 * 
 * 生日选择器，使用WheelView。
 */

@SuppressLint({"NewApi", "ShowToast"})
public class CiInput extends BaseActivity {
	ProcessDialog processDialog;
	LinearLayout linela1;
	RelativeLayout setname, setbirth, setboy, setgirl, relativecamera;
	TextView babybirth,textgone;
	EditText babyname;
	ImageView imgbutton, imgpichead,camera,delete,save;
	Button toolbardone;
	// babybirthday is always in the sdf format yyyy-MM-dd, because it is both shown in babybirth
	// and parsed back by the setbirth handler and judgment.
	String birthday, babybirthday;
	RelativeLayout datepicker,toolbarhome;
	int birth_year, birth_month, birth_day;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	WheelView year;
	WheelView month;
	WheelView day;
	// Only the setbirth click handler assigns this, and both the wheel listener and updateDays
	// read the year number from it, because the year wheel's item index is an offset into a range
	// rather than the year itself.
	DateNumericAdapter  yearWheelViewAdapter;
	LayoutParams toolbardoneparams;
	// height and hasMeasured are written only by the pre-draw listener, so toolbardone is resized
	// once from the measured toolbar height.
	int height;
	boolean hasMeasured;
	
	// Holds the camera thumbnail between the two stages of onActivityResult.
	Bitmap bitmap = null;
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.SIMPLIFIED_CHINESE);
	// 获取当前日期
	Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
	// 滚轮选择生日
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		// Month items are zero-based, like Calendar.MONTH, and day items are day minus one, so
		// year text "2013", month item 4 and day item 9 give 2013-05-10.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The day wheel is rebuilt and clamped first, so the day item read below is valid for
			// the chosen month.
			updateDays(year, month, day);
			// A fresh instance with the time cleared keeps calendar at midnight, which lets
			// judgment compare whole days with no time-of-day offset.
			calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Integer.parseInt(yearWheelViewAdapter.getItemText(year.getCurrentItem()).toString()), month.getCurrentItem(), day.getCurrentItem() + 1);
			Date date = calendar.getTime();
			babybirthday = sdf.format(date);
			babybirth.setText(babybirthday);
		}
	};

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		settings = getSharedPreferences("childbirth",Context.MODE_PRIVATE);
		editor = settings.edit();
		setname = (RelativeLayout) this.findViewById(R.id.setname);
		setbirth = (RelativeLayout) this.findViewById(R.id.setbirth);
		setboy = (RelativeLayout) this.findViewById(R.id.setboy);
		setgirl = (RelativeLayout) this.findViewById(R.id.setgirl);
		relativecamera = (RelativeLayout) this.findViewById(R.id.relativecamera);
		babyname = (EditText) this.findViewById(R.id.babyname);
		babybirth = (TextView) this.findViewById(R.id.babybirth);
		textgone = (TextView) this.findViewById(R.id.textgone);
		imgbutton = (ImageView) this.findViewById(R.id.imgbutton);
		imgbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen date is validated and stored before the picker is hidden.
				judgment();
				datepicker.setVisibility(View.GONE);
				linela1.setVisibility(View.GONE);
			}
		});
		
		// Clears the time of the initial today value so that judgment, called without any wheel
		// change, does not see it as later than midnight today.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		year = (WheelView) this.findViewById(R.id.year);
		month = (WheelView) this.findViewById(R.id.month);
		day = (WheelView) this.findViewById(R.id.day);
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		day.addChangingListener(listener);
		
		datepicker = (RelativeLayout) this.findViewById(R.id.datepicker);
		linela1 = (LinearLayout) this.findViewById(R.id.linela1);
		imgpichead = (ImageView) this.findViewById(R.id.imgpichead);
		camera = (ImageView) this.findViewById(R.id.camera);
		// When no birthday is stored yet, the picker opens on today's date.
		babybirthday = settings.getString("childbirth",
				sdf.format(new Date()));
		toolbardone = (Button) this.findViewById(R.id.toolbardone);
		toolbardone.setOnClickListener(new OnClickListener() {
			//确认点击事件
			@Override
			public void onClick(View v) {
				// The typed name is saved before the checks, so it is kept even when the checks
				// below reject the entry.
				editor.putString("Username", babyname.getText().toString());
				editor.commit();
				// Checks run in order (sex, birthday, stored head image, name) and only the first
				// failure is shown.
				if (ApplicationEx.sex == "") {
					ApplicationEx.displayMsg(CiInput.this, "选择下你的宝宝性别哦~");
				} else if (ApplicationEx.childbirth == "") {
					ApplicationEx.displayMsg(CiInput.this, "输入正确的宝宝生日哦");
				} else if(settings.getString("image", "")==""){
					ApplicationEx.displayMsg(CiInput.this, "设置下宝宝的头像吧");
				}
				else if (babyname.getText().toString().equals("")) {
					ApplicationEx.displayMsg(CiInput.this, "输入宝宝姓名哦");
				} else {
					// Length counts characters, so a 1-character or an 8-character name gets the
					// toast and the activity stays open.
					if (babyname.length() >= 2 && babyname.length() <= 7) {
						startActivity(new Intent(CiInput.this, Main.class));
						CiInput.this.finish();
					}else{
						Toast toast=Toast.makeText(CiInput.this, "宝宝的姓名在2~7个字之间哦~", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER, 0, 0);  
						toast.show(); 
					}
				}
			}
		});
		
		toolbardoneparams = (RelativeLayout.LayoutParams)(toolbardone.getLayoutParams());
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                           
		@Override
		public boolean onPreDraw() {
			// onPreDraw fires before every frame, and the flag limits the resize to the first one;
			// for example, a 50px toolbar gives a 50px-high, 60px-wide button.
			if(!hasMeasured){
				height= toolbarhome.getMeasuredHeight();
	            hasMeasured = true;
	            toolbardoneparams.height=height;
	    		toolbardoneparams.width=(int) (1.2*height);
	    		toolbardone.setLayoutParams(toolbardoneparams);
			}
			// Returning true lets the current frame draw.
			return true;
		}});
		//滚轮添加生日的点击事件
		setbirth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 // This local calendar shadows the field; if parsing fails it keeps today, so the
				 // wheels still open on a valid date.
				 Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				try {
					calendar.setTime(sdf.parse(babybirthday));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int curMonth = calendar.get(Calendar.MONTH);
				String months[] = new String[] { "一月", "二月", "三月", "四月",
						"五月", "六月", "七月", "八月", "九月", "十月", "十一月",
						"十二月" };
				int curYear = calendar.get(Calendar.YEAR);
				// 设置年份
				yearWheelViewAdapter = new DateNumericAdapter(CiInput.this,
						curYear-10, curYear+10, 10);
				year.setViewAdapter(yearWheelViewAdapter);
				year.setCurrentItem(10);
				// 设置月份
				month.setViewAdapter(new DateArrayAdapter(CiInput.this,
						months, curMonth));
				month.setCurrentItem(curMonth);
				// 设置天数
				curDay = calendar.get(Calendar.DAY_OF_MONTH);
				updateDays(year, month, day);
				// Day items are zero-based, so the 15th is item 14.
				day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
				datepicker.setVisibility(View.VISIBLE);
				linela1.setVisibility(View.VISIBLE);
			}
		});
		//点击选择性别
		setboy.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				setboy.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_bottom_pressed_left));
				setgirl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_bottom_unpressed_right));
				// Sex goes both to preferences and to ApplicationEx.sex, and the done button
				// checks the static field.
				editor.putString("sex", "boy");
				ApplicationEx.sex = "boy";
				editor.commit();
			}
		});
		setgirl.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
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
		//点击获取照片
		relativecamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both photo paths are offered only when ApplicationEx reports external storage.
				if(ApplicationEx.hasExternalStorage()){
					doPickPhoto();
				}else {
					ApplicationEx.displayMsg(CiInput.this, "请先插入sd卡");
				}
			}
		});
	}
	//选择照片的dialog
	private void doPickPhoto() {
		final String items[] = { "手机相册", "相机拍摄" };
		AlertDialog dlg = new AlertDialog.Builder(CiInput.this).setTitle("设置")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The request code matches the list position: 1 for the camera and 0 for
						// the gallery; onActivityResult branches on it.
						if (item == 1) {
							Intent getImageByCamera = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							startActivityForResult(getImageByCamera, 1);
						} else if(item == 0){				
								Intent getImage = new Intent(Intent.ACTION_PICK);
								getImage.setType("image/*");
								getImage.setData(Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(getImage, 0);
						}
					}
				}).create();
		dlg.show();
	}
	//获取返回的照片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick is not used directly but sent to the crop, whose result comes back as
		// request 2; a missing Uri ends here with a message.
		if (requestCode == 0 ) {
			if (resultCode == Activity.RESULT_OK) {
				try{
					Uri  originalUri = data.getData();
					startPhotoZoom(originalUri); 
				}catch(Exception e){
					e.printStackTrace();
					ApplicationEx.displayMsg(CiInput.this, "请选择图片~");
					return;
				}
			}
		} else {
			if (requestCode == 1) {
				if (resultCode == Activity.RESULT_OK) {
					// The camera returns only a thumbnail in the "data" extra.
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				if (bitmap == null) {
					ApplicationEx.displayMsg(CiInput.this, "请选择图片~");
					return;
				}
			}
		}
		
		// For request 1 the thumbnail is scaled to 200×200, saved and shown; request 2 (and
		// request 0, which also reaches here) goes through getImageToView when data is present,
		// and the placeholder views are hidden in both cases.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				bitmap = Utility.zoomBitmap(bitmap, 200, 200);
				saveImage(bitmap);
				Drawable drawable = new BitmapDrawable(bitmap);
				imgpichead.setImageDrawable(drawable);
				textgone.setVisibility(View.GONE);
				camera.setVisibility(View.GONE);
			} else {
				if(data !=null){
					getImageToView(data);
				}
				textgone.setVisibility(View.GONE);
				camera.setVisibility(View.GONE);
			}
		}
	}
	//保存照片和照片压缩成base64字符串
	private void saveImage(Bitmap bitmap) {
		// 写文件到指定的路径
		File imagedir = new File(ApplicationEx.imagedirstr); // 打开指定目录
		// mkdirs creates any missing parent directories as well.
		if (!imagedir.exists()) { // 若目录不存在，则创建目录
			imagedir.mkdirs();
		}
		// One fixed head.jpg is replaced each time, so only the latest photo is kept on disk.
		String fileName = ApplicationEx.imagedirstr + "/" + "head.jpg"; // 写入指定文件位置
		File fike = new File(fileName);
		if (fike.exists())// 如果文件存在，删除它，所谓的覆盖
			fike.delete();
		try {
			fike.createNewFile();
			FileOutputStream fos = new FileOutputStream(fike);
			// The file is written as PNG, whose lossless format ignores the quality value.
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Separately, a JPEG at quality 50 is Base64-encoded into the "image" preference, which
		// the done button requires.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		String image64 = new String(Base64.encodeBase64(baos
				.toByteArray()));
		editor.putString("image", image64);
		editor.commit();
	}
	// 剪切照片
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop at 320×320 with the bitmap returned in the result extras, under
		// request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	// 剪切过照片执行的方法
	private void getImageToView(Intent data) {
		// The crop returns its bitmap as the "data" parcelable.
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
	//判断宝宝出生日期是否1年之内
	private void judgment(){
		// Today at midnight, for comparison with calendar, which is also at midnight.
		Calendar calendarTemp = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
		calendarTemp.set(Calendar.MINUTE, 0);
		calendarTemp.set(Calendar.SECOND, 0);
		calendarTemp.set(Calendar.MILLISECOND, 0);
		//选择的日期必须不晚于今天
		if (calendar.after(calendarTemp)) {
			Toast toast=Toast.makeText(CiInput.this, "宝宝还没出生哦~", Toast.LENGTH_SHORT);  
			toast.setGravity(Gravity.CENTER, 0, 0);  
			toast.show();  
		}else{
			//相差的天数
		    long intervalMilli = calendarTemp.getTimeInMillis() - calendar.getTimeInMillis();
		    long day = intervalMilli/(24 * 60 * 60 * 1000L);
		    // Both branches store childbirth, childbirthforleft, ApplicationEx's year, month, day
		    // and list_data, and setbirth=true; over 359 days also sets Config.oldabove to 1 and
		    // takes the date from calendar, otherwise clears it and takes babybirthday.
		    if(day>359){
		    	Config.oldabove = 1;
		    	Config.dayforrightside = 0;
		    	editor.putString("childbirthforleft", sdf.format(calendar.getTime()));
		    	editor.putString("childbirth", sdf.format(calendar.getTime()));
				ApplicationEx.childbirth = sdf.format(calendar.getTime());
				// Splitting yyyy-MM-dd on '-': "2013-05-10" gives year 2013, month 4 (zero-based)
				// and day 10.
				String[] dateParts = sdf.format(calendar.getTime()).split("[-]");
				ApplicationEx.year = Integer.parseInt(dateParts[0]);
				ApplicationEx.month = Integer.parseInt(dateParts[1])-1;
				ApplicationEx.day = Integer.parseInt(dateParts[2]);
				ApplicationEx.list_data = GetData.getScrollData(
						ApplicationEx.year, ApplicationEx.month, ApplicationEx.day);
				
				// Rebuilds the birth date from the parts so DateUtil.getIntervalString can compare
				// it with now.
				Calendar calendar_previous = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				calendar_previous.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
				calendar_previous.set(Calendar.MONTH, Integer.parseInt(dateParts[1])-1);
				calendar_previous.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
				calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
				calendar_previous.set(Calendar.MINUTE, 0);
				calendar_previous.set(Calendar.SECOND, 0);
				Calendar calendar1 = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				DateUtil.getIntervalString(calendar1.getTime(),
						calendar_previous.getTime(), false);
				editor.putBoolean("setbirth", true);
				editor.commit();
		    }else{
		    	// Uses the text date, which the wheel listener keeps equal to calendar's date.
		    	editor.putString("childbirthforleft", babybirthday);
		    	editor.putString("childbirth", babybirthday);
		    	Config.oldabove = 0;
		    	Config.dayforrightside= 0;
		    	ApplicationEx.childbirth = babybirthday;
				String[] dateParts = babybirthday.split("[-]");
				ApplicationEx.year = Integer.parseInt(dateParts[0]);
				ApplicationEx.month = Integer.parseInt(dateParts[1])-1;
				ApplicationEx.day = Integer.parseInt(dateParts[2]);
				ApplicationEx.list_data = GetData.getScrollData(
						ApplicationEx.year, ApplicationEx.month, ApplicationEx.day);
				
				Calendar calendar_previous = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				calendar_previous.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
				calendar_previous.set(Calendar.MONTH, Integer.parseInt(dateParts[1])-1);
				calendar_previous.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
				calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
				calendar_previous.set(Calendar.MINUTE, 0);
				calendar_previous.set(Calendar.SECOND, 0);
				Calendar calendar1 = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				DateUtil.getIntervalString(calendar1.getTime(),
						calendar_previous.getTime(), false);
				editor.putBoolean("setbirth", true);
				editor.commit();
		    }
		}
	}
	
	//天数的适配器
	void updateDays(WheelView year, WheelView month, WheelView day) {
		// Finds the length of the chosen month, then rebuilds the day wheel with days 1 to
		// maxDays.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(yearWheelViewAdapter.getItemText(year.getCurrentItem()).toString()));
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// getActualMaximum uses the chosen year, so February gives 29 in a leap year and 28
		// otherwise.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(CiInput.this, 1, maxDays, curDay - 1));
		// This local shadows the field and keeps the day inside the month; for example, item 30
		// (the 31st) in a 30-day month becomes day 30, item 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}
	// Day of month set when the picker opens; updateDays uses it for the highlighted item.
	private int curDay;
}
