/*
 * An activity for writing a forum post with a title, a body and up to three pictures, which it
 * uploads as one multipart request. Each picture slot's click stores its index in flagcount and
 * offers gallery, camera or clear. onActivityResult then shrinks the chosen image, saves it as a
 * JPEG in ApplicationEx.imagedirstr2, and puts the path in that slot's imageurl field and preview.
 * The send button checks text lengths, turns each non-empty path into a file with a flag, and
 * queues the request. On success it opens PostDetail for the new id and finishes.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.MultipartRequest2;
import com.ci123.baby.tool.ProcessDialog;
import com.ci123.baby.tool.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class PostAdd extends BaseActivity {

	/**
	 * Preview slots 0, 1 and 2; each index matches flagcount, the fields imageurl, imageurl1 and
	 * imageurl2, and the upload part names pic0, pic1 and pic2.
	 */
	ImageView addpic, addpic1, addpic2;

	/**
	 * Saved JPEG path for slot 0; null or empty means the slot sends no picture, and the clear
	 * option sets it back to null.
	 */
	String imageurl;

	EditText posttitle, postcontent;

	/**
	 * Read from the "gid" intent extra and sent as the "qid" form field.
	 */
	int gid;

	ImageView toolbar_right;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	ProcessDialog processDialog;
	Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;

	/**
	 * Set once by the pre-draw listener in onCreate; hasMeasured keeps the resize from running
	 * again.
	 */
	int height;
	boolean hasMeasured;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;

	String imageurl1, imageurl2;

	/**
	 * Slot that the pending gallery or camera result belongs to, set by the slot's click before
	 * the picker opens; any value other than 0 or 1 sends the result to slot 2.
	 */
	int flagcount = 0;
	/**
	 * File the camera app is told to write to; getImageFromCamera sets it and onActivityResult
	 * reads it for request code 1.
	 */
	private String capturePath = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postadd);
		// The camera result can reach a recreated activity, so the path saved in
		// onSaveInstanceState is restored here.
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}

		settings = getSharedPreferences("childbirth", MODE_PRIVATE);
		editor = settings.edit();

		// The intent needs extras, because getExtras() is dereferenced directly; a missing "gid"
		// key yields 0.
		gid = getIntent().getExtras().getInt("gid");

		posttitle = (EditText) findViewById(R.id.bbs_posttitle);
		postcontent = (EditText) findViewById(R.id.bbs_postcontent);
		toolbar_right = (ImageView) findViewById(R.id.toolbar_right);
		addpic = (ImageView) findViewById(R.id.bbs_addpic);
		addpic1 = (ImageView) findViewById(R.id.bbs_addpic1);
		addpic2 = (ImageView) findViewById(R.id.bbs_addpic2);

		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);

		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();

		// Size the back button to the toolbar's height once it has been measured
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// onPreDraw runs before every frame, and the flag limits the resize to the first
				// one. For a 50 px toolbar the button becomes 60 by 50. Returning true lets the
				// frame draw.
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});

		toolbarbuttonbacktomemu.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		toolbar_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Lengths are counted in chars after trimming, so the title must be 4 to 42 and
				// the content at least 8; for example "  abc " trims to 3 and is rejected.
				if (posttitle.getText().toString().trim().length() < 4) {

					ApplicationEx.displayMsg(PostAdd.this, "题目不得少于4个字");

				} else if (posttitle.getText().toString().trim().length() > 42) {

					ApplicationEx.displayMsg(PostAdd.this, "题目不得多于42个字");

				} else if (postcontent.getText().toString().trim().length() < 8) {

					ApplicationEx.displayMsg(PostAdd.this, "内容不得少于8个字");

				} else {
					// Sending is disabled until the error or response listener turns it back on,
					// so one tap queues one request.
					toolbar_right.setEnabled(false);
					processDialog = new ProcessDialog(PostAdd.this, R.style.processdialog);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
					processDialog.show();
					processDialog.setText("发送中");
					HashMap<String, String> params = new HashMap<String, String>();
					// The user id comes from the "childbirth" preferences; the other fields are
					// the trimmed texts and the group id.
					params.put("o_user_id", settings.getString("uid", ""));
					params.put("site", "2");
					params.put("title", posttitle.getText().toString().trim());
					params.put("content", postcontent.getText().toString().trim());
					params.put("qid", gid + "");

					File postcontentfile1 = null, postcontentfile2 = null, postcontentfile3 = null;

					// Each flag is 1 only when its slot has a non-empty path, and it is passed
					// with the file and part name for that slot.
					int hasimage = 0, hasimage1 = 0, hasimage2 = 0;

					if (imageurl != null && !imageurl.equals("")) {

						try {

							postcontentfile1 = new File(imageurl);
							hasimage = 1;

						} catch (Exception e) {

							e.printStackTrace();
						}
					}

					if (imageurl1 != null && !imageurl1.equals("")) {

						try {

							postcontentfile2 = new File(imageurl1);
							hasimage1 = 1;

						} catch (Exception e) {

							e.printStackTrace();
						}
					}

					if (imageurl2 != null && !imageurl2.equals("")) {

						try {

							postcontentfile3 = new File(imageurl2);
							hasimage2 = 1;

						} catch (Exception e) {

							e.printStackTrace();
						}
					}

					// Volley calls one of the two listeners. On error it shows a failure message,
					// enables sending again and dismisses the progress dialog.
					MultipartRequest2 req = new MultipartRequest2(
							"http://www.app.example/ios/api/iy_post_one.php",
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {

									ApplicationEx.displayMsg(PostAdd.this, "发帖失败！");
									toolbar_right.setEnabled(true);
									if(processDialog!=null){
										processDialog.cancel();
										processDialog=null;
									}
								}
							}, new Response.Listener<String>() {
						@Override
						public void onResponse(String arg0) {

							try {

								// A success reply must be JSON with a "data" object holding an int
								// "id". If parsing fails, the exception is only logged, and the
								// lines after the try still enable sending again so the user can
								// retry.
								JSONObject jo = new JSONObject(arg0);

								processDialog.cancel();

								JSONObject post = jo.getJSONObject("data");
								ApplicationEx.displayMsg(PostAdd.this, "发帖成功！");
								Intent intent = new Intent(PostAdd.this, PostDetail.class);
								intent.putExtra("id", post.getInt("id"));
								startActivity(intent);
								finish();

							} catch (Exception e) {

								e.printStackTrace();
							}

							toolbar_right.setEnabled(true);
							if(processDialog!=null){
								processDialog.cancel();
								processDialog=null;
							}
						}
					}, postcontentfile1, "pic0", hasimage,
							postcontentfile2, "pic1", hasimage1,
							postcontentfile3, "pic2", hasimage2, params);

					ApplicationEx.getInstance().addToRequestQueue(req);
				}
			}
		});

		addpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set before the dialog is shown so that onActivityResult sends the image to slot
				// 0.
				flagcount = 0;

				final String items[];
				// The clear choice is added only when the slot already shows an image. Item 0 is
				// the gallery, 1 the camera and 2 clear.
				if (addpic.getDrawable() != null) {
					String item1[] = { "手机相册", "相机拍摄", "清除图片" };
					items = item1;
				} else {
					String item2[] = { "手机相册", "相机拍摄" };
					items = item2;
				}

				AlertDialog dlg = new AlertDialog.Builder(PostAdd.this)
						.setTitle("选取照片")
						.setItems(items, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {

								if (item == 1) {
									getImageFromCamera();
								} else if (item == 0) {
									Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
									getImage.setType("image/*");
									// The gallery uses request code 0; the camera in
									// getImageFromCamera uses 1.
									startActivityForResult(getImage, 0);
								} else {
									addpic.setImageDrawable(null);
									imageurl = null;
								}
							}
						}).create();

				dlg.show();
			}
		});

		// Works like slot 0, but with flagcount 1 and imageurl1.
		addpic1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flagcount = 1;

				final String items[];
				if (addpic1.getDrawable() != null) {
					String item1[] = { "手机相册", "相机拍摄", "清除图片" };
					items = item1;
				} else {
					String item2[] = { "手机相册", "相机拍摄" };
					items = item2;
				}

				AlertDialog dlg = new AlertDialog.Builder(PostAdd.this)
						.setTitle("选取照片")
						.setItems(items, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {

								if (item == 1) {
									getImageFromCamera();
								} else if (item == 0) {
									Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
									getImage.setType("image/*");
									startActivityForResult(getImage, 0);
								} else {
									addpic1.setImageDrawable(null);
									imageurl1 = null;
								}
							}
						}).create();

				dlg.show();
			}
		});

		// Works like slot 0, but with flagcount 2 and imageurl2.
		addpic2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flagcount = 2;

				final String items[];
				if (addpic2.getDrawable() != null) {
					String item1[] = { "手机相册", "相机拍摄", "清除图片" };
					items = item1;
				} else {
					String item2[] = { "手机相册", "相机拍摄" };
					items = item2;
				}

				AlertDialog dlg = new AlertDialog.Builder(PostAdd.this)
						.setTitle("选取照片")
						.setItems(items, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int item) {

								if (item == 1) {
									getImageFromCamera();
								} else if (item == 0) {
									Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
									getImage.setType("image/*");
									startActivityForResult(getImage, 0);
								} else {
									addpic2.setImageDrawable(null);
									imageurl2 = null;
								}
							}
						}).create();

				dlg.show();
			}
		});
	}

	// The screen may be recreated while the camera app is in front; the photo's path is kept for it.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Bitmap bitmap = null;

		if (requestCode == 0) {

			if (resultCode == RESULT_OK) {

				try {

					Uri originalUri = data.getData();
					bitmap = getThumbnail(originalUri);

					int dstWidth, dstHeight, srcWidth, srcHeight;

					srcWidth = bitmap.getWidth();
					srcHeight = bitmap.getHeight();
					// Scales so the longer side is 600 and the aspect is kept: 1200 by 800 becomes
					// 600 by 400, and 800 by 1200 becomes 400 by 600. Integer division truncates
					// the shorter side. If getThumbnail returns null, getWidth throws, the catch
					// logs it and bitmap stays null, so nothing is saved.
					if (srcWidth > srcHeight) {

						dstWidth = 600;
						dstHeight = 600 * srcHeight / srcWidth;

					} else {

						dstHeight = 600;
						dstWidth = 600 * srcWidth / srcHeight;
					}

					bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} else if (requestCode == 1) {

			if (resultCode == RESULT_OK) {

				try {

					// The camera app has written its photo to capturePath; that file is decoded
					// through Utility.getThumbnail, and the result is not rescaled to 600 here.
					bitmap = Utility.getThumbnail(Uri.fromFile(new File(capturePath)), this);

				} catch (FileNotFoundException e1) {

					e1.printStackTrace();

				} catch (IOException e1) {

					e1.printStackTrace();
				}

			}
		}

		// Runs only for a successful result that produced a bitmap. The image is saved as a JPEG
		// at quality 60, named by the time down to the second.
		if (resultCode == RESULT_OK && bitmap != null) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
			Date now = new Date();
			String imagename = sdf.format(now);

			File imagedir = new File(ApplicationEx.imagedirstr2);
			if (!imagedir.exists()) {
				imagedir.mkdirs();
			}

			File image = new File(ApplicationEx.imagedirstr2 + "/" + imagename+ ".jpg");

			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(image));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
				bos.flush();
				bos.close();

				// The preview is decoded back from the saved file, so the slot shows the same
				// image that will be uploaded.
				if (flagcount == 0) {

					imageurl = ApplicationEx.imagedirstr2 + "/" + imagename + ".jpg";
					bitmap = BitmapFactory.decodeFile(imageurl);
					addpic.setImageBitmap(bitmap);
				} else if (flagcount == 1) {
					imageurl1 = ApplicationEx.imagedirstr2 + "/" + imagename + ".jpg";
					bitmap = BitmapFactory.decodeFile(imageurl1);
					addpic1.setImageBitmap(bitmap);
				} else {
					imageurl2 = ApplicationEx.imagedirstr2 + "/" + imagename + ".jpg";
					bitmap = BitmapFactory.decodeFile(imageurl2);
					addpic2.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Runs after every result, cancelled ones too, to focus the content field and bring up the
		// keyboard.
		keyboard();
	}

	/**
	 * Decodes in two passes. A bounds-only pass reads the size, and outWidth or outHeight of -1
	 * means the stream could not be decoded, so null is returned. A second stream is then opened
	 * and decoded with a power-of-two sample size. For 2400 by 1800 the ratio is 4.0, the sample
	 * size is 4 and the result is 600 by 450. For a longer side of 1000 the ratio 1.67 gives a
	 * sample size of 1.
	 */
	public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException {

		Bitmap bitmap = null;

		double targetSize = 600;

		InputStream input = this.getContentResolver().openInputStream(uri);

		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
			return null;
		}

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;

		double ratio = (originalSize > targetSize) ? (originalSize / targetSize) : 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		input = this.getContentResolver().openInputStream(uri);
		bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();

		return bitmap;
	}

	/**
	 * Returns the largest power of two not above floor(ratio): 3.5 floors to 3 and gives 2, and
	 * 5.0 gives 4. A ratio below 1 floors to 0, where highestOneBit returns 0, so 1 is returned
	 * instead.
	 */
	private static int getPowerOfTwoForSampleRatio(double ratio) {

		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	/**
	 * Makes the content field focusable and focused, then asks the input method to show the
	 * keyboard for it.
	 */
	public void keyboard() {
		this.postcontent.setFocusable(true);
		this.postcontent.setFocusableInTouchMode(true);
		this.postcontent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(this.postcontent, InputMethodManager.SHOW_FORCED);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Starts the camera only when external storage is mounted; otherwise it shows a toast. The
	 * output file is named by timestamp in ApplicationEx.imagedirstr2, creating the directory
	 * first, and capturePath is set before the launch so the request code 1 result can find the
	 * photo.
	 */
	@SuppressLint("SimpleDateFormat") protected void getImageFromCamera() {

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			Date now = new Date();
			String imagename = df.format(now);

			File dir = new File(ApplicationEx.imagedirstr2);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			capturePath = ApplicationEx.imagedirstr2 + "/" + imagename+ ".jpg";
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);

			startActivityForResult(getImageByCamera, 1);

		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
}
