/*
 * Stores story entries grouped into named lists in a local SQLite database named Story. Each row
 * pairs a list name with a story's name, time, image, full name and one more text field. Reads
 * return either the distinct list names or the distinct stories of one list. Deletes remove one
 * story from one list or a whole list. The table is dropped and rebuilt on any version change, and
 * each access method refreshes the db handle that getDatabase returns.
 */
package com.ci123.baby.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StoryAdb extends SQLiteOpenHelper {
	SQLiteDatabase db;

	public StoryAdb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public StoryAdb(Context context) {
		super(context, "Story", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE STORY_TABLE (_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "STORYLISTNAME TEXT,"
				+ "STORYNAME TEXT,"
				+ "STORYTIME TEXT,"
				+ "STORYIMG TEXT,"
				+ "STORYNAMEALL TEXT,"
				+ "STORYMP TEXT)";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS STORY_TABLE";
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor getFileSet(String STORYLISTNAME) {
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT  distinct STORYNAME,STORYTIME,STORYIMG,STORYNAMEALL,STORYMP FROM STORY_TABLE WHERE STORYLISTNAME =? ORDER BY _ID ASC",
				new String[] { "" + STORYLISTNAME });
		return cursor;
	}
	
	public Cursor getFileSetStorylist() {
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT distinct STORYLISTNAME FROM  STORY_TABLE ORDER BY _ID ASC",
				null);
		return cursor;
	}
	

	public long insertFileSet(String storylistname,String storyname, String storytime, String storyimg,
			String storynameall,String storymp) {
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("STORYLISTNAME", storylistname);
		cv.put("STORYNAME", storyname);
		cv.put("STORYTIME", storytime);
		cv.put("STORYIMG", storyimg);
		cv.put("STORYNAMEALL", storynameall);
		cv.put("STORYMP", storymp);
		long row = db.insert("STORY_TABLE", null, cv);
		return row;
	}

	/**
	 * Deletes a story from one list; other lists keep it.
	 */
	public int DELECTFileSet(String STORYLISTNAME, String STORYNAME) {
		db = this.getWritableDatabase();
		String where = "STORYLISTNAME = ? AND STORYNAME = ?";
		// Both names must match, and every matching duplicate row is removed. Concatenating with
		// an empty string turns a null name into the text null.
		String[] whereValue = {""+ STORYLISTNAME, ""+ STORYNAME};
		int row = db.delete("STORY_TABLE", where, whereValue);
		return row;
	}
	public int DELECTFileSetList(String STORYLISTNAME) {
		db = this.getWritableDatabase();
		String where = "STORYLISTNAME = ?";
		String[] whereValue = {""+ STORYLISTNAME};
		// Returns the number of story rows removed, which is 0 for an unknown list name.
		int row = db.delete("STORY_TABLE", where, whereValue);
		return row;
	}

    public SQLiteDatabase getDatabase() {
        return db;
    }

}
