package com.bravebex.boothcore.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pending items that the result screen's exit path reads. Column 0 is the id (its image is
 * TEMP_DIR/<id>.png), column 1 the image's URL, column 7 the type ("admob-interstitial",
 * "fullscreen-ban", ...), column 8 the used flag.
 */
public final class ShotDatabase extends SQLiteOpenHelper {

	public ShotDatabase(Context context) {
		super(context, "shots.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shots (id TEXT PRIMARY KEY, image_url TEXT, link_url TEXT, title TEXT,"
				+ " width INTEGER, height INTEGER, position INTEGER, type TEXT, used INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The first unused row, with the cursor on it, or null when there is none.
	 */
	public Cursor queryCurrent() {
		final Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM shots WHERE used = 0 ORDER BY position, rowid LIMIT 1", null);
		if (cursor.moveToFirst()) {
			return cursor;
		}
		cursor.close();
		return null;
	}

	public void markUsed(String id) {
		getWritableDatabase().execSQL("UPDATE shots SET used = 1 WHERE id = ?", new Object[] {id});
	}

}
