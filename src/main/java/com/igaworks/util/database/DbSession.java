/*
 * Wraps one transaction that DatabaseHelper.beginSession has already begun. insert returns an SQL
 * failure as a failed Task instead of throwing it. end marks the transaction successful and then
 * ends it, which commits the inserts made before it.
 */
package com.igaworks.util.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * One transaction on the database; end() commits it.
 */
public class DbSession {
	private final SQLiteDatabase db;

	DbSession(SQLiteDatabase db) {
		this.db = db;
	}

	public Task<Void> insert(String table, ContentValues values) {
		try {
			db.insertOrThrow(table, null, values);
			return Task.forResult(null);
		} catch (SQLException e) {
			return Task.forError(e);
		}
	}

	public void end() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
