/*
 * Opens a prebuilt SQLite file, ceping.sqlite3, from the app assets, which createDataBase copies
 * into the app's database folder when ApplicationEx.flag5 is set. With onCreate and onUpgrade
 * empty, no schema is built by the helper and every method opens the file directly by its fixed
 * path. Writes open a read-write connection per call and close it before returning. Reads reuse
 * one read-only connection held in localSQLiteDatabase, left open because the returned cursors
 * depend on it, and close() shuts it. getInstance hands out one shared instance.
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

public class DBHelper_ceping extends SQLiteOpenHelper {
	
	private static final String        DB_NAME = "ceping.sqlite3";// 数据库名称
	private static final String	   ASSETS_NAME = "ceping.sqlite3";// 数据库名称
	   private static final String     DB_PATH = "/data/data/com.ci123.baby/databases/";
	   /**
	    * Only handed to the superclass; the empty onUpgrade means a higher number leaves the
	    * copied file as it is.
	    */
	   private static final int     DB_VERSION = 2;             // 数据库版本  
	   private Context	myContext;
	   private SQLiteDatabase         localSQLiteDatabase = null;    // 数据库实例  
	
	// 单例
	private static DBHelper_ceping citipdb=null;
	/**
	 * The first call builds the instance; every later call returns it and ignores its context.
	 */
	public static DBHelper_ceping getInstance(Context context) {
		if(citipdb==null)
			citipdb=new DBHelper_ceping(context);
		return citipdb;
	}

	public DBHelper_ceping(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}


	public SQLiteDatabase getLocalSQLiteDatabase() {
		return localSQLiteDatabase;
	}

	/**
	 * Whatever connection is set here is reused by the fetch methods while it stays open.
	 */
	public void setLocalSQLiteDatabase(SQLiteDatabase localSQLiteDatabase) {
		this.localSQLiteDatabase = localSQLiteDatabase;
	}

	/**
	 * Left empty: the tables come from the asset file, not from code.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * 重写close()方法,若db已创建,先关闭db,再执行basehelper的close()方法
	 */
	@Override
	public synchronized void close() {
	    if (localSQLiteDatabase != null) {
	        localSQLiteDatabase.close();
	    }
	    super.close();
	}
	
	/**
	 * 检测数据库是否存在
	 * @return
	 */
	private boolean checkDataBase(){
		// A missing or unreadable file makes openDatabase throw SQLiteException, so checkDB stays
		// null and the result is false; an opened connection is closed straight away.
		SQLiteDatabase checkDB = null;
		try{
			String databaseFilename = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			System.out.println("------------openDatabase");

		}catch(SQLiteException e){
			System.out.println("------------ catch openDatabase");
		}
	    if(checkDB != null){
	    	checkDB.close();
	    }
	    return checkDB != null ? true : false;
	    
	}
	
	/**
	 * 拷贝大数据库
	 * @throws IOException
	 */
	private void copyBigDataBase() throws IOException{
		InputStream myInput;
		String outFileName = DB_PATH + DB_NAME;
		// Opening this stream truncates any file already there, so the copy replaces the existing
		// database.
		OutputStream myOutput = new FileOutputStream(outFileName);
		myInput = myContext.getAssets().open(ASSETS_NAME);
		byte[] buffer=new byte[1024];
		int length;
		// The loop ends when read returns -1 at end of stream; only the bytes actually read are
		// written.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length); 
		}
		myOutput.flush();
		myInput.close();
		myOutput.close();
		System.out.println("ceping数据库创建成功");
	}
	
	/**
	 * 创建数据库
	 * @throws IOException
	 */
	public void createDataBase() throws IOException{
		boolean dbExist = checkDataBase();
		// File present with the flag clear: nothing is done. Flag set: the asset is copied over
		// any existing file. File missing with the flag clear: no copy is made.
		if(dbExist && (ApplicationEx.flag5 == false)){
			// do nothing - database already exist
		}
		else{
			// 若是这次升级要创建新的数据库
			if(ApplicationEx.flag5){
				try {
					File fp = new File(DB_PATH);
					// FileOutputStream cannot create missing parent folders, so the folder is made
					// first.
					if(!fp.exists()){
						fp.mkdirs();
					}
					copyBigDataBase();
				} catch (IOException e) {
					// Wrapping the IOException in an Error lets it escape without a throws clause
					// at the callers.
					throw new Error("ceping数据库创建失败");
				}
			}
		}
	}
	
	/**
	 * 从数据表中插入一条数据
	 * @param table_name
	 * @param localContentValues
	 * @return
	 */
	public long insert(String table_name, ContentValues localContentValues){
		// A fresh read-write connection, apart from the shared read connection, closed before the
		// row id is returned.
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		long insert_id = localSQLiteDatabase.insert(table_name, null, localContentValues);// 返回新添记录的行号，与主键id无关
		localSQLiteDatabase.close();
		return insert_id;
	}

	/**
	 * 从数据表中删除指定的记录
	 * @param table_name 表名
	 * @param key_id 参照列id名字
	 * @param key_id_value 参照列id值
	 * @return
	 */
	public boolean delete(String table_name, String key_id, String key_id_value){
		boolean flag = false;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// The condition joins column, equals sign and value as plain text, so key_id "id" with
		// value "7" gives id=7; a text value needs its quotes already in place. True when one or
		// more rows were deleted.
		int ide = localSQLiteDatabase.delete(table_name, key_id + "=" + key_id_value, null);
		if(ide > 0){
			flag = true;
		}
		localSQLiteDatabase.close();
		return flag;
	}

	/**
	 * 更新数据表中的指定记录
	 * @param table_name 表名
	 * @param key_id 参照列id名字
	 * @param key_id_value 参照列id值
	 * @param localContentValues
	 * @return
	 */
	public boolean update(String table_name, String key_id, String key_id_value, ContentValues localContentValues){
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// False when no row matched the condition.
		Boolean result = (localSQLiteDatabase.update(table_name, localContentValues, key_id + "=" + key_id_value, null) > 0);
		localSQLiteDatabase.close();
		return result;
	}

	/**
	 * 返回全部数据, 多条
	 * @param table_name 表名
	 * @param orderby 排序
	 * @return
	 */
	   public Cursor fetchAllData(String table_name, String[] columns, String where, String orderby, String nolimit) throws SQLException {
		   // The returned cursor depends on this open database, which stays open until the caller
		   // closes it; the next fetch call reuses it while it is open.
		   if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			   localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		   // Passing true asks for distinct rows; nolimit becomes the LIMIT clause, and null
		   // removes the limit.
		   Cursor localCursor = localSQLiteDatabase.query(true, table_name, columns, where, null, null, null, orderby, nolimit);
		   return localCursor;
	   }
	    
	    
	   /**
	    * 返回一条记录
	    * @param table_name 表名
	    * @param key_id 参照列id名字
	    * @param key_id_value 参照列id值
	    * @param key_id_array 数据表字段集合
	    * @return
	    */
	   public Cursor fetchOneData(String table_name, String key_id, String key_id_value, String[] key_id_array) throws SQLException {
		   if (localSQLiteDatabase == null || !localSQLiteDatabase.isOpen())
			   localSQLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		   
		   Cursor localCursor = localSQLiteDatabase.query(true, table_name, key_id_array, key_id + "=" + key_id_value, null, null, null, null, null);
		   
		   // A cursor with no rows comes back unmoved, so callers must check getCount before
		   // reading values.
		   if (localCursor != null && localCursor.getCount() > 0) {
			   localCursor.moveToFirst();
		   }
		   return localCursor;
	   }
}
