/*
 * Serves a bundled SQLite database stored under the app's databases directory. When
 * ApplicationEx.flag6 is set, createDataBase rebuilds the file by joining two asset pieces in
 * order. Reads go through one shared read-only handle kept in localSQLiteDatabase and reopened on
 * demand, while insert, delete and update each open and close their own read-write handle.
 * getInstance hands out one shared helper, and close() releases the shared handle. The data
 * methods open the file without creating it, so the file must exist before any of them runs.
 */
package com.ci123.baby.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ci123.baby.ApplicationEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * sqlite 通用列表格式操作
 */
public class DBHelper_kidsguide extends SQLiteOpenHelper {

	private static final String DB_NAME = "kidsguide.sqlite";// 成长合本数据库
	/**
	 * DB_NAME and ASSETS_NAME hold the same text, so the copy target built from ASSETS_NAME is the
	 * same file that every open call reads.
	 */
	private static final String ASSETS_NAME = "kidsguide.sqlite";
	private static final int DB_VERSION = 2;// 数据库版本
	private static final String DB_PATH = "/data/data/com.ci123.baby/databases/";// 本机存放目录
	/**
	 * Shared handle used only by the fetch methods; it stays open between calls so returned
	 * cursors remain readable.
	 */
	private SQLiteDatabase localSQLiteDatabase = null;
	private Context myContext;
	private static DBHelper_kidsguide citipdb = null;

	public DBHelper_kidsguide(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}

	/**
	 * Creates the helper lazily on the first call and keeps the Context given then; contexts
	 * passed on later calls are ignored.
	 */
	public static DBHelper_kidsguide getInstance(Context context) {// 单例模式
		if (citipdb == null) {
			citipdb = new DBHelper_kidsguide(context);
		}
		return citipdb;
	}

	public SQLiteDatabase getLocalSQLiteDatabase() {
		return localSQLiteDatabase;
	}

	/**
	 * Whatever is set here is closed by close(), and the next fetch call reuses it while it is
	 * open.
	 */
	public void setLocalSQLiteDatabase(SQLiteDatabase localSQLiteDatabase) {
		this.localSQLiteDatabase = localSQLiteDatabase;
	}

	/**
	 * Left empty because the data methods open the file by path with SQLiteDatabase.openDatabase
	 * rather than through the helper, and the file's content comes from the asset copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Closes the shared fetch handle before the helper's own. The field still points at the closed
	 * handle afterwards, and the fetch methods detect this with isOpen() and open a new one.
	 */
	@Override
	public synchronized void close() {
		if (localSQLiteDatabase != null)
			localSQLiteDatabase.close();
		super.close();
	}

	/**
	 * Inclusive range of asset suffixes, joined in order, so the parts kidsguide.sqlite.101 and
	 * kidsguide.sqlite.102 become one file.
	 */
	private static final int ASSETS_SUFFIX_BEGIN = 101;
	private static final int ASSETS_SUFFIX_END = 102;

	/**
	 * Reports whether the file opens as a database. With no create flag, a missing or unreadable
	 * file raises SQLiteException, which is caught and gives false. The probe handle is closed at
	 * once.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			System.out.println("------------openDatabase");
		} catch (SQLiteException e) {
			System.out.println("------------ catch openDatabase");

		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	private void copyBigDataBase() throws IOException {
		String outFileName = DB_PATH + ASSETS_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		// Each part is appended after the previous one through the same output stream, so the
		// suffix order is the byte order of the result.
		for (int i = ASSETS_SUFFIX_BEGIN; i <= ASSETS_SUFFIX_END; ++i) {
			InputStream myInput = myContext.getAssets().open(
					ASSETS_NAME + "." + i);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop, and only the bytes actually
			// read are written.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
		}
		// Close the streams
		myOutput.close();
		System.out.println("kidsguide数据库创建成功");
	}

	/**
	 * 创建kidsguide数据库
	 * 
	 * @throws IOException
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		// 只在 flag6 为 true 时复制，数据库已存在时也会覆盖
		if (!dbExist || ApplicationEx.flag6) {
			if (ApplicationEx.flag6) {
				try {
					File dir = new File(DB_PATH);
					if (!dir.exists())
						dir.mkdirs(); // 如果 databases 目录不存在，创建该目录
					copyBigDataBase(); // 复制合并数据库文件到内部存储器中
				} catch (IOException e) {
					// IOException is rethrown as an unchecked Error, so a failed copy reaches
					// callers as an Error rather than as the declared IOException.
					throw new Error("kidsguide数据库创建失败");
				}
			}
		}
	}

	/**
	 * 
	 * @param table_name
	 *            数据表
	 * @param ContentValue
	 *            插入信息
	 * @return 插入行的 id
	 */
	public long insert(String table_name, ContentValues ContentValue) {
		long insert_id = 0;
		// This local variable shadows the field, so the read-write handle is separate from the
		// shared fetch handle and is closed before returning. insert gives the new row ID, or -1
		// when the insert fails.
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);
		insert_id = localSQLiteDatabase.insert(table_name, null, ContentValue);
		localSQLiteDatabase.close();

		return insert_id;
	}

	public boolean delete(String table_name, String key_id, String key_id_value) {
		boolean delete_flag = false;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);
		// key_id_value goes into the WHERE text as it stands. For example, key_id "id" and value
		// "5" give id=5, so a text value needs its own quotes. The method returns true when at
		// least one row was removed.
		delete_flag = (localSQLiteDatabase.delete(table_name, key_id + "="
				+ key_id_value, null) > 0) ? true : false;
		localSQLiteDatabase.close();
		return delete_flag;
	}

	public boolean update(String table_name, String key_id,
			String key_id_value, ContentValues contentValues) {
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
				null, SQLiteDatabase.OPEN_READWRITE);
		Boolean updateRow = false;
		// Builds the WHERE text the same way as delete, and is true only when one or more rows
		// changed.
		updateRow = localSQLiteDatabase.update(table_name, contentValues,
				key_id + "=" + key_id_value, null) > 0;
		localSQLiteDatabase.close();
		return updateRow;
	}

	/**
	 * The returned cursor reads from a database left open in localSQLiteDatabase, which the next
	 * fetch call reuses. The caller must finish with the cursor before close() runs. The query is
	 * DISTINCT.
	 */
	public Cursor fetchAllData(String table_name, String[] key,
			String wherePart, String orderPart, String limitPart)
			throws SQLException {
		Cursor mCursor = null;

		// Opens a new handle only when there is none yet or close() has shut the old one.
		if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READONLY);
		mCursor = localSQLiteDatabase.query(true, table_name, key, wherePart,
				null, null, null, orderPart, limitPart);

		return mCursor;
	}

	public Cursor fetchOneData(String table_name, String key_id,
			String key_id_value, String[] key) throws SQLException {

		Cursor mCursor = null;
		if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READONLY);
		// Uses the same key=value WHERE text as delete. When any row matches, the cursor is placed
		// on the first row; otherwise it comes back empty, so callers check getCount() before
		// reading.
		mCursor = localSQLiteDatabase.query(true, table_name, key, key_id + "="
				+ key_id_value, null, null, null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

}
