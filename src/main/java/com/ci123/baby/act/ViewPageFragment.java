/*
 * Builds one of several app screens inside a single fragment, picking the layout and behaviour
 * from the shared static Config.GROUPPOSITION: 1 is the home page, 3 the diary list, 5 the
 * community list, 6 and 7 the settings layout, and 8 the development test page. onCreateView
 * inflates the layout and sizes the toolbar's menu button once the toolbar has been measured.
 * onActivityCreated wires click handlers and starts the network requests for the chosen screen.
 * onResume then refreshes the data shown. State is shared through the "childbirth"
 * SharedPreferences, static fields on Config and ApplicationEx, and fields that the asynchronous
 * callbacks fill in later.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.mCustView.OverScrollView;
import com.ci123.baby.slidingmenu.view.BitmapManager;
import com.ci123.baby.slidingmenu.view.ExtendedListView;
import com.ci123.baby.slidingmenu.view.GridViewTrainAdapter;
import com.ci123.baby.slidingmenu.view.MyDiaryListAdapter;
import com.ci123.baby.slidingmenu.view.MyListViewComAdapter;
import com.ci123.baby.slidingmenu.view.MyTaskListViewAdapter;
import com.ci123.baby.tool.DateUtil;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.SwitchButton;
import com.ci123.baby.tool.Utility;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class ViewPageFragment extends Fragment implements ExtendedListView.OnPositionChangedListener {
	RelativeLayout re_02;
	RelativeLayout re;
	MyDiaryListAdapter adapter;
	ExtendedListView listview;
	TextView tv_1, tv_right_1, tv_right_2;
	ImageView pic10;
	public ImageFetcher mImageFetcher;
	public ImageCache.ImageCacheParams cacheParams;
	String  textviewtitle;

	public View mView;
	private RelativeLayout clockLayout;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	/**
	 * Static, so every instance shares it; newInstance overwrites it before it creates a fragment.
	 */
	public static int groupId = 1;
	List<HashMap<String, String>> list_data;
	ViewPageFragment centerFragment;
	/**
	 * Date values copied in onResume from ApplicationEx and Config; BornDay is the 1-based day
	 * index used to look up home-page content.
	 */
	int day, temp, year, month, BornDay, BornDayweight, apartdayformore,
			dayforrightside;
	/**
	 * Whole days between the stored birth date and now; apartday is capped for content lookup
	 * while weightday keeps the uncapped count.
	 */
	long apartday, weightday;
	RelativeLayout babyinfo, aboutset, commendset, feedbackset, sendset,
			undateset, mystory, mycollection;
	public  int height;
	/**
	 * Shared guard for every pre-draw listener registered below, so whichever listener runs first
	 * sizes the buttons and the rest do nothing.
	 */
	public Boolean hasMeasured = false;
	RelativeLayout relativebottomset, relativetopset;
	String title;
	ImageView babytesthelpbtn;
	GridView gridviewguide;
	/**
	 * Request code passed with the "new diary" activity launch, kept apart from the edit code.
	 */
	final int NEW_REQUEST_CODE = 2;
	final int EDIT_REQUEST_CODE = 3;
	String sex, name, image64;
	DBHelper_kidsguide kidsguide;
	Cursor cursor;
	int length, pic;
	String content = null, en = null;
	HashMap<String,String> hashmap = null;
	List<HashMap<String,String>> data = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, Object>> listdaily;
	int dailyid = 0;
	int shangwu, zhongwu, xiawu, wanshang;
	int count;
	public int categorys;
	String category;
	MyListViewComAdapter adaptercom;
	ListView listviewcommunity, listviewnotify;
	MyTaskListViewAdapter adaptertasklist;

	public RelativeLayout.LayoutParams adddailybutparams;
	public RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	public RelativeLayout.LayoutParams backupparams;
	public Button toolbarbuttonbacktomemu;
	RelativeLayout toolbarhome;
	String[] str = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
			"AUG", "SEP", "OCT", "NOV", "DEC" };
	TextView day_tv, month_tv, day_tv_cn, month_tv_cn;
	int week = 0;
	/**
	 * Formats and splits dates as year-month-day; onResume splits its output on '-' to build the
	 * next-test text.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.SIMPLIFIED_CHINESE);
	ScrollView scroll;
	ListView listviewtask;
	View listviewhead;
	int currentweek, taskcurrentcount;
	ImageView taskcurrent;
	LinearLayout taskbom;
	ImageView babyguide_dailynurseimg,babyguide_interactionimg, babyguide_developimg,babyguide_cookbookimg,
	babyguide_rebuilding, babyguide_healthimg;
	ImageView guidefeed;
	TextView text_item;
	/**
	 * Stores the group id in the shared static field and returns a fresh instance; the layout
	 * itself is chosen from Config.GROUPPOSITION, not from this argument.
	 */
	public static ViewPageFragment newInstance(int newGroupId) {
		groupId = newGroupId;
		ViewPageFragment f = new ViewPageFragment();
		return f;
	}
	/**
	 * Digit drawables indexed by digit value, so appnumber[d] is the image for digit d (0 to 9);
	 * an index of 10 or more throws.
	 */
	int appnumber[] = {R.drawable.number_0,R.drawable.number_1,R.drawable.number_2,R.drawable.number_3,R.drawable.number_4,
			R.drawable.number_5,R.drawable.number_6,R.drawable.number_7,R.drawable.number_8,R.drawable.number_9
	};
	/**
	 * Frame animations started on the twelve digit slots of the test page until the real count
	 * replaces their backgrounds.
	 */
	AnimationDrawable rocketAnimation1, rocketAnimation2, rocketAnimation3, rocketAnimation4, rocketAnimation5,
	rocketAnimation6,rocketAnimation1_, rocketAnimation2_, rocketAnimation3_, rocketAnimation4_, rocketAnimation5_,
	rocketAnimation6_;
	/**
	 * Two rows of six digit slots; the "cepingflag" preference picks which row receives the final
	 * count.
	 */
	RelativeLayout number1,number2,number3,number4,number5,number6,
	number1_,number2_,number3_,number4_,number5_,number6_;
	/**
	 * Raw community-list response; it is kept so each item click can parse it again and read that
	 * row's id and name.
	 */
	String communitylisthome = "";
	List<HashMap<String, Object>> list, listoverone, listtestcepingname, listtest, listtieshi;
	ArrayList<HashMap<String, Object>> context_list, hweight_list;
	public final String IMAGE_CACHE_DIR = "thumbs";
	/**
	 * Test count text from the server, or null when the request gave nothing, in which case the
	 * cached preference value is shown instead.
	 */
	String numberall = null;
	SwitchButton switchbutton2;
	boolean switchbutton1State, switchbutton2State;
	ProgressBar progressBar;
	RelativeLayout rela;
	GridViewTrainAdapter adaptertrain;
	List<HashMap<String, Object>> listtrain, listtrainname;
	ImageView toolbar_right;
	TextView toolbar_text;
	int BornDayformore;
	TextView forword,
	upto,textviewitem;
	String stringmonth;
	TextView zheng,plus;
	ImageView adddailybut, backup;

	/**
	 * Inflates the layout chosen by Config.GROUPPOSITION and registers a one-time sizing pass for
	 * the toolbar's menu button before anything is drawn.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Every creation of this view clears the same fixed set of preference flags to false and
		// commits them in one call.
		settings = getActivity().getSharedPreferences("childbirth", Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean("firstLaunch2", false);
		editor.putBoolean("flagvar3", false);
		editor.putBoolean("firstLaunch", false);
		editor.putBoolean("flagfornew5", false);
		editor.putBoolean("flagfornew7", false);
		editor.putBoolean("flagfornew9", false);
		editor.putBoolean("flagfor256", false);
		editor.putBoolean("flagfor303", false);
		editor.commit();
		//-------------------------------------- umeng feedback --------------------------------
		FeedbackAgent agent = new FeedbackAgent(getActivity());
		// Syncs the feedback library's conversation state whenever the view is created, whatever
		// screen is shown.
		agent.sync();
		//--------------------------------------------------------------------------------------
		if (Config.GROUPPOSITION == 1) {
			mView = inflater.inflate(R.layout.home, null);
			toolbarhome = (RelativeLayout) mView.findViewById(R.id.toolbarhome);
			toolbarbuttonbacktomemu= (Button) mView.findViewById(R.id.toolbarbuttonbacktomemu);
			toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();
			ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						Config.TOOLBAR_HEIGHT = height=toolbarhome.getMeasuredHeight();
						hasMeasured = true;
						Config.TOOLBAR_HEIGHT = toolbarbuttonbacktomemuparams.height = height;
						toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
						toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
					}
					return true;
				}
			});
		}
		// Each group value inflates its own layout; groups 6 and 7 share the settings layout.
		if (Config.GROUPPOSITION == 3) {
			mView = inflater.inflate(R.layout.adddailydetail, null);
		}
		if (Config.GROUPPOSITION == 5) {
			mView = inflater.inflate(R.layout.comci123, null);
		}
		if (Config.GROUPPOSITION == 6) {
			mView = inflater.inflate(R.layout.set, null);
		}
		if (Config.GROUPPOSITION == 7) {
			mView = inflater.inflate(R.layout.set, null);
		}

		if (Config.GROUPPOSITION == 8) {
			mView = inflater.inflate(R.layout.test, null);
		}
		// Runs for every group and expects the inflated layout to contain toolbarhome and
		// toolbarbuttonbacktomemu.
		toolbarhome = (RelativeLayout) mView.findViewById(R.id.toolbarhome);
		toolbarbuttonbacktomemu= (Button) mView.findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		// A pre-draw listener runs after measurement, so getMeasuredHeight returns the real
		// toolbar height here instead of 0.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Checked so the sizing happens once even though pre-draw is called before every
				// frame; returning true lets each draw go ahead.
				if (!hasMeasured) {
					Config.TOOLBAR_HEIGHT = height=toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					Config.TOOLBAR_HEIGHT = toolbarbuttonbacktomemuparams.height = height;
					// Makes the button 1.2 times as wide as the toolbar is tall, so a 50 px
					// toolbar gives a 50 x 60 px button; the height is also published in
					// Config.TOOLBAR_HEIGHT for other screens.
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});

		return mView;
	}

	/**
	 * Wires the handlers for the current screen; the views looked up here come from mView, which
	 * onCreateView has already inflated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Config.GROUPPOSITION == 1) {
			RelativeLayout guide1 = (RelativeLayout) mView.findViewById(R.id.guide1);
			RelativeLayout guide2 = (RelativeLayout) mView.findViewById(R.id.guide2);
			RelativeLayout guide3 = (RelativeLayout) mView.findViewById(R.id.guide3);
			RelativeLayout guide4 = (RelativeLayout) mView.findViewById(R.id.guide4);
			RelativeLayout guide5 = (RelativeLayout) mView.findViewById(R.id.guide5);
			RelativeLayout guide6 = (RelativeLayout) mView.findViewById(R.id.guide6);
			RelativeLayout guide7 = (RelativeLayout) mView.findViewById(R.id.guide7);
			RelativeLayout guide8 = (RelativeLayout) mView.findViewById(R.id.guide8);
			RelativeLayout guide9 = (RelativeLayout) mView.findViewById(R.id.guide9);
			// From month 12 onward this guide opens Picinner without a "from" extra; younger ages
			// open Pic with "from" set to "0".
			guide1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Config.month >=12){
						Intent intent = new Intent(getActivity(), Picinner.class);
						intent.putExtra("category", "1");
						getActivity().startActivity(intent);
					}else {
						Intent intent = new Intent(getActivity(), Pic.class);
						intent.putExtra("category", "1");
						intent.putExtra("from", "0");
						getActivity().startActivity(intent);
					}
				}
			});
			guide2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "4");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);
				}
			});
			guide3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Config.month >=12){
						Intent intent = new Intent(getActivity(), Picinner.class);
						intent.putExtra("category", "5");
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), Pic.class);
						intent.putExtra("category", "5");
						intent.putExtra("from", "0");
						getActivity().startActivity(intent);
					}
				}
			});
			guide4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "7");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);
				}
			});
			guide5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "2");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);
				}
			});
			guide6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "6");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);
				}
			});
			guide7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both network-backed guides stop with a message when there is no connection
					// instead of opening a screen that needs the network.
					if (!ApplicationEx.isNetworkConnected(getActivity())) {
						ApplicationEx.displayMsg(getActivity(), "请检查网络连接~");
						return;
					} else {
						// Ages up to 6 in Config.monthformorethan36 open the food entries screen;
						// older ages open Menu, with the month passed as a string.
						if(Config.monthformorethan36 <=6){
							Intent intent = new Intent(getActivity(), Entriesfood.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(getActivity(), Menu.class);
							intent.putExtra("month", ""+Config.monthformorethan36);
							startActivity(intent);
						}
					}
				}
			});
			guide8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Maps the day counter to a stage of 1 to 4 in steps of seven days; for
					// example dayfortask 15 falls in the 14 to 20 range and gives stage 3.
					int stage;
					if(Config.dayfortask <=6){
						stage = 1;
					}else if(Config.dayfortask >6 && Config.dayfortask <=13){
						stage = 2;
					}else if(Config.dayfortask >13 && Config.dayfortask <=20){
						stage =3;
					}else {
						stage =4;
					}
					Intent intent = new Intent(getActivity(), TaskAllSelectone.class);
					intent.putExtra("month", ""+Config.monthformorethan36);
					intent.putExtra("zhou", ""+stage);
					startActivity(intent);
				}
			});
			guide9.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ApplicationEx.isNetworkConnected(getActivity())) {
						ApplicationEx.displayMsg(getActivity(), "请检查网络连接~");
						return;
					} else {
						Intent intent = new Intent(getActivity(), StoryList.class);
						startActivity(intent);
					}
				}
			});
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dayforrightside is copied from Config in onResume; at 0 the button opens the
					// left menu, otherwise it clears the offset and swaps in a fresh home fragment
					// so the page goes back to today.
					if (dayforrightside == 0) {
						((Main) getActivity()).showLeft();
					} else {
						Config.dayforrightside = 0;
						FragmentTransaction t = getFragmentManager().beginTransaction();
						centerFragment = (ViewPageFragment)getFragmentManager().findFragmentById(R.id.center_frame);
						t.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
						centerFragment = ViewPageFragment.newInstance(1);
						t.replace(R.id.center_frame, centerFragment);
						t.commit();
						// Runs the replace at once instead of waiting for the next message-loop
						// pass, so the new fragment is in place when the click returns.
						getFragmentManager().executePendingTransactions();
					}
				}
			});
		}
		if (Config.GROUPPOSITION == 3) {
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});

			// The diary screen has two extra toolbar icons that need the same height-based sizing
			// as the menu button.
			adddailybut = (ImageView) mView.findViewById(R.id.adddailybut);
			backup = (ImageView) mView.findViewById(R.id.backup);
			toolbarhome = (RelativeLayout) mView.findViewById(R.id.toolbarhome);
			re_02 = (RelativeLayout) mView.findViewById(R.id.re_02);
			re = (RelativeLayout) mView.findViewById(R.id.re);
			toolbarbuttonbacktomemu= (Button) mView.findViewById(R.id.toolbarbuttonbacktomemu);
			toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();
			adddailybutparams = (RelativeLayout.LayoutParams)adddailybut.getLayoutParams();
			backupparams = (RelativeLayout.LayoutParams)backup.getLayoutParams();
			ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
			// Sizes all three toolbar buttons to the toolbar height and 1.2 times that width, but
			// only if hasMeasured is still false when it runs.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						height=toolbarhome.getMeasuredHeight();
						hasMeasured = true;
						adddailybutparams.height = height;
						adddailybutparams.width = (int) (1.2 * height);
						backupparams.height = height;
						backupparams.width = (int) (1.2 * height);
						toolbarbuttonbacktomemuparams.height = height;
						toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
						toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
						adddailybut.setLayoutParams(adddailybutparams);
						backup.setLayoutParams(backupparams);
					}
					return true;
				}
			});
			// Opens the diary editor with no extras, which sets it up for a new entry;
			// NEW_REQUEST_CODE tags the result.
			adddailybut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(getActivity(), AddDaily.class);
					startActivityForResult(mIntent, NEW_REQUEST_CODE);
				}
			});
			backup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					// An empty stored "email" sends the user to the backup login screen first;
					// otherwise backup opens directly.
					if(Utility.getSharedStr(getActivity(),"email").equals("")){
						intent = new Intent(getActivity(),BackUpDiaryLogin.class);
					}else {
						intent = new Intent(getActivity(), BackUpDiary.class);
					}
					startActivity(intent);
				}
			});
			clockLayout = (RelativeLayout) mView.findViewById(R.id.clock);
			tv_right_1 = (TextView)mView.findViewById(R.id.tv_right_1);
			tv_right_2 = (TextView)mView.findViewById(R.id.tv_right_2);
			tv_1 = (TextView) mView.findViewById(R.id.tv_1);
			listview = (ExtendedListView) mView.findViewById(R.id.list);
			// Hands the header panel to the list so it can report scroll positions back through
			// onPositionChanged and onScollPositionChanged.
			listview.setMyScroll(mView.findViewById(R.id.re));
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {

					String   itemContent;
					TextView   hidden_date = (TextView)arg1.findViewById(R.id.hidden_date);
					TextView   hidden_id = (TextView)arg1.findViewById(R.id.hidden_id);
					TextView   hidden_image = (TextView)arg1.findViewById(R.id.hidden_image);
					TextView   content_2 = (TextView)arg1.findViewById(R.id.content_2);
					TextView   content_1 = (TextView)arg1.findViewById(R.id.content_1);

					// A row with no image path keeps its text in content_2 and a row with an image
					// keeps it in content_1, so the right view is read before the editor opens.
					if(hidden_image.getText().equals("") || hidden_image.getText().length()==0 || hidden_image.getText()==null){
						itemContent=content_2.getText().toString();
					}else {
						itemContent=content_1.getText().toString();
					}

					// Opens the editor in edit mode, marked "SQL", with the row's id, date, text
					// and image path taken from its hidden views.
					Intent mIntent = new Intent(getActivity(),AddDaily.class);
					mIntent.putExtra("from","SQL");
					mIntent.putExtra("content",itemContent);
					mIntent.putExtra("id", hidden_id.getText().toString());
					mIntent.putExtra("date", hidden_date.getText().toString());
					mIntent.putExtra("imagePath", hidden_image.getText().toString());
					startActivity(mIntent);
				}
			});
		}
		if (Config.GROUPPOSITION == 5) {
			cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
			// Gives the in-memory image cache a third of the app's memory class; for a 48 MB class
			// that is 1024 * 1024 * 48 / 3 = 16 MB.
			cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(getActivity()) / 3;
			// 144 is the target image size in pixels for fetched thumbnails, as the inline note
			// says.
			mImageFetcher = new ImageFetcher(getActivity(), 144);//图片大小
			mImageFetcher.setLoadingImage(R.drawable.nullpic);
			mImageFetcher.setImageCache(ImageCache.findOrCreateCache(getActivity(),cacheParams));
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});
			rela = (RelativeLayout) mView.findViewById(R.id.rela);

			// With no connection the retry panel is shown; tapping it later reloads the list.
			if (!ApplicationEx.isNetworkConnected(getActivity())) {
				rela.setVisibility(View.VISIBLE);
				ApplicationEx.displayMsg(getActivity(), "请检查网络连接~");
			} else {
				rela.setVisibility(View.GONE);
				// A "uid" of "0", which is also the default, means no id has been stored yet, so
				// only then is an anonymous login posted.
				if(!settings.getString("uid", "0").equals("0")){
					System.out.println("uidddddddddddddddddddddd");
				} else {
					StringRequest req = new StringRequest(Request.Method.POST, "http://baby.service.example/yunqi/connect/oauth/visit_login_iy.php",
							new Response.Listener<String>() {
								@Override
								public void onResponse(String jsonResult) {
									try {
										JSONObject getuid = new JSONObject(jsonResult);
										editor.putString("uid", getuid.get("uid") + "");
										editor.commit();
										getuserstart();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					}) {
						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							// Sends the device and SIM identifiers, each prefixed with "ay", plus
							// the stored birthday (today's date if none is stored) and nickname.
							Map<String, String> params = new HashMap<String, String>();
							TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE));
							params.put("mobile_id", "ay" + telephonyManager.getDeviceId());
							params.put("sim_id", "ay" + telephonyManager.getSimSerialNumber());
							params.put("birthday", settings.getString("childbirthforleft", sdf.format(new Date())));
							params.put("nickname", settings.getString("Username", ""));
							return params;
						}
					};
					ApplicationEx.getInstance().addToRequestQueue(req);
				}
			}
			// The community list sits inside a pull-to-refresh wrapper; adapters and click
			// handlers go on the inner ListView.
			PullToRefreshListView listviewcommunitypull = (PullToRefreshListView) mView.findViewById(R.id.list);
			listviewcommunity = listviewcommunitypull.getRefreshableView();
			progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.VISIBLE);
			toolbar_right = (ImageView) mView.findViewById(R.id.toolbar_right);
			toolbar_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), CiBabyinfoCom.class));
				}
			});
			// Retry handler: it does nothing while still offline; once connected it hides the
			// panel, shows progress and runs the same load as the first visit.
			rela.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ApplicationEx.isNetworkConnected(getActivity())) {
						rela.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						// The network call and the parsing run on a worker thread; setting the
						// adapter and the click handler waits for onPostExecute, which runs on the
						// main thread.
						new AsyncTask<String, Void, Void>() {
							@Override
							protected Void doInBackground(String... params) {
								communitylisthome = Utility.PostDatagetlist("http://www.community.example/ios/api/iy_quan_list.php", getActivity());
								String   str[] = {"id","name","new_post","pic"};
								adaptercom = new MyListViewComAdapter(Utility.AnalyticalJSON(communitylisthome, str), getActivity(), mImageFetcher);
								try {
									// Holds the worker for 300 ms after the adapter is built, so
									// the spinner stays up at least that long.
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								return null ;
							}
							@Override
							protected void onPostExecute(Void result) {
								super.onPostExecute(result);
								listviewcommunity .setAdapter(adaptercom);
								listviewcommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
										Intent intent = new Intent(getActivity(), PostList.class);
										Bundle bundle = new Bundle();
										String[] str = {"id", "name", "new_post", "pic"};
										// The clicked position indexes straight into a fresh parse
										// of the saved response to get that group's numeric id and
										// title for PostList.
										bundle.putInt("gid", Integer.parseInt(Utility.AnalyticalJSON(communitylisthome, str).get(arg2).get("id").toString()));
										bundle.putString("gtitle", Utility.AnalyticalJSON(communitylisthome, str).get(arg2).get("name").toString());
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
								progressBar.setVisibility(View.GONE);
							}
						}.execute(new String[] { "" });
					}
				}
			});
			// First load of the community list; it starts whether or not the offline panel was
			// shown.
			new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					communitylisthome = Utility.PostDatagetlist("http://www.community.example/ios/api/iy_quan_list.php", getActivity());
					String   str[] = {"id","name","new_post","pic"};
					adaptercom = new MyListViewComAdapter(Utility.AnalyticalJSON(communitylisthome, str), getActivity(), mImageFetcher);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null ;
				}
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					listviewcommunity .setAdapter(adaptercom);
					listviewcommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							Intent intent = new Intent(getActivity(), PostList.class);
							Bundle bundle = new Bundle();
							String[] str = {"id", "name", "new_post", "pic"};
							bundle.putInt("gid", Integer.parseInt(Utility.AnalyticalJSON(communitylisthome, str).get(arg2).get("id").toString()));
							bundle.putString("gtitle", Utility.AnalyticalJSON(communitylisthome, str).get(arg2).get("name").toString());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					progressBar.setVisibility(View.GONE);
				}
			}.execute(new String[] { "" });
		}
		if (Config.GROUPPOSITION == 6) {
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});
			// Both switch states are read, but only switch 2 exists in this layout; its change
			// handler keeps the two keys equal.
			switchbutton2State = settings.getBoolean("switchbutton2State", false);
			switchbutton1State = settings.getBoolean("switchbutton1State", false);
			babyinfo = (RelativeLayout) mView.findViewById(R.id.babyinfo);
			aboutset = (RelativeLayout) mView.findViewById(R.id.aboutset);
			feedbackset = (RelativeLayout) mView.findViewById(R.id.feedbackset);
			undateset = (RelativeLayout) mView.findViewById(R.id.undateset);
			commendset = (RelativeLayout) mView.findViewById(R.id.commendset);
			sendset = (RelativeLayout) mView.findViewById(R.id.sendset);
			mystory = (RelativeLayout) mView.findViewById(R.id.mystory);
			mycollection = (RelativeLayout) mView.findViewById(R.id.mycollection);
			relativebottomset = (RelativeLayout) mView.findViewById(R.id.relativebottomset);
			relativetopset = (RelativeLayout) mView.findViewById(R.id.relativetopset);
			switchbutton2 = (SwitchButton) mView.findViewById(R.id.Switchmbtn2);
			switchbutton2.setChecked(switchbutton2State);
			pic10 = (ImageView) mView.findViewById(R.id.pic10);
			// Writes the new state under both keys, so switchbutton1State always mirrors
			// switchbutton2State after a change.
			switchbutton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					editor.putBoolean("switchbutton1State", isChecked);
					editor.putBoolean("switchbutton2State", isChecked);
					editor.commit();
				}
			});
			babyinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), CiBabyinfo.class));
				}
			});
			aboutset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), About.class));
				}
			});
			feedbackset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FeedbackAgent agent = new FeedbackAgent(getActivity());
					agent.startFeedbackActivity();
				}
			});
			undateset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Spins the update icon while the update library checks for a new version; the
					// update is allowed on any network, not only Wi-Fi.
					Animation myAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.input_rotate);
					pic10.startAnimation(myAnimation);
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.update(getActivity());
					// Auto-popup is off, so the listener below decides what to show: a dialog when
					// an update exists, and a centred toast for no update, no Wi-Fi or timeout.
					UmengUpdateAgent.setUpdateAutoPopup(false);
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						@Override
						public void onUpdateReturned(int updateStatus,
													 UpdateResponse updateInfo) {
							switch (updateStatus) {
								case UpdateStatus.Yes:
									UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
									break;
								case UpdateStatus.No:
									Toast toast = Toast.makeText(getActivity(), "没有更新",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									break;
								case UpdateStatus.NoneWifi:
									Toast toast2 = Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新",
											Toast.LENGTH_SHORT);
									toast2.setGravity(Gravity.CENTER, 0, 0);
									toast2.show();
									break;
								case UpdateStatus.Timeout:
									Toast toast3 = Toast.makeText(getActivity(), "超时",
											Toast.LENGTH_SHORT);
									toast3.setGravity(Gravity.CENTER, 0, 0);
									toast3.show();
									break;
								default:
									break;
							}
						}
					});
				}
			});
			commendset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), CiRecommendedApp.class);
					startActivity(intent);
				}
			});
			mystory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), MyStoryListAll.class);
					startActivity(intent);
				}
			});
			mycollection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), CiMycollection.class);
					startActivity(intent);
				}
			});
		}
		if (Config.GROUPPOSITION == 8) {
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});
			babytesthelpbtn = (ImageView)mView.findViewById(R.id.babytesthelpbtn);
			ImageView imgviewtest = (ImageView)mView.findViewById(R.id.imgviewtest);
			imgviewtest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Testcontent.class);
					// Clamps the shared month before launching the test, so month 0 is sent as 1
					// and any month of 36 or more is sent as 36.
					if(Config.month == 0){
						Config.month =1;
					}
					if(Config.month >=36){
						Config.month =36;
					}
					intent.putExtra("month",Config.month);
					startActivity(intent);
				}
			});
			babytesthelpbtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					startActivity(new Intent(getActivity(), Help.class));
				}
			});
		}
	}
	/**
	 * Refreshes the data for the current screen each time it comes back to the front; the month
	 * clamp below runs first because several screens read Config.month.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// Keeps Config.month within the 1 to 36 range the test data expects: 0 becomes 1 and
		// anything from 36 up becomes 36.
		if(Config.month == 0){
			Config.month =1;
		}
		if(Config.month >=36){
			Config.month =36;
		}

//-------------首页模块-------------------------------------------------------------------------------
		if(Config.GROUPPOSITION == 1){

			 // Birth date, sex and the right-side day offset are copied from shared app state on
			 // every resume, so edits made elsewhere show up here.
			 year = ApplicationEx.year;//本地记录的年，月，日期
			 month = ApplicationEx.month;
			 day = ApplicationEx.day;
			 sex = ApplicationEx.sex;
			 dayforrightside = Config.dayforrightside;
			 list_data = ApplicationEx.list_data;
			 Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
			 // The birth date at midnight; the month value goes straight into Calendar.MONTH,
			 // which counts from zero.
			 Calendar calendar_previous = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
			 calendar_previous.set(Calendar.YEAR, year);
			 calendar_previous.set(Calendar.MONTH, month);
			 calendar_previous.set(Calendar.DATE, day);
			 calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
			 calendar_previous.set(Calendar.MINUTE, 0);
			 calendar_previous.set(Calendar.SECOND, 0);
			 // Integer division drops the partial day, so a baby born ten days ago at midnight
			 // gives 10 at any time today.
			 apartday = (calendar.getTimeInMillis() - calendar_previous.getTimeInMillis()) / (24 * 60 * 60 * 1000);
			 weightday = apartday;
			 // Past 359 days the content index stays at 359, the over-one-year flag is raised and
			 // the right-side offset is dropped; for example 400 days gives BornDay 360.
			 if (apartday > 359) {
				 apartday = 359;
				 Config.oldabove = 1;
				 dayforrightside =0;
			 } else {
				 Config.oldabove = 0;
			 }
			 // One-based day index with the browsing offset added; height and weight use the
			 // uncapped day count instead, so they keep growing past the first year.
			 BornDay = (int)apartday +1 + dayforrightside;
			 BornDayweight = (int)weightday + 1;

			 hweight_list = GetData.getHweight(BornDayweight, getActivity());
			 context_list = GetData.getContextData(BornDay, getActivity());

			progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
			TextView tv_height = (TextView) mView.findViewById(R.id.height);
			TextView tv_weight = (TextView) mView.findViewById(R.id.weight);
			// Only the exact value "boy" reads the boy columns; any other value reads the girl
			// columns.
			if (sex.equals("boy")) {
				tv_height.setText("身高：" + hweight_list.get(0).get("boy_h") + "cm");
				tv_weight.setText("体重：" + hweight_list.get(0).get("boy_w") + "kg");
			} else {
				tv_height.setText("身高：" + hweight_list.get(0).get("girl_h") + "cm");
				tv_weight.setText("体重：" + hweight_list.get(0).get("girl_w") + "kg");
			}
			//------------------------------------------head image -------------------------
			ImageView imagehead=(ImageView)mView.findViewById(R.id.imagehead);//设置影像
			String imageBase64 = settings.getString("image", "");
			if (!imageBase64.equals("")) {// 如果已保存头像则解码显示
				// The head image is stored as Base64 text in preferences and decoded from memory
				// here, not from a file.
				byte[] images = Base64.decodeBase64(imageBase64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(images);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Picks a power-of-two sample size aiming at about 128 x 128 pixels before the
				// bitmap is scaled to 200 x 200.
				opts.inSampleSize = Utility.computeSampleSize(opts, -1, 128 * 128);
				Bitmap bitmap = BitmapFactory.decodeStream(bais, null, opts);
				bitmap = Utility.zoomBitmap(bitmap, 200, 200);
				// 保存到本地图片目录
				File imagedir = new File(ApplicationEx.imagedirstr);
				if (!imagedir.exists()) {
					imagedir.mkdirs();
				}
				String fileName = ApplicationEx.imagedirstr + "/" + "head.jpg";
				File headfile = new File(fileName);
				// The file is written only when head.jpg is missing, so an existing file is kept
				// unchanged; PNG is lossless, so the quality value 50 has no effect.
				if (!headfile.exists()) {
					try {
						headfile.createNewFile();
						FileOutputStream fos = new FileOutputStream(headfile);
						bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
						fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// Rounded corners are applied after saving, so the file on disk keeps square
				// corners.
				bitmap = Utility.getRoundedCornerBitmap(bitmap);
				imagehead.setImageBitmap(bitmap);
			}
			imagehead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), CiBabyinfo.class));
				}
			});
			//------------------------------------------head image -------------------------

			TextView textusername = (TextView)mView.findViewById(R.id.textusername);
			// Also refreshes Config.month, monthformorethan36 and dayfortask on day 1 and day 100.
			String interval = DateUtil.getIntervalString(calendar.getTime(),calendar_previous.getTime(), false);
			// apartday 0 is the first day and 99 the hundredth, each with its own fixed text;
			// every other day shows the interval text from DateUtil.
			if (apartday == 0) {
				textusername.setText("您的" + settings.getString("Username", "") + "已经1天了");
			} else if (apartday == 99) {
				textusername.setText("您的" + settings.getString("Username", "") + "满百天了");
			} else {
				textusername.setText("您的" + settings.getString("Username", "") 
						+ "已经" + interval + "了");
			}
		}
//-----------------------试验模块---------------------------------------------------------------
		if (Config.GROUPPOSITION == 8) {
			// Test page: an animated six-digit counter, then either a prompt to start testing or
			// the results and training panel, chosen by "cepingflag".
			final RelativeLayout rela2 = (RelativeLayout) mView.findViewById(R.id.rela2);
			final OverScrollView scrollviewfortest = (OverScrollView) mView.findViewById(R.id.scrollviewfortest);
			final TextView textxulianitem= (TextView)mView.findViewById(R.id.textxulianitem);
			TextView textnexttime= (TextView)mView.findViewById(R.id.textnexttime);
			final GridView gridviewpic= (GridView)mView.findViewById(R.id.gridviewpic);
			final ImageView imgview= (ImageView)mView.findViewById(R.id.imgview);
			final RelativeLayout relatop = (RelativeLayout) mView.findViewById(R.id.relatop);
			RelativeLayout imgceping = (RelativeLayout) mView.findViewById(R.id.imgceping);
			ImageView cepingresult = (ImageView)mView.findViewById(R.id.cepingresult);
			RelativeLayout relativemid = (RelativeLayout) mView.findViewById(R.id.relativemid);
			TextView textview2= (TextView)mView.findViewById(R.id.textview2);
			TextView toolbar_text = (TextView) mView.findViewById(R.id.toolbar_text);
			toolbar_text.setText("深入了解您的宝宝("+Config.month+"个月)");
			rela2.setFocusable(true);
			scrollviewfortest.setFocusable(true);
			rela2.setClickable(true);
			scrollviewfortest.setClickable(true);
			relativemid.setFocusable(true);
			textview2.setFocusable(true);
			relativemid.setClickable(true);
			textview2.setClickable(true);
			//----------------------------------cardview--------------
			number1 = (RelativeLayout)mView.findViewById(R.id.number1);
			number2 = (RelativeLayout)mView.findViewById(R.id.number2);
			number3 = (RelativeLayout)mView.findViewById(R.id.number3);
			number4 = (RelativeLayout)mView.findViewById(R.id.number4);
			number5 = (RelativeLayout)mView.findViewById(R.id.number5);
			number6 = (RelativeLayout)mView.findViewById(R.id.number6);
			number1_ = (RelativeLayout)mView.findViewById(R.id.number1_);
			number2_ = (RelativeLayout)mView.findViewById(R.id.number2_);
			number3_ = (RelativeLayout)mView.findViewById(R.id.number3_);
			number4_ = (RelativeLayout)mView.findViewById(R.id.number4_);
			number5_ = (RelativeLayout)mView.findViewById(R.id.number5_);
			number6_ = (RelativeLayout)mView.findViewById(R.id.number6_);
			// Each slot and its partner in the other row get opposite animation resources, and
			// neighbouring slots alternate, so the digits never flip in step.
			number1.setBackgroundResource(R.drawable.anni_number);
			number1_.setBackgroundResource(R.drawable.anni_number2);
		    number2.setBackgroundResource(R.drawable.anni_number2);
		    number2_.setBackgroundResource(R.drawable.anni_number);
		    number3.setBackgroundResource(R.drawable.anni_number);
			number3_.setBackgroundResource(R.drawable.anni_number2);
		    number4.setBackgroundResource(R.drawable.anni_number2);
		    number4_.setBackgroundResource(R.drawable.anni_number);
		    number5.setBackgroundResource(R.drawable.anni_number);
			number5_.setBackgroundResource(R.drawable.anni_number2);
		    number6.setBackgroundResource(R.drawable.anni_number2);
		    number6_.setBackgroundResource(R.drawable.anni_number);
			// Each background must be an animation-list drawable for this cast to work; the
			// animations run until the count arrives and replaces them.
			rocketAnimation1 = (AnimationDrawable) number1.getBackground();
			rocketAnimation1.start();
			rocketAnimation1_ = (AnimationDrawable) number1_.getBackground();
			rocketAnimation1_.start();
			rocketAnimation2 = (AnimationDrawable) number2.getBackground();
			rocketAnimation2.start();
			rocketAnimation2_ = (AnimationDrawable) number2_.getBackground();
			rocketAnimation2_.start();
			rocketAnimation3 = (AnimationDrawable) number3.getBackground();
			rocketAnimation3.start();
			rocketAnimation3_ = (AnimationDrawable) number3_.getBackground();
			rocketAnimation3_.start();
			rocketAnimation4 = (AnimationDrawable) number4.getBackground();
			rocketAnimation4.start();
			rocketAnimation4_ = (AnimationDrawable) number4_.getBackground();
			rocketAnimation4_.start();
			rocketAnimation5 = (AnimationDrawable) number5.getBackground();
			rocketAnimation5.start();
			rocketAnimation5_ = (AnimationDrawable) number5_.getBackground();
			rocketAnimation5_.start();
			rocketAnimation6 = (AnimationDrawable) number6.getBackground();
			rocketAnimation6.start();
			rocketAnimation6_ = (AnimationDrawable) number6_.getBackground();
			rocketAnimation6_.start();

			new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					// Runs on a worker thread; the result is read only in onPostExecute, on the
					// main thread.
					numberall = Utility.SendPost("http://www.edu.example/api/baby/ceping/test_count.php");
					return null ;
				}
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// With no server value, the count last saved in preferences is shown, or 10066
					// if none was ever saved.
					if(numberall == null){
						int numbercount = settings.getInt("numberall", 10066);//如果没取到值，默认为 10066
						// A five-digit count is split into digits and the first slot is padded
						// with 0; for 10066 the slots show 0, 1, 0, 0, 6, 6.
						if(numbercount > 9999 && numbercount <= 99999){
							int wanwei =numbercount / 10000;
							int qianwei =(numbercount / 1000) % 10;
							int baiwei =(numbercount / 100)%10;
							int shiwei =(numbercount / 10)%10;
							int gewei =(numbercount % 10 );
							// "cepingflag" false means the results panel is visible, so the first
							// row of slots is filled; true fills the underscored row on the other
							// panel.
							if(!settings.getBoolean("cepingflag", true)){
								try {
									// Exceptions while setting digits are caught and ignored, so a
									// failure leaves the remaining slots animating.
									number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
									number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								} catch (Exception e) {
								}
							}else {
								try {
									number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
									number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								} catch (Exception e) {
								}
							}
							}else if(numbercount > 99999){
								int baiwanwei =numbercount / 100000;
								int wanwei =(numbercount / 10000)%10;
								int qianwei =(numbercount / 1000) % 10;
								int baiwei =(numbercount / 100)%10;
								int shiwei =(numbercount / 10)%10;
								int gewei =(numbercount % 10 );
								if(!settings.getBoolean("cepingflag", true)){
									try {
										number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
										number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
										number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
										number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
										number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
										number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
									} catch (Exception e) {
									}
								}else {
									try {
										number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
										number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
										number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
										number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
										number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
										number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
									} catch (Exception e) {
									}
								}
							}
					}else {
						// Parsed as a float and then truncated, so a reply such as "12345.0"
						// becomes 12345; the value is saved for the next time the request gives
						// nothing.
						float parsed = Float.parseFloat(numberall);
						int numbercount = (int)parsed;
						editor.putInt("numberall", numbercount);
						editor.commit();
						if(numbercount > 9999 && numbercount <= 99999){
							int wanwei =numbercount / 10000;
							int qianwei =(numbercount / 1000) % 10;
							int baiwei =(numbercount / 100)%10;
							int shiwei =(numbercount / 10)%10;
							int gewei =(numbercount % 10 );
							if(!settings.getBoolean("cepingflag", true)){
								try {
									number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
									number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								} catch (Exception e) {
								}
							}else {
								try {
									number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
									number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								} catch (Exception e) {
								}
							}
						}else if(numbercount > 99999){
							int baiwanwei =numbercount / 100000;
							int wanwei =(numbercount / 10000)%10;
							int qianwei =(numbercount / 1000) % 10;
							int baiwei =(numbercount / 100)%10;
							int shiwei =(numbercount / 10)%10;
							int gewei =(numbercount % 10 );
							if(!settings.getBoolean("cepingflag", true)){
								try {
									number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
									number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								} catch (Exception e) {
								}
							}else {
								try {
									number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
									number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								} catch (Exception e) {
								}
							}
						}
					}
				}
			}.execute(new String[] { "" });
			//----------------------------------cardview--------------
			if(!settings.getBoolean("cepingflag", true)){
				rela2.setVisibility(View.VISIBLE);
				scrollviewfortest.setVisibility(View.GONE);
				final Calendar calendar_previous = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
				calendar_previous.set(Calendar.YEAR, ApplicationEx.year);
				calendar_previous.set(Calendar.MONTH, ApplicationEx.month);
				calendar_previous.set(Calendar.DATE, ApplicationEx.day);
				calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
				calendar_previous.set(Calendar.MINUTE, 0);
				calendar_previous.set(Calendar.SECOND, 0);
				if(Config.month <36){
					// The next test date is the birth date plus one month more than the current
					// age in months; at month 5 that is six months after the birth date.
					calendar_previous.add(Calendar.MONTH,Config.month+1);
				}else {
					calendar_previous.add(Calendar.MONTH,Config.monthformorethan36+1);
				}
				// Splits the formatted date and parses each part, so leading zeros are dropped and
				// "07" is shown as 7.
				String[]   values = sdf.format(calendar_previous.getTime()).split("[-]");
				textnexttime.setVisibility(View.VISIBLE);
				textnexttime.setText("下次测评时间："+Integer.parseInt(values[0])+"-"+Integer.parseInt(values[1])+"-"
						+Integer.parseInt(values[2]));
				imgceping.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.test_nottime));
				// A stored test count below the current month means this month's test is still
				// open, so the start button is enabled and the next-date text is hidden.
				if(settings.getInt("cepingcount", 0) < Config.month){
					imgceping.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.babycepingstartseleter));
					textnexttime.setVisibility(View.GONE);
					imgceping.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), Testcontent.class);
							if(Config.month == 0){
								Config.month =1;
							}
							if(Config.month >=36){
								Config.month =36;
							}
							intent.putExtra("month", Config.month);
							startActivity(intent);
						}
					});
					imgceping.setClickable(true);
				}else {
					imgceping.setClickable(false);
				}
				// Only the first training item for this month is shown; its id selects the icon
				// set shown in the grid.
				listtrain = GetData.getxunlianlist(Config.month+"", getActivity());
				listtrainname = GetData.gettrainicon(listtrain.get(0).get("id") + "", getActivity());
				textxulianitem.setText((String)listtrain.get(0).get("title"));
				String url = (String)listtrain.get(0).get("pic");
				url = "http://www.edu.example/api/baby/xunlian_images/" + url;
				// Loads the training item's picture, built from a fixed base address plus the
				// stored file name, at 32 x 32.
				BitmapManager.INSTANCE.loadBitmap(url, imgview, 32, 32);
				gridviewpic.setNumColumns(3);
				adaptertrain = new GridViewTrainAdapter(getActivity(), listtrainname);
				gridviewpic.setAdapter(adaptertrain);
				// The grid only shows icons; it is disabled and unclickable, so it takes no
				// selection or press state.
				gridviewpic.setClickable(false);
				gridviewpic.setPressed(false);
				gridviewpic.setEnabled(false);
				relatop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), Train.class);
						startActivity(intent);
					}
				});
				cepingresult.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), Testresultoflist.class);
						startActivity(intent);
					}
				});
			}else {
				rela2.setVisibility(View.GONE);
				scrollviewfortest.setVisibility(View.VISIBLE);
			}
		}
//-----------------------------日记模块 ----------------------------------------------------------------------------
		if (Config.GROUPPOSITION == 3) {
			// A flag value of 1 skips one reload and clears the flag, so the next resume reloads
			// the list again.
			if (Config.flagdaily == 1) {
				Config.flagdaily = 0;
			} else {
				// The diary rows are read synchronously here; only building the adapter goes to
				// the worker thread.
				listdaily = GetData.getDiaryData(getActivity());//访问数据库
				count = listdaily.size();//读取日记数量
				new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						adapter = new MyDiaryListAdapter(getActivity(), listdaily);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// Wraps the adapter so rows slide in from the bottom; the wrapper needs
						// the list view to track which rows have already animated.
						SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);//带动画效果的adapter
						swingBottomInAnimationAdapter.setAbsListView(listview);
						listview.setAdapter(swingBottomInAnimationAdapter);
					}
				}.execute(new String[]{""});
				tv_1.setText(Html.fromHtml(
						"<font color='#8692a4'>已记录了</font>" +
								"<font color='#e7b316'>" + count + "</font>" +
								"<font color='#8692a4'>篇日记</font>"));
				// Registers this fragment for scroll callbacks, which update the date and age
				// readout beside the list.
				listview.setOnPositionChangedListener(this);
			}
		}
	}

	/**
	 * Updates the diary-count header with the same coloured markup that onResume uses.
	 */
	public void setDiaryCount(int count) {
		tv_1.setText(Html.fromHtml(
				"<font color='#8692a4'>已记录了</font>" +
						"<font color='#e7b316'>" + count + "</font>" +
						"<font color='#8692a4'>篇日记</font>"));
	}

	/**
	 * Fills the floating readout for the row at position: its date, and the baby's age on that
	 * date in weeks and days.
	 */
	@Override
	public void onPositionChanged(ExtendedListView listView, int position,
			View scrollBarPanel) {
		View v = (View) listView.getItemAtPosition(position);
		TextView hidden_date = (TextView)v.findViewById(R.id.hidden_date);
		String   date = hidden_date.getText().toString();
		// The hidden date text must be in year-month-day form; the parts are used by index, and a
		// malformed value makes parseInt throw.
		String[]   values=date.split("[-]");
		int   month = Integer.parseInt(values[1]);
        int xmonth = month-1;
		tv_right_1.setText(date);

		Calendar Now_calendar=Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		Now_calendar.set(Calendar.HOUR_OF_DAY, 0);
		Now_calendar.set(Calendar.MINUTE, 0);
		Now_calendar.set(Calendar.SECOND, 0);
		Now_calendar.set(Calendar.MILLISECOND, 0);
		// The start time is the birth date at midnight, built from the shared zero-based month.
		Now_calendar.set(Calendar.YEAR, ApplicationEx.year);
		Now_calendar.set(Calendar.MONTH, ApplicationEx.month);
		Now_calendar.set(Calendar.DATE, ApplicationEx.day);
		long starttime=Now_calendar.getTimeInMillis();

		Now_calendar=Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		Now_calendar.set(Calendar.HOUR_OF_DAY, 0);
		Now_calendar.set(Calendar.MINUTE, 0);
		Now_calendar.set(Calendar.SECOND, 0);
		Now_calendar.set(Calendar.MILLISECOND, 0);
		Now_calendar.set(Calendar.YEAR, Integer.parseInt(values[0]));
		// The diary month is one-based text, so 1 is subtracted before it goes into
		// Calendar.MONTH.
		Now_calendar.set(Calendar.MONTH, Integer.parseInt(values[1])-1);
		Now_calendar.set(Calendar.DATE, Integer.parseInt(values[2]));

		long endtime=Now_calendar.getTimeInMillis();

		// Counts days inclusively: a diary date ten days after birth gives 10 + 1 = 11, which
		// shows as "1周+4天". Math.abs makes dates before birth count the same way.
		int yigongtianshu  = (int)(Math.abs((endtime-starttime)/(1000*60*60*24)));
		yigongtianshu = yigongtianshu+1;

		int xingqi=yigongtianshu/7;
		int tianshu=yigongtianshu%7;

		// Shows days only under one week, whole weeks when the day remainder is zero, and weeks
		// plus days otherwise.
		if(xingqi==0)
			tv_right_2.setText(tianshu+"天");
		else if(tianshu==0)
			tv_right_2.setText(xingqi+"周");
		else
			tv_right_2.setText(xingqi+"周+"+tianshu+"天");

	}

	/**
	 * Keeps the clock panel beside the scrollbar thumb by setting its top margin to the reported
	 * offset.
	 */
	@Override
	public void onScollPositionChanged(View scrollBarPanel, int top) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clockLayout.getLayoutParams();
        layoutParams.setMargins(0, top, 0, 0);
        clockLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	/**
	 * Second login step, called only after the anonymous login has stored "uid": it posts that uid
	 * and, when "ret" is 1, saves data.user_id as "uid_start". Failures, both network and parsing,
	 * are ignored.
	 */
	private void getuserstart() {
		StringRequest req = new StringRequest(Request.Method.POST,
				"http://www.community.example/ios/api/iy_user_start.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String jsonResult) {
						try {
							JSONObject result = new JSONObject(jsonResult);
							if (result.getInt("ret") == 1) {
								JSONObject data = result.getJSONObject("data");
								editor.putString("uid_start", data.get("user_id") + "");
								editor.commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("o_user_id", settings.getString("uid", ""));
				params.put("type", "adr");
				return params;
			}
		};
		ApplicationEx.getInstance().addToRequestQueue(req);
	}

}
