/*
 * Names the database file, its version, and the tables that DbHelper creates and the DAOs query.
 */
package com.mivavex.tangbuddhistmusic.dao;

public final class DaoConstant {

	public static final String DB_NAME = "Setting";// 数据库名
	public static final String TIMING_TABLE_NAME = "Timing";// 定时表
	public static final String MUSIC_TABLE_NAME = "Musics";// 音乐表
	public static final String MUSICLIST_TABLE_NAME = "MusicList";// 播放列表
	/**
	 * Passed to SQLiteOpenHelper; raising it makes DbHelper.onUpgrade run on databases that
	 * already exist.
	 */
	public static final int DB_VERSION = 1;// 数据库版本号

	public static final String MUSICLISTEN_HISTORY = "ListenHistory";// 收听历史表
	public static final String MUSIC_DOWNLOAD_BEFORE = "DownloadHistory";
}
