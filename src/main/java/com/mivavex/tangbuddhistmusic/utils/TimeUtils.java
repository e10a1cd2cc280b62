package com.mivavex.tangbuddhistmusic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts: the listening time, written so that it sorts in time order, and an alarm's hour and
 * minute.
 */
public final class TimeUtils {

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * Gives {"HH", "mm"} of the time in milliseconds.
	 */
	public static String[] getHourAndMinute(long time) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time)).split(":");
	}
}
