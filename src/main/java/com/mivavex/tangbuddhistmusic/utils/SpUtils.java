/*
 * Stores and reads single SharedPreferences values in any named private file, picking the typed
 * putter or getter from the runtime type of the value passed in.
 */
package com.mivavex.tangbuddhistmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 创建SharedPreferences的工具类
 */
public final class SpUtils {
	/**
	 * 获取SharedPreferences
	 * @param context
	 * @param fileName 存储的文件名
	 * @return
	 */
	private static SharedPreferences getSharedPreferences(Context context,String fileName){
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences.Editor getEditor(Context context,String fileName){
		return getSharedPreferences(context, fileName).edit();
	}
	
	
	/**
	 * 保存数据到SharedPreferences
	 * @param context 上下文
	 * @param fileName sp文件的名字
	 * @param key  字段名
	 * @param value  存储的值
	 */
	public static <T> void putValue(Context context,String fileName,String key,T value){
		// A new editor per call, so each putValue commits one key on its own.
		SharedPreferences.Editor editor = getEditor(context, fileName);
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean)value);
		}else if(value instanceof Float){
			editor.putFloat(key, (Float)value);
		}else if(value instanceof Integer){
			editor.putInt(key, (Integer)value);
		}else if(value instanceof Long){
			editor.putLong(key, (Long)value);
		}else if(value instanceof String) {
			editor.putString(key,(String) value);
		}
		// A null value or any type other than Boolean, Float, Integer, Long and String matches no
		// branch, so nothing is stored but commit still runs.
		editor.commit();
	}
	
	
	
	/**
	 * 
	 * @param context 上下文
	 * @param fileName sp文件的名字
	 * @param key  字段名
	 * @param value  默认值
	 */
	public static Object getValue(Context context,String fileName,String key,Object value){
		SharedPreferences sharedPreferences = getSharedPreferences(context, fileName);
		// The default's runtime type chooses the getter and the result's type: a default of 0
		// reads an int, 0L reads a long. A null or unsupported default returns null, and a key
		// holding another type makes SharedPreferences throw ClassCastException.
		Object result=null;
		if (value instanceof Boolean) {
			result=sharedPreferences.getBoolean(key, (Boolean)value);
		}else if(value instanceof Float){
			result = sharedPreferences.getFloat(key,(Float) value);
		}else if(value instanceof Integer){
			result = sharedPreferences.getInt(key, (Integer)value);
		}else if(value instanceof Long){
			result=sharedPreferences.getLong(key, (Long)value);
		}else if(value instanceof String) {
			result=sharedPreferences.getString(key, (String)value);
		}
		return result;
	}
}
