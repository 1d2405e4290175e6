/*
 * Collects an email and password, checks them on the device, then posts them with the device ID
 * and an MD5 token to a remote endpoint and reacts to the one-character reply. A tap on the
 * confirm area runs the checks and queues the request. The Volley callbacks write a message into a
 * shared progress dialog, and a short background thread closes the dialog a second later. On a
 * reply of "1" the credentials are saved to shared preferences and the screen opens BackUpDiary
 * and finishes. The toolbar back button and a right swipe that starts near the left edge also
 * close the screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.tool.DiaryProgressDialog;
import com.ci123.baby.tool.Utility;

import java.util.HashMap;
import java.util.Map;

public class BackUpDiaryLogin extends BaseActivity {
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	ImageView backup_about;
	RelativeLayout.LayoutParams backup_aboutparams;
	/**
	 * Guard so the toolbar sizing in the pre-draw listener runs only on the first frame.
	 */
	public Boolean hasMeasured = false;
	public int height;
	/**
	 * Token from the latest login attempt: the MD5 of email, password and a fixed suffix.
	 */
	String MD5;
	private GestureDetector swipeDetector;
	EditText username, password;
	String usernameemail;
	/**
	 * Created anew for each login attempt and shared with the response callbacks, which set it
	 * back to null after closing it.
	 */
	DiaryProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_backup_login);
		swipeDetector = new GestureDetector(this,
				new SwipeGesture(BackUpDiaryLogin.this));
		username = (EditText) this.findViewById(R.id.username);
		password = (EditText) this.findViewById(R.id.password);
		backup_about = (ImageView) this.findViewById(R.id.backup_about);
		toolbarbuttonbacktomemu = (Button) this
				.findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				BackUpDiaryLogin.this.finish();
			}
		});

		toolbarhome = (RelativeLayout) this.findViewById(R.id.toolbarhome);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		backup_aboutparams = (RelativeLayout.LayoutParams) backup_about.getLayoutParams();
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// Pre-draw fires before every frame, so hasMeasured limits the work to the first one. The
		// measured toolbar height is stored in Config.TOOLBAR_HEIGHT, and both icons are sized to
		// that height and 1.2 times as wide. For example, height 100 gives a 100×120 button.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					Config.TOOLBAR_HEIGHT = height;
					hasMeasured = true;
					backup_aboutparams.height = height;
					backup_aboutparams.width = (int) (height * 1.2);
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
					backup_about.setLayoutParams(backup_aboutparams);
				}
				// Returning true lets the frame draw.
				return true;
			}
		});
		backup_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BackUpDiaryLogin.this,
						BackUpDiaryInfo.class);
				startActivity(intent);
			}
		});
		RelativeLayout relasure = (RelativeLayout) this
				.findViewById(R.id.relasure);
		relasure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network check comes first, so no dialog or request is created while offline.
				if (!ApplicationEx.isNetworkConnected(BackUpDiaryLogin.this
						.getApplicationContext())) {
					ApplicationEx.displayMsg(BackUpDiaryLogin.this, "没有可用的网络连接");
				} else {

					usernameemail = username.getText().toString();
					String passwords = password.getText().toString();
					// Checks run in order: email format, then more than 16 characters, then fewer
					// than 6, so only passwords of 6 to 16 characters reach the request. A
					// 5-character password gets the "too short" message, and a 17-character one
					// gets "too long".
					if (!Utility.isEmail(usernameemail)) {
						ApplicationEx.displayMsg(BackUpDiaryLogin.this, "请输入正确的email");

					} else if (passwords.length() > 16) {

						ApplicationEx.displayMsg(BackUpDiaryLogin.this, "密码太长");
					} else if (passwords.length() < 6) {

						ApplicationEx.displayMsg(BackUpDiaryLogin.this, "密码太短");
					} else {
						progressDialog = new DiaryProgressDialog(
								BackUpDiaryLogin.this, R.style.diarydialog);
						progressDialog.show();
						progressDialog.setHead("用户登陆");
						progressDialog.setContent("登陆中......");
						// Not cancelable, so only the response or error callbacks can close the
						// dialog while the request is pending.
						progressDialog.setCancelable(false);
						TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						// The device ID is sent as the udid field and saved on success.
						String deviceInfo = telephonyManager.getDeviceId();
						MD5 = Utility.MD5(usernameemail + passwords + "babyregister");
						userLogin(passwords, deviceInfo, MD5);

					}
				}
			}
		});
	}

	/**
	 * Builds a POST StringRequest whose form body comes from getParams and hands it to the
	 * application's request queue. The reply is matched as text: "1" means success, "2" means the
	 * email is registered but the password is wrong, and "3" means the email format was rejected.
	 */
	private void userLogin(final String passwords, final String deviceInfo,
			final String md5) {
		StringRequest req = new StringRequest(Request.Method.POST,
				"http://www.babyapp.example/api/baby/ios_backup_diary/test/register.php",
				new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				
				try {
					System.out.println("response==" + data);
					// Any exception thrown while handling the reply is caught and printed by the
					// outer try.
					if (data.equals("2")) {
						progressDialog.setContent("邮箱已注册，密码错误");
						// Sleeping one second keeps the message visible before the dialog is
						// cancelled and cleared.
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									Thread.sleep(1000);

								} catch (Exception e) {
									e.printStackTrace();
								}
								progressDialog.cancel();
								progressDialog = null;
							}
						}.start();
					} else if (data.equals("1")) {
						// On success, four preference keys are written. The "password" key
						// receives the same MD5 token as "token", not the typed password.
						Utility.setSharedStr(getApplicationContext(), "token",
								md5);
						Utility.setSharedStr(getApplicationContext(), "email",
								usernameemail);
						Utility.setSharedStr(getApplicationContext(),
								"password", md5);
						Utility.setSharedStr(getApplicationContext(), "udid",
								deviceInfo);
						progressDialog.setContent("登陆成功");
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									Thread.sleep(1000);

								} catch (Exception e) {
									e.printStackTrace();
								}
								progressDialog.cancel();
								progressDialog = null;
							// After the dialog closes, the diary screen opens and this one
							// finishes, so Back does not return to the login form.
							Intent intent = new Intent(BackUpDiaryLogin.this,
							BackUpDiary.class);
							startActivity(intent);
							finish();
							
							
							}
						}.start();
					} else if (data.equals("3")) {
						progressDialog.setContent("邮箱格式错误");
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									Thread.sleep(1000);

								} catch (Exception e) {
									e.printStackTrace();
								}
								progressDialog.cancel();
								progressDialog = null;
							}
						}.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Any Volley error shows a network-error message and closes the dialog the same
				// way as the failure replies.
				progressDialog.setContent("网络错误");
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							Thread.sleep(1000);

						} catch (Exception e) {
							e.printStackTrace();
						}
						progressDialog.cancel();
						progressDialog = null;
					}
				}.start();

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("email", usernameemail);
				params.put("password", passwords);
				params.put("udid", deviceInfo);
				params.put("token", md5);
				return params;
			}
		};
		ApplicationEx.getInstance().addToRequestQueue(req);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is passed to the swipe detector before normal dispatch, so swipes are seen
		// even over child views. The result is ignored, so the touch still reaches the views.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			final ViewConfiguration viewConfig = ViewConfiguration
					.get(context);
			// The swipe distance is a quarter of the screen width. For example, a screen 1080
			// pixels wide needs more than 270 pixels.
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			// The speed threshold is the system's scaled minimum fling velocity.
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A left swipe matches the first branch and does nothing. A right swipe closes the
			// screen only if it is long and fast enough and starts within 100 pixels of the left
			// edge. For example, going from x=50 to x=400 on a 1080-wide screen covers 350 pixels,
			// more than 270, so the screen finishes.
			if ((e1.getX() - e2.getX() > swipeMinDistance)
					&& (Math.abs(velocityX) > swipeThresholdVelocity)) { // 左移
			} else if ((e2.getX() - e1.getX() > swipeMinDistance)
					&& (Math.abs(velocityX) > swipeThresholdVelocity)
					&& (e1.getX() <= 100)) { // 右移
				doGesture();
			}
			// Every fling is reported as handled.
			return true;
		}
	}

	public void doGesture() {
		this.finish();
	}
}
