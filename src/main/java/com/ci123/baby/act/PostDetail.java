/*
 * Shows one forum post (author, title, body text and images) above a paged list of replies, and
 * lets the user send a reply, optionally quoting another reply. getPostData loads the post
 * together with the first eight replies into the shared lists list and listimage, and fills the
 * header views. getCommentData appends later pages, and onScrollStateChanged asks for one when the
 * list is scrolled to the bottom. The field page holds the next page number; it starts at 2 and is
 * reset to 2 by pull-to-refresh and by a successful send, both of which reload the whole post. A
 * fast rightward fling that starts near the left edge closes the screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.CommentAdapter;
import com.ci123.baby.slidingmenu.view.GridViewImageAdapter;
import com.ci123.baby.slidingmenu.view.MyGridView;
import com.ci123.baby.tool.ProcessDialog;
import com.ci123.baby.tool.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDetail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	/**
	 * Receives every touch event from dispatchTouchEvent so that a SwipeGesture can spot an edge
	 * swipe.
	 */
	private GestureDetector swipeDetector;
	/**
	 * Toolbar height, read once by the pre-draw listener; hasMeasured stops it from being read
	 * again.
	 */
	int height;
	boolean hasMeasured;
	RelativeLayout toolbarhome;
	Button toolbarbuttonbacktomemu;
	
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;	
	MyGridView gridview;
	ListView postdetailcomment;
	ImageView postdetailicon, postdetailcommentquoteuserclose;
	TextView postdetailnickname, postdetailpregdate,
	postdetailtime, postdetailtitle, postdetailsource,
	postdetailcommentnum, postdetailcontent, postdetailcommentquoteusernickname,
	sendcomment;;
	EditText commentcontent;
	RelativeLayout postdetailcommentquoteuser, rela;
	ProcessDialog processDialog;
	ProgressBar progressBar;
	List<Map<String, Object>> listimage;
	public ImageCache.ImageCacheParams cacheParams;
	public ImageFetcher mImageFetcher;
	public final String IMAGE_CACHE_DIR = "thumbs";
	List<Map<String, Object>> list;
	GridViewImageAdapter adapter = null;
	CommentAdapter commentAdapter;
	
	/**
	 * Next reply page for getCommentData. Page 1 arrives with the post in getPostData, so paging
	 * starts at 2; it goes up only after a page loads successfully.
	 */
	int page = 2;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * 0 means a plain reply. setReplyQuote stores the id of the reply being answered and shows the
	 * quote bar; the value is sent as to_reply_id and goes back to 0 when the bar is closed or a
	 * send succeeds.
	 */
	int to_reply_id = 0;	public void setReplyQuote(int to_reply_id, String to_reply_nickname){
		postdetailcommentquoteusernickname.setText("回复 " + to_reply_nickname);
		this.to_reply_id = to_reply_id;
		postdetailcommentquoteuser.setVisibility(View.VISIBLE);
	}
	
	private void getPostData(){
		// The post id comes from the "id" intent extra, and limit=8 matches the multiple-of-8 test
		// in onScrollStateChanged.
		StringRequest req = new StringRequest(Request.Method.GET, "http://www.babyposts.example/ios/api/iy_view.php?id=" + this.getIntent().getExtras().getInt("id") + "&limit=8&order=0", new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonResult) {
				try {
					JSONObject result = new JSONObject(jsonResult);
					int ret = result.getInt("ret");
					if(ret == 1){
						JSONObject data = result.getJSONObject("data");
						// Both lists are emptied first, so a reload replaces the post and replies
						// instead of adding to them.
						list.clear();
						listimage.clear();
						// The body text is the first entry of the content array; an empty array
						// throws here, the catch below swallows it, and the progress bar stays
						// visible.
						String content = data.getJSONArray("content").getJSONObject(0).getString("content");
						
						JSONArray imagearray = data.getJSONArray("content");
						for(int i=0;i<imagearray.length();i++){
							Map<String, Object> map = new HashMap<String, Object>();
							// Only odd positions are taken as images, each with its size from
							// img_info. With five entries, positions 1 and 3 become images; 0 is
							// the body text and 2 and 4 are skipped.
							if(i%2 ==1){
								map.put("image", imagearray.getJSONObject(i).get("content").toString());
								map.put("imageinfoheight", imagearray.getJSONObject(i).getJSONObject("img_info").get("height").toString());
								map.put("imageinfowidth", imagearray.getJSONObject(i).getJSONObject("img_info").get("width").toString());
								listimage.add(map);
							}
						}
						
						String title = data.getString("title");
						String avatar = data.getString("avatar");
						String nickname = data.getString("nickname");
						String show_date = data.getString("show_date");
						String age_str = data.getString("age_str");
						String re_num = data.getString("re_num");
						
						mImageFetcher.loadImage(avatar, postdetailicon);
						postdetailnickname.setText(nickname);
						postdetailtitle.setText(title);
						postdetailtime.setText(show_date);
						postdetailpregdate.setText(age_str);
						postdetailcommentnum.setText("回复(" + re_num + ")");
						postdetailcontent.setText(content);
						// One column, so each image is laid out against the full screen width
						// stored in Config.ScreenWidth.
						gridview.setNumColumns(1);
						// The adapter is built once around the same listimage instance, so later
						// reloads only need notifyDataSetChanged.
						if(adapter == null){
							adapter = new GridViewImageAdapter(PostDetail.this, listimage, mImageFetcher, Config.ScreenWidth);
							gridview.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						// re_num is parsed as an int; text that is not a number throws
						// NumberFormatException, which the catch below takes. The replies are read
						// from the top-level "reply" array, not from data.
						if(Integer.parseInt(re_num) > 0){
							JSONArray replyarray = result.getJSONArray("reply");
							List<Map<String, Object>> templist = new ArrayList<Map<String, Object>>();
							for(int i=0;i<replyarray.length();i++){
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject oj = replyarray.getJSONObject(i);
								map.put("id", oj.getString("id"));
								map.put("content", oj.getString("content"));
								map.put("nickname", oj.getString("nickname"));
								map.put("avatar", oj.getString("avatar"));
								map.put("show_date", oj.getString("show_date"));
								map.put("view_date", oj.getString("view_date"));
								map.put("dated", oj.getString("dated"));
								map.put("user_id", oj.getString("user_id"));
								map.put("host", oj.getInt("host"));
								map.put("quote_user_id", oj.getInt("quote_user_id"));
								// Quote fields are added only when quote_user_id is above 0.
								// quote_content is HTML with the quoted nickname in colour, then a
								// line break, then the quoted text.
								if(oj.getInt("quote_user_id") > 0){
									map.put("quote_pic", oj.getString("quote_pic"));
									map.put("quote_content", "<font color=\"#7e95a5\">" + oj.getString("quote_nickname") + "</font>：<br />" + oj.getString("quote_content"));
								}
								map.put("pic", oj.getString("pic"));
								templist.add(map);
							}
							list.addAll(templist);
							
							System.out.println("list====" + list);
							
							// A new CommentAdapter is set on every load, but it is bound to the
							// same list that getCommentData later appends to.
							commentAdapter = new CommentAdapter(PostDetail.this, R.layout.postdetail_item, list, mImageFetcher);
							postdetailcomment.setAdapter(commentAdapter);	
							progressBar.setVisibility(View.GONE);
						}else{
							commentAdapter = new CommentAdapter(PostDetail.this, R.layout.postdetail_item, list, mImageFetcher);
							postdetailcomment.setAdapter(commentAdapter);	
							progressBar.setVisibility(View.GONE);
						}
						
						
						// flag is set after a successful send. On the reload that follows, the
						// list jumps to position 1, the first reply, because position 0 is the
						// header.
						if(flag){
							flag = false;
							postdetailcomment.setSelection(1);
						}
					}else{
						// Any ret other than 1 closes the screen.
						finish();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressBar.setVisibility(View.GONE);
				ApplicationEx.displayMsg(PostDetail.this, "请检查网络连接~");
			}
		});
		ApplicationEx.getInstance().addToRequestQueue(req);
	}
	
	private void getCommentData(){
		// Asks for reply page number page, eight per page.
		StringRequest req = new StringRequest(Request.Method.GET, "http://www.babyposts.example/ios/api/iy_reply_list.php?id=" + this.getIntent().getExtras().getInt("id") + "&page=" + page + "&limit=8&order=0", new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonResult) {
				try {
					JSONObject result = new JSONObject(jsonResult);
					if(result.getInt("ret") == 1){
						JSONArray reply = result.getJSONArray("data");
						List<Map<String, Object>> templist = new ArrayList<Map<String, Object>>();
						
						for(int i=0;i<reply.length();i++){
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject oj = reply.getJSONObject(i);
							map.put("id", oj.getString("id"));
							map.put("content", oj.getString("content"));
							map.put("nickname", oj.getString("nickname"));
							map.put("avatar", oj.getString("avatar"));
							map.put("view_date", oj.getString("view_date"));
							map.put("show_date", oj.getString("show_date"));
							map.put("dated", oj.getString("dated"));
							map.put("user_id", oj.getString("user_id"));
							map.put("host", oj.getInt("host"));
							map.put("quote_user_id", oj.getInt("quote_user_id"));
							if(oj.getInt("quote_user_id") > 0){
								map.put("quote_pic", oj.getString("quote_pic"));
								map.put("quote_content", "<font color=\"#7e95a5\">" + oj.getString("quote_nickname") + "</font>：<br />" + oj.getString("quote_content"));
							}
							map.put("pic", oj.getString("pic"));
							
							templist.add(map);
						}
						list.addAll(templist);
						
						// The adapter normally exists already from getPostData, so the new rows
						// only need a refresh.
						if(commentAdapter != null || page != 2){
							commentAdapter.notifyDataSetChanged();
						}else{
							commentAdapter = new CommentAdapter(PostDetail.this, R.layout.postdetail_item, list, mImageFetcher);
							postdetailcomment.setAdapter(commentAdapter);			
						}
						
						// Stays unchanged on failure or a bad ret, so the next scroll to the
						// bottom asks for the same page again. The error listener below does
						// nothing, so no message is shown.
						page ++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		ApplicationEx.getInstance().addToRequestQueue(req);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postdetail);
		// Only warns when offline; setup goes on and the request is still queued.
		if(!ApplicationEx.isNetworkConnected(this)){
			ApplicationEx.displayMsg(this, "请检查网络连接~");
		}
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		
		settings = this.getSharedPreferences("childbirth", MODE_PRIVATE);
		editor = settings.edit();  
		
		// Must be set before getPostData builds the GridViewImageAdapter, which takes this width.
		Config.ScreenWidth = Utility.GetScreenWidth(this);
		listimage = new ArrayList<Map<String, Object>>();
		list = new ArrayList<Map<String, Object>>();
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		int memClass = Utils.getMemoryClass(this);
		// The memory cache gets a third of the app memory class, which is in megabytes. For
		// example, a class of 48 gives 1024 × 1024 × 48 / 3 = 16,777,216 bytes.
		int size = 1024 * 1024 * memClass / 3;
		cacheParams.memCacheSize = size;
		mImageFetcher = new ImageFetcher(this, 144);
		mImageFetcher.setLoadingImage(R.drawable.bbs_default_icon);
		mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
		final ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// Runs before the first frame is drawn, once the toolbar has been measured. It sizes the
		// back button to the toolbar height and makes it 1.2 times as wide, so a 50 px toolbar
		// gives a 50 × 60 button. hasMeasured stops the setLayoutParams call from resizing it
		// again on every frame, and returning true lets drawing go on.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				if(!hasMeasured){
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (1.2*height);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});
		
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostDetail.this.finish();
			}
		});
		
		postdetailcomment = (ListView) findViewById(R.id.postdetailcomment);

		// SDK is the API level as a string; the over-scroll effect is turned off only on levels
		// above 10.
		if(Integer.parseInt(android.os.Build.VERSION.SDK) > 10){
			postdetailcomment.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		// The header must be added before the lookups below, which find its views through the
		// ListView because ListView also searches its header views.
		View headview = getLayoutInflater().inflate(R.layout.postdetail_head, null);
		postdetailcomment.addHeaderView(headview);

		gridview = (MyGridView) postdetailcomment.findViewById(R.id.gridview);
		postdetailicon = (ImageView) postdetailcomment.findViewById(R.id.postdetailicon);
		postdetailnickname = (TextView) postdetailcomment.findViewById(R.id.postdetailnickname);
		postdetailpregdate = (TextView) postdetailcomment.findViewById(R.id.postdetailpregdate);
		postdetailtime = (TextView) postdetailcomment.findViewById(R.id.postdetailtime);
		postdetailtitle = (TextView) postdetailcomment.findViewById(R.id.postdetailtitle);
		postdetailcommentnum = (TextView) postdetailcomment.findViewById(R.id.postdetailcommentnum);
		postdetailcontent = (TextView) postdetailcomment.findViewById(R.id.postdetailcontent);
		
		// Called after the header views are found, because its response writes into them.
		getPostData();
		
		postdetailcomment.setOnScrollListener(this);
		
		postdetailcommentquoteuser = (RelativeLayout) findViewById(R.id.postdetailcommentquoteuser);
		postdetailcommentquoteusernickname = (TextView) findViewById(R.id.postdetailcommentquoteusernickname);
		postdetailcommentquoteuserclose = (ImageView) findViewById(R.id.postdetailcommentquoteuserclose);
		postdetailcommentquoteuserclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				to_reply_id = 0;
				postdetailcommentquoteuser.setVisibility(View.GONE);
			}
		});
		
		rela = (RelativeLayout) findViewById(R.id.rela);
		commentcontent = (EditText) findViewById(R.id.bbs_commentcontent);
		sendcomment = (TextView) findViewById(R.id.bbs_sendcomment);
		// The box cannot take focus by touch at first, so the keyboard does not open when the
		// screen appears. The click listener turns focus on and opens the keyboard.
		commentcontent.setFocusableInTouchMode(false);
        
		commentcontent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commentcontent.setFocusable(true);
				commentcontent.setFocusableInTouchMode(true);
				commentcontent.requestFocus();
				
				InputMethodManager inputManager =(InputMethodManager)commentcontent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
			    inputManager.showSoftInput(commentcontent,0);
			}
		});
		
		sendcomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed text shorter than four characters is rejected before any request is
				// made.
				if(commentcontent.getText().toString().trim().length() < 4){
					ApplicationEx.displayMsg(PostDetail.this, "评论内容不得少于4个字");
				}else if(!ApplicationEx.isNetworkConnected(PostDetail.this)){
					ApplicationEx.displayMsg(PostDetail.this, "请检查网络连接~");
				}else{
					processDialog = new ProcessDialog(PostDetail.this, R.style.processdialog);
					processDialog.show();
					processDialog.setText("发送中");
					
					// The POST body comes from getParams further down, which reads the current
					// text and to_reply_id when Volley builds the request.
					StringRequest req = new StringRequest(Request.Method.POST, "http://www.babyposts.example/ios/api/iy_reply_add.php", new Response.Listener<String>() {
						@Override
						public void onResponse(String jsonResult) {
							try {
								JSONObject result = new JSONObject(jsonResult);
								int ret = result.getInt("ret");
								processDialog.cancel();
								if(ret == 1){
									flag = true;
									ApplicationEx.displayMsg(PostDetail.this, "回帖成功！");
									commentcontent.setText("");
									to_reply_id = 0;
									postdetailcommentquoteuser.setVisibility(View.GONE);
									
									//隐藏软键盘
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
									imm.hideSoftInputFromWindow(commentcontent.getWindowToken(), 0); 
									
									// After a successful send, the lists are cleared and the post
									// is loaded again from the first page, with page reset so that
									// paging starts over.
									page = 2;
									list.clear();
									listimage.clear();
									getPostData();
								}else{
									ApplicationEx.displayMsg(PostDetail.this, "服务器开了个小差~");
								}
							} catch (Exception e) {
								e.printStackTrace();
								processDialog.cancel();
							}
						}
							
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if(PostDetail.this!=null){
								ApplicationEx.displayMsg(PostDetail.this, "回帖失败！");
								// The dialog is set to null after cancelling, so a second error
								// callback will not cancel it again.
								if (processDialog!=null) {
									processDialog.cancel();
									processDialog = null;
								}
							}
						}
					}){
					    @Override
					    protected Map<String,String> getParams() throws AuthFailureError {  
					        Map<String,String> params = new HashMap<String, String>();  
					        // The user id comes from the "childbirth" preferences and falls back
					        // to "0" when it is missing.
					        params.put("o_user_id", settings.getString("uid", "0"));
					        params.put("content", commentcontent.getText().toString().trim());
					        params.put("post_id", getIntent().getExtras().getInt("id") + "");
					        params.put("site", "2");
					        params.put("to_reply_id", to_reply_id + "");
					        return params;  
					    }
					};
					ApplicationEx.getInstance().addToRequestQueue(req);
				}
			}

		});
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event first, but its result is ignored, so normal scrolling and
		// clicks still reach the views.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	public void doGesture() {
		this.finish();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// This fires when the list stops with its last row visible; getCount includes the
			// header. A reply count that is not zero and is a multiple of 8 means the last page
			// was full. For example, 16 replies fetch the next page, while 13 do not.
			if(view.getLastVisiblePosition() == view.getCount() - 1){
				if(list.size()!=0 && list.size()%8==0){
					loadNextComment();
				}
			}
		}
	}
	
	private void loadNextComment() {
		getCommentData();
	}
	
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		/**
		 * The minimum swipe distance is a quarter of the screen width, which is 270 px on a screen
		 * 1080 px wide, and the speed threshold is the system minimum fling velocity.
		 */
		public SwipeGesture(Activity context) {
			final ViewConfiguration vc = ViewConfiguration.get(context);
			swipeMinDistance = Utility.GetScreenWidth(context) / 4;
			swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Leftward flings are ignored. A rightward fling longer and faster than both
			// thresholds closes the screen only if it started within 100 px of the left edge.
			if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
				// 左滑不处理
			} else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
				if(e1.getX() <=100){
					doGesture();
				}
			}
			// Returning true has no effect here, because dispatchTouchEvent ignores the detector's
			// result.
			return true;
		}
	}

	@Override
	public void onRefresh() {
		// After a 1.5 s delay, it hides the keyboard, resets paging and reloads the post. The
		// spinner stops and the message is shown as soon as the request is queued, not when the
		// response arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(commentcontent.getWindowToken(), 0); 
				page = 2;
				
				getPostData();
				swipeLayout.setRefreshing(false);
				ApplicationEx.displayMsg(PostDetail.this, "刷新完成");  
			}
		}, 1500);
	}
	
	/**
	 * Set by a successful send and cleared by getPostData after it jumps to the first reply.
	 */
	Boolean flag = false;
}
