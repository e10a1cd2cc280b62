/*
 * Keeps playlists, their members, the listening history and the download history in the database.
 * A playlist is a row in MusicList plus a flag column Is_<id>_List that is added to Musics when
 * the list is created. List 1 uses the built-in IsFavourite column instead, so the methods that
 * map a list id to a column treat 1 separately. Songs are matched by MusicName, and a Musics row
 * is created on demand when a song is first added to or removed from a list. Methods get a
 * database from the Dao superclass and close it after their statements.
 */
package com.mivavex.tangbuddhistmusic.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.bean.MusicList;
import com.mivavex.tangbuddhistmusic.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DBUtils extends Dao {

	private DBUtils(Context mContext) {
		super(mContext);
	}

	private static DBUtils instance = null;

	/**
	 * Double-checked lazy creation: the unsynchronized check skips locking once the instance
	 * exists, and syncInit checks again under the lock so two racing threads cannot create two
	 * instances.
	 */
	public static DBUtils getInstantce(Context mContext) {
		if (instance == null) {
			syncInit(mContext);
		}
		return instance;
	}

	private static synchronized void syncInit(Context mContext) {
		if (instance == null) {
			instance = new DBUtils(mContext);
		}
	}

	public void insertMusicList(String MusicListName, int canDel) {
		SQLiteDatabase writeDB = super.getWritableDatabase();
		// The insert and the ALTER TABLE share one transaction, so a failed ALTER leaves no
		// MusicList row without its flag column.
		writeDB.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("MusicListName", MusicListName);
			values.put("CanDelete", canDel);
			long rowid = writeDB.insert(DaoConstant.MUSICLIST_TABLE_NAME, null,
					values);
			// The new column is named from the inserted row id, so rowid 4 gives Is_4_List; it
			// defaults to 0, so existing songs start outside the new list.
			String sql = "ALTER TABLE " + DaoConstant.MUSIC_TABLE_NAME
					+ " add Is_" + rowid + "_List TINYINT DEFAULT 0 NOT NULL";
			System.out.println("sql =" + sql);
			writeDB.execSQL(sql);
			writeDB.setTransactionSuccessful();
		} finally {
			writeDB.endTransaction();
		}
		writeDB.close();
	}

	public List<Music> getMusicListList(int id) {
		String where = null;
		// List 1 is kept in the IsFavourite column, which matches the seeded row that
		// DbHelper.onCreate inserts first. Any other id reads the Is_<id>_List column, so 3
		// selects rows where Is_3_List=1.
		if (id == 1) {
			where = "IsFavourite";
		} else {
			where = "Is_" + id + "_List";
		}
		String sql = "select * from " + DaoConstant.MUSIC_TABLE_NAME
				+ " where " + where + "=1";
		SQLiteDatabase writeDB = super.getWritableDatabase();
		List<Music> lists = new ArrayList<Music>();
		// Errors, such as a missing column for an unknown id, are printed, and the rows read so
		// far are returned.
		try {
			Cursor query = writeDB.rawQuery(sql, null);
			if (query != null) {
				while (query.moveToNext()) {
					String MusicName = query.getString(query
							.getColumnIndex("MusicName"));
					String Url = query.getString(query.getColumnIndex("Url"));
					Music m = new Music();
					m.setDisplay(MusicName);
					m.setTitle(MusicName);
					m.setPath(Url);
					lists.add(m);
				}
				query.close();
			}
			writeDB.close();
			return lists;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;

	}

	public List<MusicList> queryMusicListList() {
		// Returns every list, the built-in one included, as an id and a name only.
		String sql = "select * from " + DaoConstant.MUSICLIST_TABLE_NAME;
		SQLiteDatabase writeDB = super.getWritableDatabase();
		List<MusicList> lists = new ArrayList<MusicList>();
		Cursor query = null;
		try {
			query = writeDB.rawQuery(sql, null);
			if (query != null) {
				while (query.moveToNext()) {
					String MusicListName = query.getString(query
							.getColumnIndex("MusicListName"));
					int id = query.getInt(query.getColumnIndex("_id"));
					MusicList m = new MusicList();
					m.setId(id);
					m.setMusicListName(MusicListName);
					lists.add(m);
				}
				return lists;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			query.close();
			writeDB.close();
		}
		return lists;
	}

	public void addToMusicList(int musicListId, String musicName, String url) {
		SQLiteDatabase db = super.getWritableDatabase();
		String sql = "select * from " + DaoConstant.MUSIC_TABLE_NAME
				+ " where MusicName=?";
		// Looks the song up by name; only when no row exists is one inserted with the given url
		// and MusicId 1, so the update below has a row to flag.
		Cursor rawQuery = db.rawQuery(sql, new String[] { String.valueOf(musicName) });
		if (rawQuery != null) {
			if (!rawQuery.moveToNext()) {
				sql = "select * from " + DaoConstant.MUSIC_TABLE_NAME
						+ " where MusicName=?";
				Cursor c = db.rawQuery(sql, new String[] { String.valueOf(musicName) });
				if (!c.moveToNext()) {

					ContentValues value = new ContentValues();
					value.put("MusicName", musicName);
					value.put("Url", url);
					value.put("MusicId", 1);
					db.insert(DaoConstant.MUSIC_TABLE_NAME, null, value);
				}
				c.close();
			}
			rawQuery.close();
		}

		// Sets the list's flag on every row with this name; the column is chosen the same way as
		// in getMusicListList.
		if (musicListId == 1) {
			sql = "update " + DaoConstant.MUSIC_TABLE_NAME
					+ " set IsFavourite=1 where MusicName=?";
			db.execSQL(sql, new Object[] { String.valueOf(musicName) });
			db.close();
		} else {
			sql = "update " + DaoConstant.MUSIC_TABLE_NAME + " set Is_"
					+ musicListId + "_List=1 where MusicName=?";
			System.out.println("sql is " + sql);
			db.execSQL(sql, new Object[] { String.valueOf(musicName) });
			db.close();
		}

	}

	public void removeFromMusicList(int musicListId, String musicName,
			String url) {
		SQLiteDatabase db = super.getWritableDatabase();
		String sql = "select * from " + DaoConstant.MUSIC_TABLE_NAME
				+ " where MusicName=?";
		Cursor rawQuery = db.rawQuery(sql, new String[] { String.valueOf(musicName) });
		if (rawQuery != null) {
			// A missing song is still inserted here, so removing an unknown song leaves a row
			// whose flags are all 0.
			if (!rawQuery.moveToNext()) {

				ContentValues value = new ContentValues();
				value.put("MusicName", musicName);
				value.put("Url", url);
				value.put("MusicId", 1);
				db.insert(DaoConstant.MUSIC_TABLE_NAME, null, value);
			}
			rawQuery.close();
		}

		if (musicListId == 1) {
			sql = "update " + DaoConstant.MUSIC_TABLE_NAME
					+ " set IsFavourite=0 where MusicName=?";
			db.execSQL(sql, new Object[] { String.valueOf(musicName) });
			db.close();
		} else {
			sql = "update " + DaoConstant.MUSIC_TABLE_NAME + " set Is_"
					+ musicListId + "_List=0 where MusicName=?";
			db.execSQL(sql, new Object[] { String.valueOf(musicName) });
			db.close();
		}
	}

	public void deleteMusicListById(int id) {
		SQLiteDatabase db = super.getWritableDatabase();
		// Only the MusicList row is deleted; its Is_<id>_List column stays in Musics with whatever
		// flags it held.
		String sql = "delete from " + DaoConstant.MUSICLIST_TABLE_NAME
				+ " where _id='" + id + "'";
		db.execSQL(sql);
		db.close();
	}

	public boolean IsFavourite(String musicTitle) {
		String sql = "select * from " + DaoConstant.MUSIC_TABLE_NAME
				+ " where MusicName=?";
		SQLiteDatabase db = super.getWritableDatabase();
		Cursor rawQuery = db.rawQuery(sql, new String[] { String.valueOf(musicTitle) });
		boolean favourite = false;
		// Only the first row with this name is read; with no matching row the result is false.
		if (rawQuery.moveToNext()) {
			int isFavourite = rawQuery.getInt(rawQuery
					.getColumnIndex("IsFavourite"));
			favourite = isFavourite == 1 ? true : false;
		}

		// Close the cursor
		if (rawQuery != null) {
			rawQuery.close();
		}
		db.close();
		return favourite;
	}

	public void insertMusicToHistory(String musicTitle, String url) {
		SQLiteDatabase db = super.getWritableDatabase();
		String sql = "select * from " + DaoConstant.MUSICLISTEN_HISTORY
				+ " where musicName=?";
		Cursor rawQuery = db.rawQuery(sql, new String[] { String.valueOf(musicTitle) });
		// Keeps one history row per song name. An existing row only gets its LISTEN_TIME
		// refreshed; otherwise a new row with the name, the url and the current time is added.
		if (rawQuery.moveToNext()) {
			sql = "update " + DaoConstant.MUSICLISTEN_HISTORY
					+ " set LISTEN_TIME=? where  musicName=?";
			db.execSQL(sql, new Object[] {
					String.valueOf(TimeUtils.getCurrentTime()),
					String.valueOf(musicTitle) });
			db.close();
		} else {
			sql = "insert into " + DaoConstant.MUSICLISTEN_HISTORY
					+ "(MusicName, URL, LISTEN_TIME)";
			sql = sql + " values(?,?,?)";
			db.execSQL(sql, new Object[] { String.valueOf(musicTitle),
					String.valueOf(url),
					String.valueOf(TimeUtils.getCurrentTime()) });
			db.close();
		}
		rawQuery.close();
	}

	public void clearListeningHistory() {
		String sql = "delete from " + DaoConstant.MUSICLISTEN_HISTORY;
		SQLiteDatabase db = super.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	public List<Music> queryListeningHistoryList() {

		String sql = "select * from " + DaoConstant.MUSICLISTEN_HISTORY
				+ " order by LISTEN_TIME desc";
		SQLiteDatabase db = super.getWritableDatabase();
		Cursor query = db.rawQuery(sql, null);
		List<Music> lists = new ArrayList<Music>();
		while (query.moveToNext()) {
			String musicTitle = query.getString(query
					.getColumnIndex("MusicName"));
			String url = query.getString(query.getColumnIndex("URL"));
			String curTime = query.getString(query
					.getColumnIndex("LISTEN_TIME"));

			Music music = new Music();
			music.setTitle(musicTitle);
			music.setDisplay(musicTitle);
			music.setUrl(url);
			music.setCurTime(curTime);
			music.setPath(url);

			lists.add(music);
		}
		if (query != null) {
			query.close();
		}
		db.close();
		return lists;
	}

	/*
	 * Url是否下载过
	 */
	public boolean isDownloadBefore(String url) {

		String sql = "select * from " + DaoConstant.MUSIC_DOWNLOAD_BEFORE
				+ " where Path=?";
		SQLiteDatabase db = super.getWritableDatabase();
		Cursor query = db.rawQuery(sql, new String[] { String.valueOf(url) });
		// Any one row with this exact Path counts as downloaded.
		if (query != null && query.moveToNext()) {
			query.close();
			db.close();
			return true;
		} else {
			// Close the cursor
			if (query != null) {
				query.close();
			}
			db.close();
			return false;
		}
	}

	public int getDownloadBeforCount() {
		int count = 0;
		String sql = "select * from " + DaoConstant.MUSIC_DOWNLOAD_BEFORE;
		SQLiteDatabase db = super.getWritableDatabase();
		Cursor query = db.rawQuery(sql, null);
		// Counts by stepping through every row, so the cost grows with the size of the table.
		while (query.moveToNext()) {
			count++;
		}
		if (query != null)
			query.close();
		db.close();
		return count;
	}

	public void insertDownloadInfo(String path) {
		// Adds a row on each call, even for a path already stored, and each such duplicate raises
		// getDownloadBeforCount.
		String sql = "insert into " + DaoConstant.MUSIC_DOWNLOAD_BEFORE
				+ "(Path) values (?)";
		SQLiteDatabase db = super.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(path) });
		db.close();
	}
}
