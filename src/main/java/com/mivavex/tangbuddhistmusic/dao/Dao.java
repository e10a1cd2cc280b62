/*
 * Gives subclasses their databases through a helper of their own, built once per DAO instance.
 */
package com.mivavex.tangbuddhistmusic.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs: opens the tables DbHelper creates.
 */
public abstract class Dao {

	private final DbHelper mDbHelper;

	protected Dao(Context context) {
		// The application context keeps the helper from holding the calling screen.
		mDbHelper = new DbHelper(context.getApplicationContext());
	}

	public SQLiteDatabase getWritableDatabase() {
		return mDbHelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return mDbHelper.getReadableDatabase();
	}
}
