/*
 * Drives the diary backup screens reached from Main's diary page: registering and logging in with
 * an email, uploading diary entries not yet synced, and the help page's link. The app's requests
 * reach the BackendServer through the proxy set in setUpDevice, and setting http.proxyPort to 1
 * makes them fail. Server answers show in a progress dialog that dialogText reads. Sync state is
 * read straight from the diary database.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.baby.act.BackUpDiary;
import com.ci123.baby.act.BackUpDiaryInfo;
import com.ci123.baby.act.BackUpDiaryLogin;
import com.ci123.baby.act.Main;
import com.ci123.baby.tool.Utility;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BackupTest extends AppTest {

	/** The diary page's backup button, pressed from Main after choosing "daily" in the side menu. */
	static Activity openBackup(Class<? extends Activity> expected) throws Exception {
		// The screen the backup button opens depends on the saved email: with none it is the login
		// screen, and with one it is BackUpDiary.
		Main main = startMain("2025-06-01", "girl");
		main.findViewById(R.id.daily).performClick();
		main.findViewById(R.id.backup).performClick();
		return follow(main, expected);
	}

	static void submit(BackUpDiaryLogin login, String email, String password) {
		((EditText) login.findViewById(R.id.username)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// This only presses the button. A local validation failure answers at once with a toast,
		// but a server answer has to be awaited by the caller.
		login.findViewById(R.id.relasure).performClick();
	}

	static String dialogText() {
		TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.diary_progress_content);
		// This is empty when the latest dialog has no progress-content view, so a waitFor on one
		// message keeps polling.
		return t == null ? "" : t.getText().toString();
	}

	@Test
	public void registerOpensBackupWithTheAccount() throws Exception {
		BackUpDiaryLogin login = (BackUpDiaryLogin) openBackup(BackUpDiaryLogin.class);
		submit(login, "mum1@example.com", "secret12");
		BackUpDiary backup = follow(login, BackUpDiary.class);
		assertTrue(login.isFinishing());
		assertEquals("mum1@example.com", Utility.getSharedStr(login, "email"));
		// The same MD5 digest of the email, the password and a fixed suffix is saved under both
		// token and password, so the typed password itself is not what is kept.
		String token = Utility.MD5("mum1@example.com" + "secret12" + "babyregister");
		assertEquals(token, Utility.getSharedStr(login, "token"));
		assertEquals(token, Utility.getSharedStr(login, "password"));
		assertEquals("您正在使用账号mum1@example.com来备份日记",
				((TextView) backup.findViewById(R.id.diary_userinfo_text)).getText().toString());
	}

	@Test
	public void loginRefusesBadEntriesAndAWrongPassword() throws Exception {
		// Registers the account first, so the wrong-password attempt below meets an existing
		// email.
		http("http://www.babyapp.example/api/baby/ios_backup_diary/test/register.php", "email=mum2@example.com&password=secret12");
		BackUpDiaryLogin login = (BackUpDiaryLogin) openBackup(BackUpDiaryLogin.class);
		// These three fail the app's own checks and each gets a toast straight away: an email
		// without an @, a five-character password and a seventeen-character one.
		submit(login, "mum2-example.com", "secret12");
		assertEquals("请输入正确的email", ShadowToast.getTextOfLatestToast());
		submit(login, "mum2@example.com", "12345");
		assertEquals("密码太短", ShadowToast.getTextOfLatestToast());
		submit(login, "mum2@example.com", "12345678901234567");
		assertEquals("密码太长", ShadowToast.getTextOfLatestToast());
		submit(login, "mum2@example.com", "wrong123");
		// A well-formed entry goes to the server, and the refusal appears in the progress dialog.
		// That dialog must close before the next attempt.
		waitFor(() -> dialogText().equals("邮箱已注册，密码错误"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The % passes the local email check, but the server rejects the format.
		submit(login, "mum%2@example.com", "secret12");
		waitFor(() -> dialogText().equals("邮箱格式错误"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", Utility.getSharedStr(login, "email"));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void backupSendsEachUnsyncedDiaryOnce() throws Exception {
		Main main = startMain("2025-06-01", "girl");
		Utility.setSharedStr(main, "email", "mum3@example.com");
		File pic = new File(main.getExternalFilesDir(null), "d1.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			// A real 40×30 PNG on external storage gives the first entry a picture to upload.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DiaryTest.diary("2026-01-05", pic.getPath(), "第一次翻身");
		DiaryTest.diary("2026-01-07", "", "今天会笑了");
		main.findViewById(R.id.daily).performClick();
		main.findViewById(R.id.backup).performClick();
		BackUpDiary backup = follow(main, BackUpDiary.class);
		backup.findViewById(R.id.diary_backup_start).performClick();
		// This wait ends once no diary row still has a null synced column.
		waitFor(() -> unsynced() == 0);
		String page = http("http://www.babydiary.example/baby/diary.php?email=mum3@example.com", null);
		// The public diary page for this email shows both texts, the first entry's date followed
		// by 08:00:00, and the picture as an image under the server's upload folder.
		assertTrue(page, page.contains("2026-01-05 08:00:00") && page.contains("第一次翻身") && page.contains("今天会笑了"));
		assertTrue(page, page.contains("<img src=\"http://www.babyapp.example/files/up/"));
		// Lets the first run's dialog close before the second press, which finds nothing left to
		// send.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		backup.findViewById(R.id.diary_backup_start).performClick();
		waitFor(() -> dialogText().equals("没有日记需要备份"));
		backup.findViewById(R.id.diary_backup_see).performClick();
		Intent browse = shadowOf(backup).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// The view button opens the diary page in a browser, without the email query.
		assertEquals("http://www.babydiary.example/baby/diary.php", browse.getDataString());
	}

	@Test
	public void backupWithoutTheServerSaysItFailed() throws Exception {
		Main main = startMain("2025-06-01", "girl");
		Utility.setSharedStr(main, "email", "mum5@example.com");
		DiaryTest.diary("2026-01-09", "", "会爬了");
		main.findViewById(R.id.daily).performClick();
		main.findViewById(R.id.backup).performClick();
		BackUpDiary backup = follow(main, BackUpDiary.class);
		// setUpDevice restores the real proxy port before the next test.
		System.setProperty("http.proxyPort", "1");
		backup.findViewById(R.id.diary_backup_start).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("备份失败，请稍后再试", dialogText());
		assertEquals(1, unsynced());
	}

	static long unsynced() {
		// Reads the same file the app writes, because setUpDevice links the app's database folder
		// to DB_DIR. A row counts as unsynced while synced is null.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_DIR + "/diary.sqlite", null, SQLiteDatabase.OPEN_READONLY)) {
			return DatabaseUtils.longForQuery(db, "select count(*) from diarys where synced is null", null);
		}
	}

	@Test
	public void helpPageLinksToTheBackedUpDiaries() throws Exception {
		// The email is saved before Main starts, so openBackup lands on BackUpDiary.
		Utility.setSharedStr(RuntimeEnvironment.getApplication(), "email", "mum4@example.com");
		BackUpDiary backup = (BackUpDiary) openBackup(BackUpDiary.class);
		backup.findViewById(R.id.backup_about).performClick();
		BackUpDiaryInfo info = follow(backup, BackUpDiaryInfo.class);
		TextView desc = info.findViewById(R.id.diarybackupdesc);
		android.text.style.URLSpan[] links = ((android.text.Spanned) desc.getText()).getSpans(0, desc.length(), android.text.style.URLSpan.class);
		// Clicking the first link span of the description starts a view intent, just as a tap on
		// it would.
		links[0].onClick(desc);
		assertEquals("http://www.babydiary.example/baby/diary.php", shadowOf(info).getNextStartedActivity().getDataString());
	}
}
