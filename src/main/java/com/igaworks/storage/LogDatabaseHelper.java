/*
 * Defines the SQLite schema for the event store. On creation it runs two decoded SQL statements
 * through createTables. On a version change it runs two other decoded statements and then
 * createTables again.
 */
package com.igaworks.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.igaworks.util.database.DatabaseHelper;

import lorvolin.StringDecoder;

public class LogDatabaseHelper extends DatabaseHelper {
	public LogDatabaseHelper(Context context) {
		// Version 1 with the default cursor factory; raising the version number triggers
		// onUpgrade.
		super(context, StringDecoder.decode(7985), null, 1);
	}

	private void createTables(SQLiteDatabase db) {
		String evtSql = StringDecoder.decode(7986);
		String sessionSql = StringDecoder.decode(7987);
		db.execSQL(evtSql);
		db.execSQL(sessionSql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String dropEvents = StringDecoder.decode(7988);
		String dropSessions = StringDecoder.decode(7989);
		// Order matters: these two statements run first, and only then does createTables recreate
		// both tables.
		db.execSQL(dropEvents);
		db.execSQL(dropSessions);
		createTables(db);
	}
}
