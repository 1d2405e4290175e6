/*
 * Screen that uploads locally stored diary entries to a server and marks each entry the server
 * accepts as synced. Tapping the start row runs BackUpTask when a network is present. The task
 * loads the entries off the main thread, queues one multipart request per entry, then blocks on a
 * CountDownLatch until every request has answered before reporting success or failure in a modal
 * progress dialog. The counters i, size and failed, and the latch, are shared between that
 * background thread and the response listeners, which run on the main thread. The toolbar button,
 * or a right swipe that starts near the left edge, closes the screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.tool.DiaryProgressDialog;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.MultipartRequest;
import com.ci123.baby.tool.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BackUpDiary extends BaseActivity{
	ImageView backup_about;
	RelativeLayout.LayoutParams backup_aboutparams;
	RelativeLayout diary_backup_start;
	RelativeLayout diary_backup_see;
	String email;
	
	private GestureDetector swipeDetector;
	
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	/**
	 * Set after the first pre-draw so the toolbar sizing below runs only once per activity
	 * instance.
	 */
	boolean hasMeasured;
    int height;
	
    ImageView img;
    TextView textbackup;
	
	DiaryProgressDialog progressDialog;
	/**
	 * Progress state shared by the background loop and the upload listeners: i counts answered
	 * uploads, size is the number queued, failed counts transport errors and "2" replies, and
	 * answers is released once per answer.
	 */
	int i = 0;
	int size=0;
	int failed = 0;
	CountDownLatch answers;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_backup);
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));

		email = Utility.getSharedStr(getApplicationContext(), "email");
		
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		backup_about = (ImageView) findViewById(R.id.backup_about);
		img = (ImageView) findViewById(R.id.img);
		textbackup = (TextView) findViewById(R.id.textbackup);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbarbuttonbacktomemuparams = (android.widget.RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		backup_aboutparams = (android.widget.RelativeLayout.LayoutParams) backup_about
				.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		// 获取尺寸
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Pre-draw fires before every frame; the flag stops the layout params being reset
				// each time, and returning true lets the frame draw. A toolbar measured at 100 px
				// gives both buttons 100 px height and 120 px width.
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					backup_aboutparams.height = height;
					backup_aboutparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
					backup_about.setLayoutParams(backup_aboutparams);
				}

				return true;
			}
		});
		backup_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BackUpDiary.this,BackUpDiaryInfo.class);
				startActivity(intent);
			}
		});
		
		TextView diary_userinfo_text = (TextView) findViewById(R.id.diary_userinfo_text);
		diary_userinfo_text.setText("您正在使用账号"+email+"来备份日记");
		
		diary_backup_start = (RelativeLayout) findViewById(R.id.diary_backup_start);
		diary_backup_see = (RelativeLayout) findViewById(R.id.diary_backup_see);
		
		diary_backup_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a network the task is never created, so no dialog appears.
				if(!ApplicationEx.isNetworkConnected(getApplicationContext())){
					ApplicationEx.displayMsg(BackUpDiary.this, "网络未连接");
				}else{
					// A new task is created per tap; its constructor shows the non-cancelable
					// dialog, which stays up until onPostExecute dismisses it.
					BackUpTask backupTask = new BackUpTask();
					backupTask.execute();
				}
			}
		});
		
		diary_backup_see.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse("http://www.babydiary.example/baby/diary.php");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}
	/**
	 * Every touch is offered to the swipe detector first, then dispatched normally, so the close
	 * gesture works over any child view.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	public void doGesture() {
		finish();

	}
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			final ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// Minimum travel is a quarter of the screen width: on a 1080 px wide screen a fling
			// must move more than 270 px.
			this.swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			this.swipeThresholdVelocity = viewConfig
					.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > this.swipeMinDistance
					&& Math.abs(velocityX) > this.swipeThresholdVelocity) {
			}
			// Only a rightward fling that starts within 100 px of the left edge and beats the
			// system minimum fling speed closes the screen; a fling from x=40 to x=400 on a 1080
			// px screen (360 > 270) qualifies.
			if (e2.getX() - e1.getX() > this.swipeMinDistance
					&& Math.abs(velocityX) > this.swipeThresholdVelocity
					&& e1.getX() <= 100) {

				doGesture();

			}
			return true;
		}

	}
	
	class BackUpTask extends AsyncTask<Void, String, Void>{
		
		/**
		 * Runs on the thread that creates the task, which must be the main thread here because it
		 * shows a dialog.
		 */
		public BackUpTask(){
			 progressDialog = new DiaryProgressDialog(BackUpDiary.this, R.style.diarydialog);
			 progressDialog.show();
			 progressDialog.setHead("日记备份");
			 progressDialog.setContent("查找需要备份的日记");
			 progressDialog.setCancelable(false);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Reset so that a second run does not start from the previous count.
			size = 0;
			List<HashMap<String, Object>> uploadDiarys = GetData.getDiaryDatabackup(getApplicationContext());
			System.out.println("uploadDiarys=="+uploadDiarys);
			// A null or empty list skips the uploads and the latch entirely and only shows the
			// nothing-to-back-up message.
			if(uploadDiarys!=null&&uploadDiarys.size()>0){
				size = uploadDiarys.size();
				publishProgress("共有"+size+"篇日记需要备份");
				try{
					Thread.sleep(500);
				}catch(Exception e){
					
				}
				Iterator<HashMap<String, Object>> iter =   
						  uploadDiarys.iterator();
				i = 0;
				failed = 0;
				// The latch is sized to the list, so await returns only after every queued request
				// has produced one response or one error.
				answers = new CountDownLatch(size);
				while(iter.hasNext()){
					HashMap<String, Object> diary = iter.next();
					System.out.println("diary==="+diary);
					diaryUpload(diary);
					try{
						// Requests are queued one second apart, so the loop alone takes about size
						// seconds.
						Thread.sleep(1000);
					}catch(Exception e){
						
					}
				}
				// Each upload answers on the main thread; completion waits for all of them.
				try{
					answers.await();
				}catch(InterruptedException e){

				}
				// Chosen after all answers: with three entries of which one came back "2", failed
				// is 1 and the failure message is shown.
				publishProgress(failed == 0 ? "备份完成" : "备份失败，请稍后再试");
				try{
					// Keeps the final message visible briefly before onPostExecute dismisses the
					// dialog.
					Thread.sleep(1000);
				}catch(Exception e){
					
				}
			}else{
				publishProgress("没有日记需要备份");
				try{
					Thread.sleep(500);
				}catch(Exception e){
					
				}
			}
			return null;
		}
		private void diaryUpload(final HashMap<String, Object> diary) {
			// The image path decides whether a file part is attached; an empty path sends the
			// entry without one and leaves hasimage at 0.
			String image = diary.get("image").toString();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("email", email);
			// The token is an MD5 over the same date and content sent in the time and content
			// fields, plus a fixed suffix.
			params.put("token", Utility.MD5(diary.get("diarydate").toString()
					+ diary.get("content").toString() + "YOUR_TOKEN_SALT"));
			params.put("time", diary.get("diarydate").toString());
			params.put("content", diary.get("content").toString());

			System.out.println("email==" + email);
			System.out.println("time==" + diary.get("diarydate").toString());
			System.out.println("content==" + diary.get("content").toString());
			File imageFile = null;
			int hasimage = 0;
			if (image != null && !image.equals("")) {
				imageFile = new File(image);
				hasimage = 1;
			}
			MultipartRequest req = new MultipartRequest("http://www.babydiary.example/api/baby/ios_backup_diary/test/synchronizeNormalDiary.php",
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// A transport error counts as a failure and still releases the latch,
							// so the background thread does not wait on this request forever.
							failed++;
							answers.countDown();
						}
					}, 
							new Response.Listener<String>() {
				@Override
				public void onResponse(String jsonResult) {
					// i counts every reply, so the progress text numbers entries in the order the
					// server answers, not list order.
					i++;
				    try{

				    	// Reply "2" counts as a failure; reply "1" updates progress and sets
				    	// synced to 1 on the local row with this entry's id; any other reply is
				    	// neither counted as failed nor marked.
				    	if (jsonResult.equals("2")) {
				    		failed++;
						} else if (jsonResult.equals("1")) {
							System.out.println("!!!!!!!!");
							publishProgress("正在备份第"+i+"/"+size+"篇日记");
							//将本地日记标记为已同步
							DBHelper_diary diarydb = DBHelper_diary.getInstance(BackUpDiary.this);
							ContentValues cv = new ContentValues();
						    cv.put("synced", 1);
						    diarydb.update("diarys", "id", diary.get("id").toString(), cv);
							
						}

				    }catch(Exception e){
				    	
				    }
				    // Counted down outside the try, so an exception from parsing or the database
				    // update still releases the background thread.
				    answers.countDown();


	
				}
     					
     						  
     				}, imageFile, "image", hasimage, params);
			// Goes through the application-wide request queue; this returns at once and the answer
			// arrives later on one of the listeners.
			ApplicationEx.getInstance().addToRequestQueue(req);
		}
		/**
		 * Runs on the main thread, so publishProgress calls from both the background loop and the
		 * response listener end up here.
		 */
		protected void onProgressUpdate(String... values) {
			progressDialog.setContent(values[0]);
		};

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs only after doInBackground returns, which is after the latch opens and the final
			// pause ends.
			progressDialog.dismiss();
		};
		protected void onCancelled() {
			super.onCancelled();

		};
	}
}
