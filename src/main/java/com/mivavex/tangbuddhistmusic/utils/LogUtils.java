/*
 * Sends log messages at info or error level, under the fixed "Buddha" tag unless a tag is passed.
 */
package com.mivavex.tangbuddhistmusic.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public final class LogUtils {
	private static final String TAG = "Buddha";
	
	
	public static void i(Object obj){
		// obj must not be null, because toString is called on it.
		Log.i(TAG, obj.toString());
	}
	
	public static void e(Object obj){
		Log.e(TAG, obj.toString());
	}
	
	/**
	 * 
	 * @param tag  日志的标签
	 * @param obj  日志的输出内容
	 */
	public static void e(String tag,Object obj){
		Log.e(tag, obj.toString());
	}
}
