/*
 * Shows one article with its title, text and an optional picture from the app's assets, and lets
 * the reader mark it as a favorite. onCreate takes one of two paths. A view URI whose from
 * parameter is baidu loads the article by id through GetData, calling createDataBase first on a
 * first launch, and hides the extra views. Otherwise the article arrives in intent extras, and the
 * screen adds notes, clipboard copy and the favorite toggle. Both paths turn the numeric category
 * into a prefix that, joined with the picture number, names the asset image and the favorite key;
 * a rightward fling from the left edge closes the screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.mCustView.OverScrollView;
import com.ci123.baby.slidingmenu.view.CloudAdbs;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class Entries extends BaseActivity {
DBHelper_kidsguide kidsguide;
List<HashMap<String, Object>> list;
String id,category,pic,noti1,noti2,title,content,en;
Intent intent;
ImageView iv,babycollectionbtn;
TextView ivbottom;
TextView toolbar_text,textnoti1,textnoti2;
TextView content_tv ;
OverScrollView scro;
Button toolbarbuttonbacktomemu;
RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
boolean hasMeasured;
int height;
/**
 * True while the current article is stored as a favorite; it is set from the lookup in onCreate
 * and flipped by each tap on the star button.
 */
private boolean haveCollection;
Cursor cursor;
private Cursor sql;
/**
 * Created only on the intent-extras path, which is also the only path that uses it.
 */
private CloudAdbs adb;
RelativeLayout toolbarhome;
@Override
public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.entries);
	intent = getIntent();
	// Built before any view is set up, so dispatchTouchEvent always has a detector to call.
	swipeDetector = new GestureDetector(this, new SwipeGesture(this));
	  
      toolbarbuttonbacktomemu = (Button)findViewById(R.id.toolbarbuttonbacktomemu);
      toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener()

			{

				@Override
				public void onClick(View v) 
				{		
					Entries.this.finish();

				}

			});


	  
	  



		scro = (OverScrollView)findViewById(R.id.scro);
		  // Above API level 10 the scroll view's overscroll effect is turned off.
		  if (Integer.parseInt(Build.VERSION.SDK) > 10) {
			  scro.setOverScrollMode(View.OVER_SCROLL_NEVER);
			} 
			
	  toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams)toolbarbuttonbacktomemu.getLayoutParams();
	  toolbarhome = (RelativeLayout)findViewById(R.id.toolbarhome);
	  ViewTreeObserver vto = toolbarhome.getViewTreeObserver();


	  
	  // Runs before every frame; hasMeasured limits the resizing to the first pass. Example: a 50
	  // px toolbar gives a back button 50 px high and (int)(50*1.2) = 60 px wide.
	  vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {			
			@Override
			public boolean onPreDraw() {
				// size the back button to the toolbar height once it is measured
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams); 
				}
				return true;
			}
		});
    toolbar_text = (TextView)findViewById(R.id.toolbar_text);

	content_tv = (TextView)findViewById(R.id.content);
	textnoti1 = (TextView)findViewById(R.id.textnoti1);
	textnoti2 = (TextView)findViewById(R.id.textnoti2);
	ivbottom = (TextView)findViewById(R.id.ivbottom);
    babycollectionbtn = (ImageView)findViewById(R.id.babycollectionbtn);
	iv = (ImageView)findViewById(R.id.iv);   
	Uri myURI = intent.getData();							
	
   //url之传递对百度推广进行数据统计
   if (myURI != null && "baidu".equals(myURI.getQueryParameter("from")))
   {
	   // Writing the check as "baidu".equals(...) sends a URI without a from parameter to the
	   // extras path instead of failing. This path first requests the analytics online
	   // configuration update.
	   MobclickAgent.updateOnlineConfig(this);
	   //判定是否第一次打开应用   第一次打开应用才插入数据库
	   if (ApplicationEx.firstLaunch)
	   {
		   // A local helper is used here rather than the kidsguide field, and the database it
		   // returns is closed at once, so nothing from this step stays open.
		   DBHelper_kidsguide kidsguide = new DBHelper_kidsguide(getApplicationContext());
		   try {
			kidsguide.createDataBase();
			   SQLiteDatabase sqlitedatabase = kidsguide.getLocalSQLiteDatabase();
			   if (sqlitedatabase != null) sqlitedatabase.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	   }

   // The URI path hides the collection button, both notes and the bottom text.
   babycollectionbtn.setVisibility(View.GONE);
   textnoti1.setVisibility(View.GONE);
   textnoti2.setVisibility(View.GONE);
   ivbottom.setVisibility(View.GONE);
	id = myURI.getQueryParameter("id").toString();
	// Only the first row of the result is read; its title, content, pic and category are cast to
	// strings.
	list = GetData.getitemPages(id,this);
	 title	 = (String)list.get(0).get("title");
	   content = (String)list.get(0).get("content");
	   pic = (String)list.get(0).get("pic");
	   category = (String)list.get(0).get("category");
	  
	   // Categories 1 to 7 map to the prefixes grow, food, feed, act, nurse, natal and ill; any
	   // other value leaves en unchanged. Example: category "3" with pic "12" names the asset
	   // feed_12.jpg.
	   if (category.equals("1"))
	  {
		  en = "grow";
	  }
	  else if (category.equals("2"))
	  {
		  en = "food";			   
	  }
	  else if (category.equals("3"))
	  {
		  en = "feed";
	  }else if (category.equals("4"))
	  {
		  en = "act";
	  }else if (category.equals("5"))
	  {
		  en = "nurse";	
	  }else if (category.equals("6"))
	  {
		  en = "natal";
	  }else if (category.equals("7"))
	  {
		  en = "ill";
	  }

	        toolbar_text.setText(title);	
			content_tv.setText(content);
			
			// pic is parsed as a number. Values of 365 or more take the image height from
			// GetData.GetPicheight and smaller ones from GetPicheight2; both branches then decode
			// the same asset. Example: "400" uses GetPicheight and "12" uses GetPicheight2.
			if (Integer.parseInt(pic)>=365)
			{
				try {
					RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)iv.getLayoutParams();
					   relativeParams.height = GetData.GetPicheight(this);
					   iv.setLayoutParams(relativeParams);					
					BitmapFactory.Options options_temp = new BitmapFactory.Options();
					// The stream is decoded with the sample size returned by
					// Utility.computeSampleSize(options, -1, 128*128).
					options_temp.inSampleSize = Utility.computeSampleSize(options_temp, -1, 128*128);
					BitmapDrawable mBitmapDrawable_temp=new BitmapDrawable(BitmapFactory.decodeStream(this.getAssets().open(en+"_"+pic+".jpg"),null,options_temp));					
					iv.setBackgroundDrawable(mBitmapDrawable_temp);
				} catch (IOException e) {									
					e.printStackTrace();
				}
			
			}
			else
			{
				try {
					RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)iv.getLayoutParams();
					relativeParams.height = GetData.GetPicheight2(this);
					iv.setLayoutParams(relativeParams);
					BitmapFactory.Options options_temp = new BitmapFactory.Options();
					options_temp.inSampleSize = Utility.computeSampleSize(options_temp, -1, 128*128);
					BitmapDrawable mBitmapDrawable_temp=new BitmapDrawable(BitmapFactory.decodeStream(this.getAssets().open(en+"_"+pic+".jpg"),null,options_temp));					
					iv.setBackgroundDrawable(mBitmapDrawable_temp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			}
   }

	else
	{
   adb= new CloudAdbs(this);
    // Extras path: every value, including pic and category, arrives as a string from the starting
    // intent.
    pic = intent.getStringExtra("pic");
  
   title = intent.getStringExtra("title");
   content = intent.getStringExtra("content");
   category = intent.getStringExtra("category");
   noti1 = intent.getStringExtra("notikey");
   noti2 = intent.getStringExtra("notistring");   
   
   // Only category 1 shows the two notes, and the second note can be copied with a long press;
   // every other category hides both.
   if (category.equals("1"))
  {
	  textnoti1.setText(noti1);
	  textnoti2.setText(noti2);
	  
	  textnoti2.setOnLongClickListener(new View.OnLongClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onLongClick(View v) {
			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(textnoti2.getText().toString());
			Toast.makeText(Entries.this, 
					"内容已复制到剪切板", 
					Toast.LENGTH_SHORT).show();
			// Returning false reports the long click as not consumed.
			return false;
		}
	});    
  }
   else
   {
	   textnoti1.setVisibility(View.GONE);
	   textnoti2.setVisibility(View.GONE);

   }
        toolbar_text.setText(title);	
		content_tv.setText(content);
		

		// A long press copies the whole article text with the older text-only ClipboardManager
		// API.
		content_tv.setOnLongClickListener(new View.OnLongClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(content_tv.getText().toString());
				Toast.makeText(Entries.this, 
						"内容已复制到剪切板", 
						Toast.LENGTH_SHORT).show();
				return false;
			}
		});		
		// When pic is "0" or missing, the image is hidden. The database is then not opened, the
		// favorite lookup is skipped and the favorite button gets no click handler.
		if ("0".equals(pic) || pic == null)
		{
			
			iv.setVisibility(View.GONE);
		}
		else
		{
	   kidsguide = DBHelper_kidsguide.getInstance(this);
		cursor =  kidsguide.fetchOneData("categories", "id", category, null);	
	    
		  if (category.equals("1"))
		  {
			  en = "grow";			   
		  }
		  else if (category.equals("2"))
		  {
			  en = "food";				  			
		  }
		  else if (category.equals("3"))
		  {
			  en = "feed";
		  }	else if (category.equals("4"))
		  {
			  en = "act";
		  }else if (category.equals("5"))
		  {
			  en = "nurse";	
		  }else if (category.equals("6"))
		  {
			  en = "natal";
		  }else if (category.equals("7"))
		  {
			  en = "ill";
		  }
		// The favorite key is the same asset name, for example food_7.jpg for category 2 and pic
		// 7. Any row found means the article is already a favorite, which the star icon shows.
		sql = adb.getMallurl(en+"_"+pic+".jpg");
		if (sql != null && sql.getCount() > 0 ) {
			haveCollection = true;
			babycollectionbtn.setImageDrawable(getResources().getDrawable(R.drawable.star));
		}
		sql.close();
		
		// The bottom text is hidden whenever a picture is shown.
		ivbottom.setVisibility(View.GONE);
		
		if (Integer.parseInt(pic)>=365)
		{
			try {
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)iv.getLayoutParams();
				   relativeParams.height = GetData.GetPicheight(this);
				   iv.setLayoutParams(relativeParams);
				BitmapFactory.Options options_temp = new BitmapFactory.Options();
				options_temp.inSampleSize = Utility.computeSampleSize(options_temp, -1, 128*128);
				BitmapDrawable mBitmapDrawable_temp=new BitmapDrawable(BitmapFactory.decodeStream(this.getAssets().open(en+"_"+pic+".jpg"),null,options_temp));					
				iv.setBackgroundDrawable(mBitmapDrawable_temp);
			} catch (IOException e) {									
				e.printStackTrace();
			}
		
		}
		else
		{
			try {
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)iv.getLayoutParams();
				relativeParams.height = GetData.GetPicheight2(this);
				iv.setLayoutParams(relativeParams);
				BitmapFactory.Options options_temp = new BitmapFactory.Options();
				options_temp.inSampleSize = Utility.computeSampleSize(options_temp, -1, 128*128);
				BitmapDrawable mBitmapDrawable_temp=new BitmapDrawable(BitmapFactory.decodeStream(this.getAssets().open(en+"_"+pic+".jpg"),null,options_temp));					
				iv.setBackgroundDrawable(mBitmapDrawable_temp);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		
		}
		// The category cursor is closed before the helper's database, once the image has been
		// loaded.
		cursor.close();
		kidsguide.getLocalSQLiteDatabase().close();
		babycollectionbtn.setOnClickListener(new View.OnClickListener() 
		{		
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// Each tap flips the state. The first tap stores title, content, asset name, pic
				// and category under the asset-name key and shows star; the next tap deletes that
				// key and shows star_pre. Example: an article with no stored row inserts on its
				// first tap.
				if (!haveCollection) {
					haveCollection = true;
					adb.insertFileSet(title, content, en+"_"+pic+".jpg", pic, category);
					ApplicationEx.displayMsg(Entries.this, "收藏成功");
					babycollectionbtn.setImageDrawable(getResources().getDrawable(R.drawable.star));
				}
				else {
					adb.DELECTFileSet(en+"_"+pic+".jpg");
					haveCollection = false ;
					ApplicationEx.displayMsg(Entries.this, "取消收藏");
					babycollectionbtn.setImageDrawable(getResources().getDrawable(R.drawable.star_pre));
				}
				}
			});
		}
	}
}
private GestureDetector swipeDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector first and its result is ignored, so the scroll view and
        // buttons still get the same touches.
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
    public void doGesture()
    {
       this.finish();	
    }
    private class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;
		

        public SwipeGesture(Activity context) {
            ViewConfiguration viewConfig = ViewConfiguration.get(context);
            // A quarter of the screen width: 180 px on a 720 px wide screen.
            swipeMinDistance = Utility.GetScreenWidth(context) / 4;
            swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Leftward flings are ignored. Rightward example with a 180 px threshold: a fast fling
            // from x=30 to x=250 closes the screen, while one starting at x=120 is past the 100 px
            // edge limit and does not.
            if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
            } else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeThresholdVelocity) {
            	// only a right swipe starting near the left edge closes the screen
            	if(e1.getX()<=100)
            	{
                doGesture();
            	}
            }
            // Every fling is reported as handled.
            return true;
        }
    }
    
    
    
}
