/*
 * Keeps a local SQLite database named "Clouds" with one table, CLOUDS_TABLE, whose rows hold five
 * text fields and can be listed, looked up or deleted by their MAINPIC value. Each query, insert
 * or delete method first opens the database and stores that handle in db, which getDatabase later
 * returns.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CloudAdbs extends SQLiteOpenHelper{

	SQLiteDatabase db;
	public CloudAdbs(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
   
	/**
	 * Version 1 is fixed here, so onUpgrade only runs if this number is raised.
	 */
	public CloudAdbs(Context context) {
		super(context, "Clouds", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="CREATE TABLE CLOUDS_TABLE (_ID INTEGER PRIMARY KEY AUTOINCREMENT,TITLE TEXT,CONTENT TEXT," +
				"MAINPIC TEXT,PICDAY TEXT," +
				"CATEGORY TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it empty, so every stored row is lost.
		String sql="DROP TABLE IF EXISTS CLOUDS_TABLE";
		db.execSQL(sql);
		this.onCreate(db);
	}
	// 获取值
	public Cursor getFileSet() {
		db = getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		Cursor cursor = db.rawQuery("SELECT  * FROM CLOUDS_TABLE ", null);
		return cursor;
	}
	
	//获取指定MAINPIC的值
		public Cursor getMallurl(String MAINPIC) {
			db = getReadableDatabase();
			// A null argument becomes the literal text "null", so it matches rows whose MAINPIC is
			// that string rather than rows with no value.
			Cursor cursor = db.rawQuery("SELECT * FROM CLOUDS_TABLE where MAINPIC=?", new String[] { String.valueOf(MAINPIC) });
			return cursor;
		}
	// 添加值
	public long insertFileSet(String title, String content, String mainpic,String picday,String category) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("TITLE", title);
		cv.put("CONTENT", content);
		cv.put("MAINPIC", mainpic);
		cv.put("PICDAY", picday);
		cv.put("CATEGORY", category);
		// SQLiteDatabase.insert returns the new _ID, or -1 if the insert failed.
		long row = db.insert("CLOUDS_TABLE", null, cv);
		System.out.println("row="+row);
		return row;
	}

	// 删除单个
	public int DELECTFileSet(String mainpic) {
		db = getWritableDatabase();
		// delete the rows whose MAINPIC equals the given value
		String where = "MAINPIC = ?";
		String[] whereValue = { mainpic};
		// Every row with an equal MAINPIC is removed, not just one; the count is 0 when nothing
		// matches.
		int row = db.delete("CLOUDS_TABLE", where,
				whereValue);
		
		return row;
	}



	/**
	 * Returns the handle opened by the last query, insert or delete, and null if none has run yet.
	 */
	public SQLiteDatabase getDatabase() {
		

		return db;

	}  

	
}
