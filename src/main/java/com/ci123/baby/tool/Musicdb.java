/*
 * Stores music entries (time, image, name and full name strings) in a local SQLite database named
 * Music, with lookups and deletes keyed on the name column. The table is created on first open and
 * is dropped and rebuilt on any version change, so stored rows are lost. Every access method
 * reopens the database through the helper and keeps the handle in db for getDatabase, which
 * returns null before any of them runs.
 */
package com.ci123.baby.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Musicdb extends SQLiteOpenHelper {
	SQLiteDatabase db;

	public Musicdb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public Musicdb(Context context) {
		super(context, "Music", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE MUSIC_TABLE (_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "MUSICTIME TEXT,"
				+ "MUSICIMG TEXT,"
				+ "MUSICNAME TEXT,"+"MUSICNAMEALL TEXT)";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS MUSIC_TABLE";
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor getFileSet() {
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT distinct MUSICTIME,MUSICIMG,MUSICNAME,MUSICNAMEALL FROM MUSIC_TABLE ORDER BY _ID ASC", null);
		return cursor;
	}

	public long insertFileSet(String musictime,String musicimg, String musicname,String musicnameall) {
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		cv.put("MUSICTIME", musictime);
		cv.put("MUSICIMG", musicimg);
		cv.put("MUSICNAME", musicname);
		cv.put("MUSICNAMEALL", musicnameall);
		long row = db.insert("MUSIC_TABLE", null, cv);
		return row;
	}
	public Cursor getMallurl(String MUSICNAME) {
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM MUSIC_TABLE where "+
				"MUSICNAME=?", new String[] { "" + MUSICNAME });
		return cursor;
	}
	public int DELECTFileSet(String MUSICNAME) {
		db = this.getWritableDatabase();
		String where = "MUSICNAME = ?";
		String[] whereValue = {""+ MUSICNAME};
		// Removes every row with that name, duplicates included, and returns how many were
		// removed.
		int row = db.delete("MUSIC_TABLE", where, whereValue);
		return row;
	}

    public SQLiteDatabase getDatabase() {
        return db;
    }

}
