/*
 * Keeps rows of monthly results in a local SQLite database named Cloud. Each row holds a month,
 * four text fields and a time string under an auto-increment id. The table is created on first
 * open. It is dropped and rebuilt on any version change, so stored rows are lost. Each access
 * method reopens the database through the helper and stores the handle in db, which getDatabase
 * returns and which stays null until one of them has run.
 */
package com.ci123.baby.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CloudAdb extends SQLiteOpenHelper {
	SQLiteDatabase db;

	public CloudAdb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public CloudAdb(Context context) {
		super(context, "Cloud", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE CLOUD_TABLE (_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "MONTH TEXT,"
				+ "DONGZUO TEXT,"
				+ "GANJUE TEXT,"
				+ "RENZHI TEXT,"
				+ "YUYAN TEXT," + "TIME TEXT)";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS CLOUD_TABLE";
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * Newest rows first, so the first row of a month is its latest result.
	 */
	public Cursor getFileSet() {
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT  * FROM CLOUD_TABLE ORDER BY _ID DESC", null);
		return cursor;
	}

	public long insertFileSet(int month, String dongzuo, String ganjue,
			String renzhi, String yuyan, String time) {
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// MONTH is declared TEXT, so the int is stored with text affinity; for example, 3 is kept
		// as '3'.
		cv.put("MONTH", month);
		cv.put("DONGZUO", dongzuo);
		cv.put("GANJUE", ganjue);
		cv.put("RENZHI", renzhi);
		cv.put("YUYAN", yuyan);
		cv.put("TIME", time);
		// Returns the new row id, or -1 if the insert fails.
		long row = db.insert("CLOUD_TABLE", null, cv);
		return row;
	}

	public int DELECTFileSet(int _id) {
		db = this.getWritableDatabase();
		String where = "_ID = ?";
		String[] whereValue = { "" + _id };

		// Returns how many rows were removed, which is 0 when no row has that id.
		int row = db.delete("CLOUD_TABLE", where, whereValue);
		return row;
	}

    public SQLiteDatabase getDatabase() {
        return db;
    }

}
