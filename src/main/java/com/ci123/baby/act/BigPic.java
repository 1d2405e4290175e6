/*
 * Shows one image full screen with zoom and pan, plus a toolbar back button and a share button.
 * The path and a source flag come from the launching Intent's extras. A background thread decodes
 * the bitmap from a file when the source is "sdcard" and from the app's assets otherwise, then
 * posts an empty message. The Handler then hides the spinner and gives the bitmap to
 * ImageZoomView. It builds a fresh ZoomState shared by the view, the touch listener and the zoom
 * buttons, and centres it at zoom 1. Leaving by the back key or the toolbar sets Config.flagdaily
 * to 1.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.imgzoom.ImageZoomView;
import com.ci123.baby.imgzoom.SimpleZoomListener;
import com.ci123.baby.imgzoom.ZoomState;

import java.io.IOException;
import java.io.InputStream;

public class BigPic extends BaseActivity {
 
     /**
      * Replaced in the handler once the image loads. The zoom buttons read this field on each
      * click, so they always act on the current state.
      */
     private ZoomState mZoomState = new ZoomState();
     private SimpleZoomListener mZoomListener;
     private ImageZoomView mZoomView;
     private ProgressBar progressBar;
     private  Bitmap mBitmap;
     Button toolbarbuttonbacktomemu;
 	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
 	/**
 	 * Guard so the toolbar sizing below runs only on the first pre-draw pass.
 	 */
 	boolean hasMeasured;
 	RelativeLayout toolbarhome;
 	ImageView sharedaily;
 	RelativeLayout.LayoutParams sharedailyparams;
 	int height;
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.bigpic);
         sharedaily = (ImageView) this.findViewById(R.id.sharedaily);
         mZoomView = (ImageZoomView) findViewById(R.id.zoomView);
         progressBar = (ProgressBar) this.findViewById(R.id.progress_large);
         progressBar.setVisibility(View.VISIBLE);
     	toolbarbuttonbacktomemu = (Button) this
 				.findViewById(R.id.toolbarbuttonbacktomemu);

 		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
 				.getLayoutParams();
 		sharedailyparams = (RelativeLayout.LayoutParams) sharedaily
 				.getLayoutParams();
 		toolbarhome = (RelativeLayout) this.findViewById(R.id.toolbarhome);
 		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
 		// The back button and share icon take the toolbar's measured height and 1.2 times that as
 		// width. For example, height 90 gives 90×108.
 		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

 			@Override
 			public boolean onPreDraw() {
 				if (hasMeasured == false) {
 					height = toolbarhome.getMeasuredHeight();
 					hasMeasured = true;
 					toolbarbuttonbacktomemuparams.height = height;
 					toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
 					sharedailyparams.height = height;
 					sharedailyparams.width = (int) (height * 1.2);
 					toolbarbuttonbacktomemu
 							.setLayoutParams(toolbarbuttonbacktomemuparams);
 					sharedaily.setLayoutParams(sharedailyparams);
 				}
 				return true;
 			}
 		});
         toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the same flag as the back key before leaving.
				Config.flagdaily=1;
				finish();
			}
		});
         sharedaily.setOnClickListener(new View.OnClickListener() {
        	 @Override
 			public void onClick(View arg0) {
 				// The path and content extras are read at click time. The image is attached as a
 				// file Uri, and the text is the content followed by a separator and a download
 				// link.
 				String path = getIntent().getExtras().getString("path");
 				String content = getIntent().getExtras().getString("content");
 				Intent intent = new Intent(Intent.ACTION_SEND);
 				intent.setType("image/*");

 				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));

 				intent.putExtra(Intent.EXTRA_SUBJECT, "我发现了一款贴心的育儿应用");
 				intent.putExtra(Intent.EXTRA_TEXT, content + "—————"
 						+ "http://www.babyapp.example/android/apk/apk.php?name=baby");

 				// Starts the chosen target in a new task.
 				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

 				// The chooser lets the user pick the app to share with each time.
 				startActivity(Intent.createChooser(intent, "分享"));
 			}
		});
         Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String path = getIntent().getExtras().getString("path");
	            String source = getIntent().getExtras().getString("source");
	            System.out.println(path);
	            // The source extra must be present. Any value other than "sdcard" is treated as an
	            // asset path.
	            if(source.equals("sdcard")) {
	            	mBitmap = BitmapFactory.decodeFile(path);
	            }else {
	    	          mBitmap = getImageFromAssetsFile(path);
	    	           
	    	          }
	            	
	            // The message is sent whether or not decoding produced a bitmap.
	            handler.sendEmptyMessage(0);
	            
			}
		});
         
         thread.start();
         
        
          ZoomControls zoomCtrl = (ZoomControls) findViewById(R.id.zoomCtrl);
          zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  // Each press changes the zoom by 0.25, for example from 1.0 to 1.25, then
                  // notifies the state's observers so the view updates.
                  float z = mZoomState.getZoom() + 0.25f;
                   mZoomState.setZoom(z);
                   mZoomState.notifyObservers();
              }
          });
          zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  float z = mZoomState.getZoom() - 0.25f;
                   mZoomState.setZoom(z);
                   mZoomState.notifyObservers();
                  }
          });
     }
     
     @Override
     public void onDestroy() {
         super.onDestroy();
         // Frees the bitmap's pixel memory when the screen is destroyed. The null check covers a
         // load that never finished or produced nothing.
         if(mBitmap != null)
          mBitmap.recycle();
     }
     
     /**
      * A pan of 0.5 on both axes centres the image, and zoom 1 shows it at its base scale.
      */
     private void resetZoomState() {
          mZoomState.setPanX(0.5f);
          mZoomState.setPanY(0.5f);
          mZoomState.setZoom(1f);
          mZoomState.notifyObservers();
     }
     
     /**
      * Created during activity construction, so it handles messages on the main thread, where the
      * views may be touched.
      */
     private Handler handler = new Handler()  {
          
          @Override
          public void handleMessage(Message msg) {
              progressBar.setVisibility(View.GONE);
               mZoomView.setImage(mBitmap);
               // The fresh state is given to both the view and the touch listener, so pinches and
               // buttons change the same object.
               mZoomState = new ZoomState();
               mZoomView.setZoomState(mZoomState);
               mZoomListener = new SimpleZoomListener();
               mZoomListener.setZoomState(mZoomState);
               mZoomView.setOnTouchListener(mZoomListener);
               resetZoomState();
          }
     };
     /**
      * Opens the named asset and decodes it. Returns null if the asset cannot be opened.
      */
     private Bitmap getImageFromAssetsFile(String fileName)  
     {  
         Bitmap image = null;  
         AssetManager am = getResources().getAssets();  
         try  
         {  
             InputStream is = am.open(fileName);  
             image = BitmapFactory.decodeStream(is);  
             is.close();  
         }  
         catch (IOException e)  
         {  
             e.printStackTrace();  
         }  
       
         return image;  
       
     }  
     /**
      * Back sets the shared flag and finishes. Every key, including Back, returns false.
      */
     @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Config.flagdaily=1;
				BigPic.this.finish();
			}

			return false;

		}
}
