/*
 * Shows one training item described by the launching Intent: its title in the toolbar, a header
 * image loaded from the pic extra, its HTML-formatted text, and a grid of icons for the ability
 * areas it trains. All setup happens in onCreate, in this order: read the extras, bind the views,
 * size the back button once the toolbar is measured, look up the item in the month's list by the
 * id extra, post a usage record in the background, then size and fill the icon grid. Tapping a
 * grid icon shows a fixed description of that area in texthit, and long-pressing the text copies
 * it. The screen closes from the back button or from a left-to-right fling that starts near the
 * left edge.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.mCustView.OverScrollView;
import com.ci123.baby.slidingmenu.view.BitmapdrawManager;
import com.ci123.baby.slidingmenu.view.GridViewTestAdapter;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TrainContent extends BaseActivity {

	Intent intent;
	Button toolbarbuttonbacktomemu;
	TextView toolbar_text,textbottom,texthit;
	ImageView imgtrain;
	String title,pic,content;
	/**
	 * Position of this item in the list from getxunlianlist, not the item's own id; it is used as
	 * a list index when the icon list is loaded and when the usage record is posted, and it
	 * defaults to 0 when the extra is absent.
	 */
	int id;
	/**
	 * listtraincontent holds the training items for Config.month; listtraincontentname holds the
	 * icon entries for the selected item, and each entry needs a "xiangmu_name" key because the
	 * grid click handler reads it.
	 */
	List<HashMap<String, Object>> listtraincontent,listtraincontentname;
	GridView gridviewpic;
	GridViewTestAdapter adapter;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	private float density;
	/**
	 * Toolbar height captured by the pre-draw listener; hasMeasured makes sure the back button is
	 * resized only on the first pass.
	 */
	int height;
	boolean hasMeasured;
	OverScrollView scro;
	LinearLayout linetestmid;
	RelativeLayout relatestmid2;
	Calendar calendarTemp;
	/**
	 * Formats the timestamp sent with the usage record.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traincontent);
		// Created before the rest of setup because dispatchTouchEvent forwards every touch to
		// swipeDetector.
		swipeDetector = new GestureDetector(this, new SwipeGesture(this));
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Density converts the dp widths used for the icon area further down into pixels.
		density = metric.density;
		
		intent = getIntent();
		pic = intent.getStringExtra("pic");
		id = intent.getIntExtra("id", 0);
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		
		toolbarbuttonbacktomemu = (Button)findViewById(R.id.toolbarbuttonbacktomemu);
		toolbar_text = (TextView)findViewById(R.id.toolbar_text);
		imgtrain =(ImageView)findViewById(R.id.imgtrain);
		textbottom =(TextView)findViewById(R.id.textbottom);
		gridviewpic = (GridView)findViewById(R.id.gridviewpic);
		texthit = (TextView)findViewById(R.id.texthit);
		linetestmid =(LinearLayout)findViewById(R.id.linetestmid);
		relatestmid2 =(RelativeLayout)findViewById(R.id.relatestmid2);
		scro = (OverScrollView)findViewById(R.id.scro);
		calendarTemp = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		// Build.VERSION.SDK is a string, so it is parsed; on API level 11 and above the scroll
		// view's overscroll effect is turned off.
		if(Integer.parseInt(Build.VERSION.SDK)>10)scro.setOverScrollMode(View.OVER_SCROLL_NEVER);
		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrainContent.this.finish();				
			}
		});
		
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();		
		toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);
		
		// The toolbar has no measured height during onCreate, so it is read just before the first
		// draw. The listener stays registered and returns true so every draw proceeds; later
		// passes do nothing once hasMeasured is set. Example: a 48px toolbar gives a button 48px
		// high and (int)57.6 = 57px wide.
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}

		});
		toolbar_text.setText(title);
		// The first character of title picks a placeholder background for the header image, and
		// other titles keep the layout's default. title must be non-null and non-empty here, or
		// substring throws.
		if(title.substring(0, 1).equals("基"))imgtrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_null));
		else if(title.substring(0, 1).equals("强"))imgtrain.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_null2));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgtrain.getLayoutParams();  
        // Sets the image height from GetData.GetPicheight before the bitmap for pic is loaded into
        // it.
        params.height = GetData.GetPicheight(TrainContent.this);
        imgtrain.setLayoutParams(params);   
        BitmapdrawManager.INSTANCE.loadBitmap(pic, imgtrain,32,32);
        
        // Replaces the literal backslash escape text (not real line breaks) with a double <br>, so
        // Html.fromHtml shows a blank line between paragraphs.
        content = content.replace("\\r\\n", "<br><br>");
        textbottom.setText(Html.fromHtml(content));
        // A long press copies the rendered plain text rather than the HTML source. Returning false
        // leaves the long click unconsumed.
        textbottom.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager  clipboard =  
				        (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);  
					clipboard.setText(textbottom.getText().toString());
					Toast.makeText(TrainContent.this,  
				            "内容已复制到剪切板", Toast.LENGTH_SHORT).show(); 
					return false;
			}
		});
        // The item at index id supplies the "id" that selects its icon list; an id outside the
        // list's range throws here.
        listtraincontent = GetData.getxunlianlist(Config.month+"", TrainContent.this);
        listtraincontentname = GetData.gettrainicon((Integer)listtraincontent.get(id).get("id")+"", TrainContent.this);
        // Report the opened training item to the server
        new AsyncTask<String, Void, Void>(){

			@Override
			protected Void doInBackground(String... params) {
					Utility.PostDataxunlian("http://www.app.example/api/baby/ceping/user_operation.php", 
							Utility.getIMEI(TrainContent.this),
							sdf.format(calendarTemp.getTime()),
							"3",
							Config.month+"", 
							(Integer)listtraincontent.get(id).get("id")+"", TrainContent.this);

				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
        }.execute("");
        // The icon area widens with the icon count: 40dp for one, 100, 150 and 200dp for two to
        // four, and 250dp for five or more. It stays right-aligned and vertically centred; for
        // example, three icons at density 2.0 give 300px. With no icons the layout params stay
        // unchanged.
        if(listtraincontentname.size()==1){
        	RelativeLayout.LayoutParams paramsImageBottom = new RelativeLayout.LayoutParams((int) (density * 40.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        	paramsImageBottom.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);   
        	paramsImageBottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);  							
			relatestmid2.setLayoutParams(paramsImageBottom); 
        }
        else if(listtraincontentname.size()==2){
        	RelativeLayout.LayoutParams paramsImageBottom = new RelativeLayout.LayoutParams((int) (density * 100.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        	paramsImageBottom.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);   
        	paramsImageBottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);					
			relatestmid2.setLayoutParams(paramsImageBottom);        
		}
        else if(listtraincontentname.size()==3){
        	RelativeLayout.LayoutParams paramsImageBottom = new RelativeLayout.LayoutParams((int) (density * 150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        	paramsImageBottom.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);   
        	paramsImageBottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			relatestmid2.setLayoutParams(paramsImageBottom);
        }
        else if(listtraincontentname.size()==4){
        	RelativeLayout.LayoutParams paramsImageBottom = new RelativeLayout.LayoutParams((int) (density * 200.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        	paramsImageBottom.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);   
        	paramsImageBottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			relatestmid2.setLayoutParams(paramsImageBottom);
        }
        else if(listtraincontentname.size()>=5){
        	RelativeLayout.LayoutParams paramsImageBottom = new RelativeLayout.LayoutParams((int) (density * 250.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        	paramsImageBottom.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);   
        	paramsImageBottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);						
			relatestmid2.setLayoutParams(paramsImageBottom);
        }
        // The column count equals the icon count, capped at five, so a sixth icon wraps onto a
        // second row.
        if(listtraincontentname.size()>=5){				
			gridviewpic.setNumColumns(5);
			}
		else{
			gridviewpic.setNumColumns(listtraincontentname.size());
		}      
        adapter = new GridViewTestAdapter(TrainContent.this,listtraincontentname);
		gridviewpic.setAdapter(adapter);
		// Compares the tapped entry's "xiangmu_name" against fixed names and shows the matching
		// description in texthit. A name with no match leaves texthit as it was. The long id
		// parameter hides the id field but is not used.
		gridviewpic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(listtraincontentname.get(position).get("xiangmu_name").equals("视觉")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("人类通过视觉感知外界物体的大小、明暗、颜色、动静，视觉也是人类身体平衡协调重要的感觉之一。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("动作发展")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("大脑通过感觉通道收集信息，并加工处理协调整合后，指挥身体做出的反应。包括：大肌肉的运动能力，动作协调能力，平衡能力，身体灵活性。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("触觉")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("触觉是接触、滑动、压觉等机械刺激的总称。人类的触觉器遍布全身体表，依靠表皮游离神经末梢感受温度。触觉是人类重要的定位手段，并且能够引发强烈情绪。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("听觉")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("听觉是语言发展的前提，是仅将于视觉的重要感觉通道。听觉和前庭觉发展有密切关联。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("肌肉关节觉")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("本体觉又称深感觉，是指来自肌、腱、关节等的位置觉、运动觉和震动觉。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("前庭觉")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("前庭觉是指在受地心引力作用及个体身体移动刺激形式的感觉，它除了承担调控身体平衡功能外，还参与个体多种生理心理活动，是人体重要的感觉系统之一。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("感觉情绪")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("脑部神经系统接受来自外界的各种信息，整合分析协调后，对周围的自然环境和社会环境做出的反应。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("认知发展")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("通过感觉通道收集加工的信息，经大脑皮质及皮下神经结构的高位整合，个体有序高效进行学习、创造、推理、判断等学习活动。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("两侧协调能力")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("人类两侧大脑各司其职分工合作，才能达到互利的效能，大脑侧化发展的外在表现就是两侧协调能力。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("计划动作能力")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("大脑整合输入感觉，作出身体行动规划的能力。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("语言发展")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("听、说、读、写的能力，是大脑皮层及皮下神经对于感觉器官接收来的信息进行认知、记忆、组织和概括的学习活动。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("嗅觉")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("嗅觉是一种由感官感受的知觉，由两种感觉系统参与，即嗅神经系统和鼻三叉神经系统。嗅觉和味觉会整合和互相作用，是宝宝最早用来探索世界的感觉之一。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("口腔协调能力")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("口腔是宝宝最早用来探索世界的器官之一，口腔肌肉协调能力和语言发展存在密切关联。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("味觉")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("味觉是指食物进入口腔，对味觉器官化学感受系统的刺激并产生的一种感觉，是宝宝最早用来探索世界的感觉之一。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("身体协调能力")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("肌肉关节觉和前庭整合协作，完成身体复杂活动的协调能力。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("神经整合")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("神经系统接受并整合来自身体各感觉系统传导的信息，产生适合的行为反应和体内调节机制。");
				}
				else if(listtraincontentname.get(position).get("xiangmu_name").equals("高级感统")){
					texthit.setVisibility(View.VISIBLE);
					texthit.setText("各项感觉系统良好地担当本系统内的任务，实现系统间的协同运作，是身体运动协调，感知动作协调，语言表达，情绪管理，注意力，记忆力等得到较好发展，满足独立生活学习和交往需要的能力。");
				}
			}
		});
	}

	// Intercept touch event
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds each touch to the gesture detector before normal dispatch, so a swipe is seen even
		// when the scroll view or grid handles the event. The detector's result is ignored, so
		// child views still get every event.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Called by SwipeGesture when a qualifying edge swipe ends the screen.
	 */
	public void doGesture() {
		
		this.finish();
	}

	private GestureDetector swipeDetector;

	/**
	 * Decides which flings count as a back swipe, using a distance threshold based on screen width
	 * and the platform's minimum fling speed.
	 */
	private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;

		public SwipeGesture(Activity context) {
			ViewConfiguration viewConfig = ViewConfiguration.get(context);
			// A quarter of the screen width; for example, a 1080px-wide screen needs a horizontal
			// travel of more than 270px.
			swipeMinDistance =  Utility.GetScreenWidth(context)/4;
			swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
		}

		/**
		 * A right-to-left fling does nothing. A left-to-right fling closes the screen only if it
		 * starts within 100 raw pixels (not dp) of the left edge. The method returns true for
		 * every fling, whether or not it acted.
		 */
		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			if (e1.getX() - e2.getX() > swipeMinDistance&& 
				Math.abs(velocityX) > swipeThresholdVelocity) {
				//Right -> Left
			} else if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
				// Left -> Right
				if(e1.getX()<=100)
					doGesture();
			}
			return true;
		}
	}

}
