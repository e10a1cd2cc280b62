package com.mivavex.tangbuddhistmusic.utils;

import java.util.Calendar;

public class FormatHelper {
	
	
	/**
	 * format music duration
	 * @param duration
	 * @return
	 */
	public static String formatDuration(int duration){

		// Milliseconds are truncated to whole seconds. 125900 gives 125, shown as "02:05". Minutes
		// never roll into hours, so 6000000 gives "100:00".
		duration /= 1000;
		int minute = duration / 60;
		int second = duration % 60;
		return (minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
	
	}
	
	/**
	 * format music title
	 * @param title
	 * @param maxlength
	 * @return
	 */
	public static String formatTitle(String title,int maxlength){

		// Cuts the title to maxlength characters and adds "..." only when something was removed.
		// ("Heart Sutra", 5) gives "Heart...". A negative maxlength throws.
		if( (title.length())<maxlength )
			maxlength=title.length();
		String s = title.substring(0,maxlength);
		if( maxlength<title.length())
			s=s+"...";
		return s;
	}
	
	/**
	 * Reads the current date and time; always returns null.
	 * @return 
	 */
	public static String generateMusicId(){
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DATE);
		int hour=cal.get(Calendar.HOUR);
		int minute=cal.get(Calendar.MINUTE);
		int seconds=cal.get(Calendar.SECOND);
		return null;
		
	}
}
