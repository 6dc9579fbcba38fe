package com.igaworks.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SQLiteOpenHelper that hands out transactions as sessions.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Opens the database (creating or upgrading it) and begins a transaction; a failure to open
	 * gives a failed task.
	 */
	public Task<DbSession> beginSession() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			return Task.forResult(new DbSession(db));
		} catch (RuntimeException e) {
			return Task.forError(e);
		}
	}
}
