/*
 * Edits one diary entry on a single screen. onCreate fills the text, picture path and date either
 * from the intent (edit) or from today (new), and keeps copies in content, oldImagePath and date
 * so back() can tell whether anything changed. Picture choice runs through a dialog and then
 * onActivityResult, which stores a file path in imagePath and redraws through showPic. save writes
 * the "diarys" table through DBHelper_diary and closes the screen.
 */
package com.ci123.baby.act;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.tool.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a new diary entry, or edits the one named by the "id" extra when "from" is "SQL".
 */
public class AddDaily extends BaseActivity {
	EditText textviewdaily;
	Button dailyday;
	ImageView diary_edittool_pic;
	/**
	 * content, imagePath and oldImagePath start as "" for a new entry, so the equals checks in
	 * showPic and back() compare against an empty path; capturePath is set only while the camera
	 * is open.
	 */
	String id, content = "", date, imagePath = "", oldImagePath = "", capturePath;
	/**
	 * Holds the entry's date; for a new entry its time of day is the moment the screen opened, but
	 * only the date part is ever formatted.
	 */
	Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddaily);
		textviewdaily = (EditText) findViewById(R.id.textviewdaily);
		dailyday = (Button) findViewById(R.id.dailyday);
		diary_edittool_pic = (ImageView) findViewById(R.id.diary_edittool_pic);
		Intent intent = getIntent();
		if ("SQL".equals(intent.getStringExtra("from"))) {
			id = intent.getStringExtra("id");
			content = intent.getStringExtra("content");
			// Both fields take the stored path, so an unchanged picture compares equal in back().
			imagePath = oldImagePath = intent.getStringExtra("imagePath");
			try {
				// If the date extra does not parse, calendar stays at today and the edit is saved
				// under today's date.
				calendar.setTime(sdf.parse(intent.getStringExtra("date")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			textviewdaily.setText(content);
		} else {
			findViewById(R.id.delete).setVisibility(View.GONE);
		}
		// date keeps the opening date; the picker changes only calendar, so back() sees a new pick
		// as a change.
		date = sdf.format(calendar.getTime());
		dailyday.setText(date);
		showPic();

		findViewById(R.id.toolbarbuttonbacktomemu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		findViewById(R.id.dailydone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AddDaily.this, CiClearAll.class);
				i.putExtra("diary_id", id);
				i.putExtra("dailypicintent", oldImagePath);
				startActivity(i);
			}
		});
		dailyday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(AddDaily.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						calendar.set(year, month, day);
						dailyday.setText(sdf.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		findViewById(R.id.dailyaddpic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third item, shown only when a picture is set, reaches the final else branch
				// as index 2.
				String items[] = imagePath.equals("") ? new String[] { "手机相册", "相机拍摄" }
						: new String[] { "手机相册", "相机拍摄", "清除图片" };
				new AlertDialog.Builder(AddDaily.this).setTitle("选取照片")
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								if (item == 0) {
									Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
									getImage.setType("image/*");
									startActivityForResult(getImage, 0);
								} else if (item == 1) {
									// The camera writes straight to capturePath, and
									// onActivityResult takes the path from this field without
									// reading the result intent.
									capturePath = newImageFile();
									Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
									startActivityForResult(getImageByCamera, 1);
								} else {
									imagePath = "";
									showPic();
								}
							}
						}).create().show();
			}
		});
	}

	/**
	 * Creates the image directory if needed and returns a .jpg name built from the current time to
	 * the second, so two calls in the same second give the same path.
	 */
	private String newImageFile() {
		new File(ApplicationEx.imagedirstr).mkdirs();
		return ApplicationEx.imagedirstr + "/"
				+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE).format(new Date()) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			imagePath = capturePath;
		} else if (requestCode == 0 && data != null) {
			// A gallery pick is copied into the app's image directory, so the entry stores a file
			// path rather than a content URI.
			String path = newImageFile();
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(path);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				in.close();
				out.close();
				// imagePath changes only after the whole copy succeeds; on any exception the
				// previous picture stays.
				imagePath = path;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showPic();
	}

	private void showPic() {
		if (imagePath.equals("")) {
			diary_edittool_pic.setImageDrawable(null);
			diary_edittool_pic.setVisibility(View.GONE);
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		// Caps the preview at about 90000 pixels: a 1200x900 photo gives sqrt(1080000 / 90000) ≈
		// 3.46, rounded up to 4, and decodes at 300x225.
		opts.inSampleSize = Utility.computeSampleSize(opts, -1, 90000);
		opts.inJustDecodeBounds = false;
		diary_edittool_pic.setImageBitmap(BitmapFactory.decodeFile(imagePath, opts));
		diary_edittool_pic.setVisibility(View.VISIBLE);
	}

	private void save() {
		ContentValues cv = new ContentValues();
		// "date" is the compact yyyyMMdd form of the chosen day, while "diarydate" pairs the
		// display date with the current clock time.
		cv.put("date", new SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE).format(calendar.getTime()));
		cv.put("image", imagePath);
		cv.put("content", textviewdaily.getText().toString());
		cv.put("diarydate", sdf.format(calendar.getTime()) + " "
				+ new SimpleDateFormat("HH:mm:ss", Locale.SIMPLIFIED_CHINESE).format(new Date()));
		DBHelper_diary db = DBHelper_diary.getInstance(this);
		if (id == null) {
			db.insert("diarys", cv);
		} else {
			// On edit the synced column is reset to NULL; inserts leave it unset.
			cv.putNull("synced");
			db.update("diarys", "id", id, cv);
		}
		finish();
	}

	private void back() {
		// Finishes directly only when the text, picture and date all match what the screen opened
		// with; otherwise CiBack is started and this screen stays.
		if (textviewdaily.getText().toString().equals(content) && imagePath.equals(oldImagePath)
				&& sdf.format(calendar.getTime()).equals(date)) {
			finish();
		} else {
			startActivity(new Intent(this, CiBack.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A FLAG of 1 seen on resume closes this screen, and the flag is cleared first so it acts
		// only once.
		if (Config.FLAG == 1) {
			Config.FLAG = 0;
			finish();
		}
	}
}
