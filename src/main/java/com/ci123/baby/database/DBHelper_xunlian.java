/*
 * Serves a bundled SQLite database under the app's databases directory. When ApplicationEx.flag3
 * is set, createDataBase copies it from a single asset, replacing any existing file. Fetch calls
 * share one read-only handle in localSQLiteDatabase that is reopened when absent or closed and
 * kept open so cursors stay readable. insert, delete and update each open and close a private
 * read-write handle. getInstance gives one shared helper, and the file must exist before any data
 * method runs, since no open call creates it.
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

public class DBHelper_xunlian extends SQLiteOpenHelper {
	/**
	 * sqlite 通用列表格式操作
	 * 
	 */
		private static final String DB_NAME = "xunlian.sqlite";
		/**
		 * Same text as DB_NAME, so the copied asset lands on the file that every open call uses.
		 */
		private static final String ASSETS_NAME = "xunlian.sqlite";
		private static final int DB_VERSION = 2;// 数据库版本
		private static final String DB_PATH = "/data/data/com.ci123.baby/databases/";// 本机存放目录
		/**
		 * Handle shared by the fetch methods and left open between calls; close() shuts it.
		 */
		private SQLiteDatabase localSQLiteDatabase = null;
		private Context myContext;
		private static DBHelper_xunlian citipdb = null;

		public DBHelper_xunlian(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			this.myContext = context;
		}

		/**
		 * Makes the helper on the first call and keeps that call's Context; later contexts are not
		 * used.
		 */
		public static DBHelper_xunlian getInstance(Context context) {// 单例模式
			if (citipdb == null) {
				citipdb = new DBHelper_xunlian(context);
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
		 * No work is needed here because the data methods open the file by path and its content
		 * comes from the asset copy.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Closes the shared fetch handle and then the helper's own. The field keeps the closed
		 * handle, and the fetch methods replace it after checking isOpen().
		 */
		@Override
		public synchronized void close() {
			if (localSQLiteDatabase != null)
				localSQLiteDatabase.close();
			super.close();
		}

		/**
		 * Returns true only if the file opens. Without a create flag, a missing or damaged file
		 * throws SQLiteException, which is caught and gives false. The probe handle is closed
		 * immediately.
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
		 * Copies the single asset xunlian.sqlite in 1024-byte chunks. Opening FileOutputStream on
		 * the target truncates any existing file first.
		 */
		private void copyBigDataBase() throws IOException {
			String outFileName = DB_PATH + DB_NAME;

			OutputStream myOutput = new FileOutputStream(outFileName);

			InputStream myInput = myContext.getAssets().open(ASSETS_NAME);

			byte[] buffer = new byte[1024];
			int length;
			// The loop ends when read returns -1 at end of stream, and each write uses only the
			// bytes actually read.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();

			// Close the streams
			myInput.close();

			myOutput.close();
			System.out.println("xunlian数据库创建成功");
		}

		/**
		 * 创建xunlian数据库
		 * 
		 * @throws IOException
		 */
		public void createDataBase() throws IOException {
			boolean dbExist = checkDataBase();
			// 只在 flag3 为 true 时复制，数据库已存在时也会覆盖
			if (!dbExist || ApplicationEx.flag3) {
				// With flag3 false, nothing is copied even when checkDataBase found no file, so
				// the method then does nothing.
				if (ApplicationEx.flag3) {
					try {
						File dir = new File(DB_PATH);
						if (!dir.exists())
							dir.mkdirs(); // 如果 databases 目录不存在，创建该目录
						copyBigDataBase(); // 复制数据库文件到内部存储器中
					} catch (IOException e) {
						// A failed copy surfaces as an unchecked Error instead of the declared
						// IOException.
						throw new Error("xunlian数据库创建失败");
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
			// This local variable shadows the field, so a separate read-write handle does the
			// insert and is closed before returning. The result is the new row ID, or -1 if the
			// insert fails.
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
			// The condition is raw text key_id=key_id_value, for example "id" and "7" give id=7,
			// so text values need quotes supplied by the caller. Returns true when any row was
			// removed.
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
			// Uses the same raw key=value condition as delete, and is true when one or more rows
			// were updated.
			updateRow = localSQLiteDatabase.update(table_name, contentValues,
					key_id + "=" + key_id_value, null) > 0;
			localSQLiteDatabase.close();
			return updateRow;
		}

		/**
		 * The database stays open behind the returned cursor until close(); the next fetch call
		 * reuses it. The query is DISTINCT.
		 */
		public Cursor fetchAllData(String table_name, String[] key,
				String wherePart, String orderPart, String limitPart)
				throws SQLException {
			Cursor mCursor = null;

			// A new read-only handle is opened only when none exists or close() has closed it.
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
			// DISTINCT query on the key=value condition. When rows match, the cursor is moved to
			// the first one; an empty result is returned unmoved, so callers test getCount()
			// first.
			mCursor = localSQLiteDatabase.query(true, table_name, key, key_id + "="
					+ key_id_value, null, null, null, null, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
			}
			return mCursor;

		}

}
