/*
 * Serves a bundled SQLite database that is copied whole from the assets into the app's databases
 * directory the first time createDataBase finds it missing. After that, the file is never
 * replaced. Fetch calls share one read-only handle held in localSQLiteDatabase, which is reopened
 * when absent or closed and stays open so returned cursors remain usable until close(). Writes
 * open a private read-write handle per call. getInstance supplies one shared helper, and
 * createDataBase must run before any data method because the opens do not create the file.
 */
package com.ci123.baby.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * sqlite 通用列表格式操作
 * 
 */
public class DBHelper_task extends SQLiteOpenHelper {

	private static final String DB_NAME = "zhushou.sqlite";// 成长任务数据库
	/**
	 * Same text as DB_NAME, so the asset is copied onto the very file every open call reads.
	 */
	private static final String ASSETS_NAME = "zhushou.sqlite";

	private static final int DB_VERSION = 2;// 数据库版本
	private static final String DB_PATH = "/data/data/com.ci123.baby/databases/";// 本机存放目录
	/**
	 * Read-only handle kept open across fetch calls; close() shuts it and a later fetch reopens
	 * it.
	 */
	private SQLiteDatabase localSQLiteDatabase = null;
	private Context myContext;
	private static DBHelper_task citipdb = null;

	public DBHelper_task(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}

	/**
	 * Builds the helper on first use and keeps that first Context; later arguments have no effect.
	 */
	public static DBHelper_task getInstance(Context context) {// 单例模式
		if (citipdb == null) {
			citipdb = new DBHelper_task(context);
		}
		return citipdb;
	}

	public SQLiteDatabase getLocalSQLiteDatabase() {
		return localSQLiteDatabase;
	}

	public void setLocalSQLiteDatabase(SQLiteDatabase localSQLiteDatabase) {
		this.localSQLiteDatabase = localSQLiteDatabase;
	}

	/**
	 * Empty because every data method opens the file directly by path, and the schema and rows
	 * come from the asset copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Shuts the shared fetch handle first, then lets the helper close its own.
	 */
	@Override
	public synchronized void close() {
		if (localSQLiteDatabase != null)
			localSQLiteDatabase.close();
		super.close();
	}



	/**
	 * True only when the file at DB_PATH + DB_NAME opens. A missing file throws SQLiteException,
	 * since no create flag is passed, and gives false. The probe handle is closed right away.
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

	/**
	 * Streams the single asset zhushou.sqlite into the target file in 1024-byte chunks.
	 * FileOutputStream replaces any existing file there.
	 */
	private void copyBigDataBase() throws IOException {
		String outFileName = DB_PATH + DB_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		InputStream myInput = myContext.getAssets().open(ASSETS_NAME);

		byte[] buffer = new byte[1024];
		int length;
		// Stops when read returns -1 at end of stream, and writes only the count actually read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();

		// Close the streams
		myInput.close();

		myOutput.close();
		System.out.println("mamatask数据库创建成功");
	}

	/**
	 * 创建mamatask数据库
	 * 
	 * @throws IOException
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		// Copying depends only on whether the file opens, so an existing file is kept and never
		// refreshed from the assets.
		if (!dbExist) {
			try {
				File dir = new File(DB_PATH);
				if (!dir.exists())
					dir.mkdirs(); // 如果 databases 目录不存在，创建该目录
				copyBigDataBase(); // 复制数据库文件到内部存储器中
			} catch (IOException e) {
				// The IOException is turned into an unchecked Error, so callers of createDataBase
				// see an Error, not the declared exception.
				throw new Error("mamatask数据库创建失败");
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
		// This local variable shadows the shared field, so the write uses its own read-write
		// handle and leaves the fetch handle untouched. The result is the new row ID, or -1 on
		// failure.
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
		// key_id and key_id_value are joined into raw WHERE text, for example "id" and "3" give
		// id=3, so string values must already carry quotes. The result is true when any row was
		// deleted.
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
		// Uses the same raw key=value condition as delete, and gives true when at least one row
		// changed.
		updateRow = localSQLiteDatabase.update(table_name, contentValues,
				key_id + "=" + key_id_value, null) > 0;
		localSQLiteDatabase.close();
		return updateRow;
	}

	/**
	 * The cursor depends on the database left open in localSQLiteDatabase, which the next fetch
	 * call reuses. Read it before close() closes that handle.
	 */
	public Cursor fetchAllData(String table_name, String[] key,
			String wherePart, String orderPart, String limitPart)
			throws SQLException {
		Cursor mCursor = null;

		// The handle is replaced only when it is missing or no longer open.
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
		// DISTINCT query on the key=value condition. A non-empty result is moved to its first row,
		// while an empty one is returned as is, so callers check getCount().
		mCursor = localSQLiteDatabase.query(true, table_name, key, key_id + "="
				+ key_id_value, null, null, null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

}
