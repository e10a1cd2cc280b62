/*
 * Creates the database schema the first time it is opened and handles version changes through
 * SQLiteOpenHelper. onCreate builds the five tables and seeds the first playlist. onUpgrade runs
 * when DB_VERSION is higher than the version stored in an existing database file.
 */
package com.mivavex.tangbuddhistmusic.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbHelper extends SQLiteOpenHelper {

	private final String UPDATE_NEW_VERSION_DB_SQL = "DROP TABLE IF EXISTS %s";

	private final String TIMING_TABLE_SQL = String
			.format("CREATE TABLE %s(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, startTime INTEGER NOT NULL, stopTime INTEGER NOT NULL , playMode INTEGER NOT NULL);",
					DaoConstant.TIMING_TABLE_NAME);
	/**
	 * Holds only the base Musics columns; DBUtils.insertMusicList adds one Is_<id>_List column for
	 * each new playlist at runtime.
	 */
	private final String MUSIC_TABLE_SQL = "CREATE TABLE Musics (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, MusicId INT NOT NULL, Url VARCHAR(250) NOT NULL, MusicName VARCHAR(250), IsFavourite TINYINT DEFAULT 0 NOT NULL)";
	private final String MUSICLIST_SQL = "CREATE TABLE MusicList (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, MusicListName VARCHAR(50) NOT NULL, CanDelete TINYINT NOT NULL)";
	private final String LISTEN_HISTORY_SQL = "CREATE TABLE ListenHistory(_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, MusicName VARCHAR(50) NOT NULL, URL VARCHAR(255) NOT NULL, LISTEN_TIME DATE NOT NULL)";
	private final String DOWNLOAD_HISTORY_SQL = "CREATE TABLE DownloadHistory(_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Path VARCHAR(50) NOT NULL)";

	public DbHelper(Context context) {
		super(context, DaoConstant.DB_NAME, null, DaoConstant.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TIMING_TABLE_SQL);
		db.execSQL(MUSIC_TABLE_SQL);
		db.execSQL(MUSICLIST_SQL);
		// Inserted right after MusicList is created, so this row gets _id 1. DBUtils maps that id
		// to the IsFavourite column rather than to a per-list column. CanDelete is stored as 1.
		db.execSQL("INSERT INTO MusicList(MusicListName,CanDelete) values('我喜欢',1)");
		db.execSQL(LISTEN_HISTORY_SQL);
		db.execSQL(DOWNLOAD_HISTORY_SQL);
	}

	/**
	 * Only the Timing table is dropped and created again; the other tables and their rows stay.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(String.format(UPDATE_NEW_VERSION_DB_SQL,
				DaoConstant.TIMING_TABLE_NAME));
		db.execSQL(TIMING_TABLE_SQL);
	}

}
