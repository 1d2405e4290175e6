/*
 * Lets the user set a nickname and a head picture, kept in the "childbirth" preferences under
 * Usernameforzone and imageforzone, and sync them to a server. onCreate shows what is stored, and
 * the camera area opens a gallery-or-camera chooser. onActivityResult sends gallery picks through
 * a square crop, and either path shrinks the picture to 200×200 and hands it to saveImage.
 * saveImage writes the head file used by the upload and a Base64 copy in preferences. The done
 * button stores a valid name and posts a multipart request, while the back button and back key
 * write the picture string read at startup back to preferences before closing.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.tool.MultipartRequest;
import com.ci123.baby.tool.ProcessDialog;
import com.ci123.baby.tool.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class CiMuminfo extends BaseActivity {
    private GestureDetector swipeDetector;
    Button toolbarbuttonbacktomemu;
    RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
    RelativeLayout toolbarhome;
    RelativeLayout setname;
    Button toolbardone;
    TextView textgone;
    ImageView camera;
    RelativeLayout relativecamera;
    RelativeLayout.LayoutParams toolbardoneparams;
    ImageView imgpichead, imgbutton;
    /**
     * imageBase64current is read from preferences in onCreate and never reassigned, so writing it
     * back on exit undoes any picture that saveImage stored during this visit.
     */
    String imageBase64current, namecurrent;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Shared between onCreate, which may fill it from the stored picture, and the camera result,
     * which replaces it; the null check in onActivityResult therefore sees whatever value was last
     * assigned here.
     */
    Bitmap bitmap = null;
    EditText babyname;
    ProcessDialog processDialog;
    /**
     * Parses the stored birthday as year-month-day for the upload, and also formats today's date
     * as the fallback when no birthday is stored.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
    int height;
    /**
     * Guards the pre-draw listener so the toolbar button sizes come from the first measured height
     * only.
     */
    boolean hasMeasured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muminfo);
        swipeDetector = new GestureDetector(this, new SwipeGesture(this));

        settings = getSharedPreferences("childbirth", 0);
        editor = settings.edit();
        setname = (RelativeLayout) findViewById(R.id.setname);
        relativecamera = (RelativeLayout) findViewById(R.id.relativecamera);
        babyname = (EditText) findViewById(R.id.babyname);
        textgone = (TextView) findViewById(R.id.textgone);
        toolbardone = (Button) findViewById(R.id.toolbardone);
        toolbardoneparams = (RelativeLayout.LayoutParams) toolbardone.getLayoutParams();
        imgpichead = (ImageView) findViewById(R.id.imgpichead);
        camera = (ImageView) findViewById(R.id.camera);
        imageBase64current = settings.getString("imageforzone", "");
        namecurrent = settings.getString("Usernameforzone", "");
        // An empty stored string means no picture yet, so the placeholder text and camera icon
        // stay visible. Otherwise the Base64 text is decoded to bytes, then to an image with a
        // sample size from Utility capped at 128*128 pixels, and scaled to 200×200 like a freshly
        // picked picture.
        if (!imageBase64current.equals("")) {
            byte[] images = org.apache.commons.codec.binary.Base64.decodeBase64(imageBase64current.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(images);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = Utility.computeSampleSize(opts, -1, 128 * 128);
            bitmap = BitmapFactory.decodeStream(bais, null, opts);
            bitmap = Utility.zoomBitmap(bitmap, 200, 200);
            imgpichead.setImageBitmap(bitmap);
            textgone.setVisibility(View.GONE);
            camera.setVisibility(View.GONE);
        }
        toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
        toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
        toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();

        // size the toolbar buttons from the measured toolbar height, once
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true below lets every draw proceed; only the first pass resizes, e.g.
                // a measured height of 100 px gives both buttons 100 px high and 120 px wide.
                if (!hasMeasured) {
                    height = toolbarhome.getMeasuredHeight();
                    hasMeasured = true;
                    toolbarbuttonbacktomemuparams.height = height;
                    toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
                    toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
                    toolbardoneparams.height = height;
                    toolbardoneparams.width = (int) (1.2 * height);
                    toolbardone.setLayoutParams(toolbardoneparams);
                }
                return true;
            }
        });

        // Restyles and fills the name field only when a name is stored, leaving the layout
        // defaults for an empty name; onResume repeats this step.
        if (!settings.getString("Usernameforzone", "").equals("")) {
            babyname.setTextSize(20);
            babyname.setPadding(20, 10, 0, 10);
            babyname.setTextColor(Color.parseColor("#4b453d"));
            babyname.setText(settings.getString("Usernameforzone", ""));
        }

        toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Puts back the picture string loaded at startup, overriding any value saveImage
                // wrote since, then closes without syncing.
                editor.putString("imageforzone", imageBase64current);
                editor.commit();
                finish();

            }

        });
        toolbardone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name of 2 to 7 characters is saved before any network check, so it persists
                // even when the sync below is skipped or fails; a 1-character name is neither
                // saved nor sent and reaches the length toast at the end.
                if (babyname.length() >= 2 && babyname.length() <= 7) {
                    editor.putString("Usernameforzone", babyname.getText().toString());
                    editor.commit();
                }
                if (babyname.getText().toString().equals("")) {
                    ApplicationEx.displayMsg(CiMuminfo.this, "输入昵称哦~");
                } else if (babyname.length() >= 2
                        && babyname.length() <= 7) {
                    // Without a network the screen closes at once; the saved name and any newly
                    // saved picture stay stored locally only.
                    if (!ApplicationEx.isNetworkConnected(CiMuminfo.this)) {
                        finish();
                        return;
                    }
                    // The progress dialog is created on the first tap and reused afterwards; both
                    // response listeners cancel it.
                    if (processDialog == null) {
                        processDialog = new ProcessDialog(CiMuminfo.this, R.style.processdialog);
                    }
                    processDialog.show();
                    processDialog.setText("同步中");

                    HashMap<String, String> params = new HashMap<String, String>();
                    // The birthday comes from childbirthforleft, or today's date if none is
                    // stored; e.g. a parsed value of 1400000000000 ms becomes the string
                    // "1400000000". On a parse failure the birthday key is left out of the
                    // request.
                    try {
                        // birthday as unix seconds (first 10 digits of the millisecond timestamp)
                        params.put("birthday", (sdf.parse(settings.getString("childbirthforleft", sdf.format(new Date()))).getTime() + "").substring(0, 10));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Any value of ApplicationEx.sex other than "boy" is sent as 2.
                    if (ApplicationEx.sex.equals("boy")) {
                        params.put("sex", "1");
                    } else {
                        params.put("sex", "2");
                    }
                    params.put("nickname", settings.getString("Usernameforzone", ""));
                    // The user id falls back to "0" when no uid_start is stored.
                    params.put("user_id", settings.getString("uid_start", "0"));
                    params.put("user_type", "1");
                    File imageFile = null;
                    // Creating a File only builds the path and does not touch the disk, so
                    // hasimage becomes 1 here whether or not saveImage has written
                    // headforzone.jpg.
                    int hasimage = 0;
                    try {
                        imageFile = new File(ApplicationEx.imagedirstr + "/" + "headforzone.jpg");
                        hasimage = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The request carries the head file, the name "pic", the hasimage flag and the
                    // params map, and is queued on the application's shared request queue.
                    MultipartRequest req = new MultipartRequest("http://www.babyapp.example/ios/api/iy_user_change.php",
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                    ApplicationEx.displayMsg(CiMuminfo.this, "同步失败，请稍后再试");
                                    if (processDialog != null) {
                                        processDialog.cancel();
                                    }
                                }
                            }, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jsonResult) {
                            try {
                                // Only a JSON body whose ret equals 1 closes the screen; another
                                // ret keeps it open with a failure message. A body that is not
                                // valid JSON or lacks ret is only logged, and the dialog is still
                                // cancelled below.
                                if (new JSONObject(jsonResult).getInt("ret") == 1) {
                                    ApplicationEx.displayMsg(CiMuminfo.this, "同步成功");
                                    finish();
                                } else {
                                    ApplicationEx.displayMsg(CiMuminfo.this, "同步失败，请稍后再试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (processDialog != null) {
                                processDialog.cancel();
                            }
                        }
                    }, imageFile, "pic", hasimage, params);
                    ApplicationEx.getInstance().addToRequestQueue(req);
                } else {
                    Toast toast = Toast.makeText(CiMuminfo.this, "昵称在2~7个字之间哦~", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        relativecamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The photo chooser opens only when ApplicationEx reports external storage;
                // otherwise a message is shown.
                if (ApplicationEx.hasExternalStorage()) {
                    doPickPhoto();
                } else {
                    ApplicationEx.displayMsg(CiMuminfo.this, "请先插入sd卡");
                }
            }
        });
    }

    /**
     * Refreshes the name field from preferences each time the screen comes back to the front, with
     * the same styling as onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!settings.getString("Usernameforzone", "").equals("")) {
            babyname.setTextSize(20);
            babyname.setPadding(20, 10, 0, 10);
            babyname.setTextColor(Color.parseColor("#4b453d"));
            babyname.setText(settings.getString("Usernameforzone", ""));
        }
    }

    /**
     * Item 0 starts a gallery pick with request code 0 and item 1 a camera capture with request
     * code 1; onActivityResult tells them apart by these codes.
     */
    private void doPickPhoto() {
        String[] menu = new String[]{"手机相册", "相机拍摄"};
        AlertDialog dlg = new AlertDialog.Builder(CiMuminfo.this).setTitle("设置").setItems(menu, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 1) {
                    Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(getImageByCamera, 1);
                } else if (item == 0) {
                    Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                    getImage.setType("image/*");
                    startActivityForResult(getImage, 0);
                }
            }
        }).create();

        dlg.show();
    }

    /**
     * Handles three request codes: 0 for a gallery pick, which starts a crop; 2 for that crop's
     * result; 1 for a camera capture. The first block prepares each case, and the block after it
     * updates the picture for any successful result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    // A null result intent throws here and is only logged, so no crop starts.
                    Uri originalUri = data.getData();
                    startPhotoZoom(originalUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The camera returns a small thumbnail in the "data" extra; when the capture is
                // cancelled, bitmap keeps its previous value.
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            // With no picture at all the method returns early with a prompt, skipping the success
            // block below.
            if (bitmap == null) {
                ApplicationEx.displayMsg(this, "请选择图片~");
                return;
            }
        }
        // For code 1 the thumbnail is scaled, saved and shown. For codes 0 and 2 the else branch
        // passes the intent to getImageToView, which changes the picture only when the intent
        // carries a "data" extra, as startPhotoZoom requests from the crop.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                bitmap = Utility.zoomBitmap(bitmap, 200, 200);
                saveImage(bitmap);
                Drawable drawable = new BitmapDrawable(bitmap);
                imgpichead.setImageDrawable(drawable);
                textgone.setVisibility(View.GONE);
                camera.setVisibility(View.GONE);
            } else {
                if (data != null) {
                    getImageToView(data);
                }
                textgone.setVisibility(View.GONE);
                camera.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Asks a crop activity for a 1:1 selection returned as a 320×320 bitmap inside the result
     * intent; the result reaches onActivityResult with request code 2.
     */
    public void startPhotoZoom(Uri uri) {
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


    /**
     * Reads the cropped bitmap from the "data" extra, scales it to 200×200 and saves it. A missing
     * bitmap skips saving, and the view then gets a drawable built from null.
     */
    private void getImageToView(Intent data) {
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

    /**
     * The back key first writes the startup picture string back, like the toolbar back button;
     * false is returned for every key, back included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editor.putString("imageforzone", imageBase64current);
            editor.commit();
            finish();
        }
        return false;
    }

    /**
     * Feeds every touch to the swipe detector before normal dispatch, so child views still receive
     * their events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Recognises a horizontal fling longer than a quarter of the screen width and faster than the
     * system minimum fling velocity.
     */
    private class SwipeGesture extends
            GestureDetector.SimpleOnGestureListener {
        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;

        public SwipeGesture(Activity context) {
            final ViewConfiguration viewConfig = ViewConfiguration.get(context);
            // E.g. a 720 px wide screen needs a fling of more than 180 px.
            swipeMinDistance = Utility.GetScreenWidth(context) / 4;
            swipeThresholdVelocity = viewConfig
                    .getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (e1.getX() - e2.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                // a swipe to the left does nothing
            } else if (e2.getX() - e1.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                // a swipe to the right closes the screen only when it starts at the left edge
                if (e1.getX() <= 100) {
                    CiMuminfo.this.doGesture();
                }
            }
            // Reports every fling as handled, whether or not it matched either direction.
            return true;
        }
    }

    public void doGesture() {
        this.finish();
    }

    /**
     * Writes the picture twice: to headforzone.jpg under ApplicationEx.imagedirstr, which the done
     * button uploads, and as Base64 text under imageforzone, which onCreate decodes on the next
     * visit.
     */
    private void saveImage(Bitmap bitmap) {
        File imagedir = new File(ApplicationEx.imagedirstr);
        if (!imagedir.exists()) {
            imagedir.mkdirs();
        }
        String fileName = ApplicationEx.imagedirstr + "/" + "headforzone.jpg";
        File fike = new File(fileName);
        // An existing file is deleted first so createNewFile starts fresh; a write failure is only
        // logged, and the preference copy below is still stored.
        if (fike.exists()) {
            fike.delete();
        }
        try {
            fike.createNewFile();
            FileOutputStream fos = new FileOutputStream(fike);
            // PNG compression ignores the quality argument, so the 50 takes effect only for the
            // JPEG copy below.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preference copy is JPEG at quality 50, Base64-encoded; commit writes it
        // synchronously.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        String image64 = new String(org.apache.commons.codec.binary.Base64
                .encodeBase64(baos.toByteArray()));
        editor.putString("imageforzone", image64);
        editor.commit();
    }
}
