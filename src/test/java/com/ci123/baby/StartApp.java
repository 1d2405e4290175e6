/*
 * Walks a first and a second launch as a user would and renders each screen into a PNG. Native
 * graphics mode and a fixed screen size and density give the shots real, stable pixels. The
 * profile is filled by typing, clicking and moving wheels, and the camera result is faked with a
 * plain bitmap.
 */
package com.ci123.baby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.baby.act.CiInput;
import com.ci123.baby.act.Main;

import java.io.File;
import java.io.FileOutputStream;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a device would (run: mvn -q test -Dtest=StartApp): Welcome, then CiInput on the first launch,
 * the profile filled in by hand, Main; then a later launch, Welcome to Main. Each screen is saved as
 * target/screens/NN-name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		shoot(welcome, "01-welcome");
		CiInput input = follow(welcome, CiInput.class);
		shoot(input, "02-profile");

		((EditText) input.findViewById(R.id.babyname)).setText("小明");
		input.findViewById(R.id.setboy).performClick();
		input.findViewById(R.id.setbirth).performClick();
		WheelView month = (WheelView) input.findViewById(R.id.month);
		// Five months back from the wheel's current month. A value below zero wraps by 12, e.g.
		// item 2 gives -3 then 9, and the year wheel is moved as well.
		int fiveMonthsAgo = month.getCurrentItem() - 5;
		if (fiveMonthsAgo < 0) {
			((WheelView) input.findViewById(R.id.year)).setCurrentItem(9);
			fiveMonthsAgo += 12;
		}
		month.setCurrentItem(fiveMonthsAgo);
		shoot(input, "03-profile-birthday");
		input.findViewById(R.id.imgbutton).performClick();
		input.findViewById(R.id.relativecamera).performClick();
		// Picks the dialog's second item, which leads to a start for a result that the next lines
		// answer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult camera = shadowOf(input).getNextStartedActivityForResult();
		shadowOf(input).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(250, 180, 120));
		// Answers the captured request with RESULT_OK and an 80x80 bitmap as the data extra.
		shadowOf(input).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		shoot(input, "04-profile-filled");
		input.findViewById(R.id.toolbardone).performClick();
		shoot(follow(input, Main.class), "05-main");

		// Completing the profile must have cleared the first-launch flag, so the second Welcome
		// goes straight to Main.
		assertFalse(prefs().getBoolean("firstLaunch", true));
		Welcome again = Robolectric.buildActivity(Welcome.class).setup().get();
		shoot(again, "06-welcome-again");
		Main main = follow(again, Main.class);
		shoot(main, "07-main-home");
		String greeting = ((TextView) main.findViewById(R.id.textusername)).getText().toString();
		assertTrue(greeting, greeting.startsWith("您的小明已经"));
	}

	static void shoot(Activity a, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = a.getWindow().getDecorView();
		// The bitmap takes the decor's laid-out size; Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
