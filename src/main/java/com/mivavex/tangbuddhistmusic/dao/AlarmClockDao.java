/*
 * Reads and writes alarm clock rows in the Timing table, each holding a start time, a stop time
 * and a play mode stored as its int code. One shared instance comes from getInstance. insert,
 * delete and selectAll each get a database from the Dao superclass and run SQL built with
 * String.format. They map rows to and from AlarmClockActivity.AlarmClock objects.
 */
package com.mivavex.tangbuddhistmusic.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivavex.tangbuddhistmusic.activity.tabactivity.AlarmClockActivity;
import com.mivavex.tangbuddhistmusic.services.NatureService;

import java.util.ArrayList;
import java.util.List;

public final class AlarmClockDao extends Dao {

	private final String INSERT_SQL = "insert into %s(startTime,stopTime,playMode) values(%d,%d,%d);";
	private final String DELETE_SQL = "delete from %s where _id=%d";
	private final String SELECT_ALL_SQL = "select * from %s";

	/**
	 * Lazily creates the single instance on the first call; synchronized so two threads cannot
	 * both build one.
	 */
	public static synchronized AlarmClockDao getInstance(Context context) {
		if (sTimingDB == null)
			sTimingDB = new AlarmClockDao(context);
		return sTimingDB;
	}

	private static AlarmClockDao sTimingDB;

	private AlarmClockDao(Context mContext) {
		super(mContext);
	}

	public int insert(AlarmClockActivity.AlarmClock alarmClock) {
		SQLiteDatabase writableDatabase = super.getWritableDatabase();
		writableDatabase.execSQL(String.format(INSERT_SQL,
				DaoConstant.TIMING_TABLE_NAME, alarmClock.getStartTime(),
				alarmClock.getStopTime(), alarmClock.getPlayMode().playMode));
		writableDatabase.close();
		// Reads back the highest _id and takes it as the id of the row just written, since _id is
		// AUTOINCREMENT; for example, rows with ids 3, 5 and 7 give 7.
		SQLiteDatabase readableDatabase = super.getReadableDatabase();
		Cursor rawQuery = readableDatabase
				.rawQuery("select _id from "
						+ DaoConstant.TIMING_TABLE_NAME
						+ " order by _id desc limit 1;", null);
		rawQuery.moveToFirst();
		// Steps back before the first row so the loop below visits every row, the first one
		// included; on an empty result the loop does not run and id stays 0.
		rawQuery.moveToPrevious();
		int id = 0;
		while (rawQuery.moveToNext()) {
			id = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
		}
		rawQuery.close();
		readableDatabase.close();

		return id;
	}

	public void delete(AlarmClockActivity.AlarmClock alarmClock) {
		SQLiteDatabase writableDatabase = super.getWritableDatabase();
		writableDatabase.execSQL(String.format(DELETE_SQL,
				DaoConstant.TIMING_TABLE_NAME, alarmClock.getId()));
		writableDatabase.close();
	}

	public List<AlarmClockActivity.AlarmClock> selectAll() {
		List<AlarmClockActivity.AlarmClock> alarmClocks = new ArrayList<AlarmClockActivity.AlarmClock>();
		SQLiteDatabase readableDatabase = super.getReadableDatabase();
		Cursor rawQuery = readableDatabase.rawQuery(String.format(
				SELECT_ALL_SQL, DaoConstant.TIMING_TABLE_NAME), null);
		rawQuery.moveToFirst();
		rawQuery.moveToPrevious();
		while (rawQuery.moveToNext()) {
			int _id = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
			long startTime = rawQuery.getLong(rawQuery
					.getColumnIndex("startTime"));
			long stopTime = rawQuery.getLong(rawQuery
					.getColumnIndex("stopTime"));
			// toPlayMode turns the stored int back into the enum whose playMode code insert wrote.
			NatureService.PlayMode playMode = NatureService.PlayMode.toPlayMode(rawQuery.getInt(rawQuery
					.getColumnIndex("playMode")));

			alarmClocks.add(new AlarmClockActivity.AlarmClock(startTime, stopTime, playMode)
					.setId(_id));
		}
		if (!rawQuery.isClosed())
			rawQuery.close();
		return alarmClocks;
	}
}
