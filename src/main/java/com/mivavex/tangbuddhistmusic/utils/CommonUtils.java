/*
 * Finds music for the player by walking folders on external storage for .mp3 files, by querying
 * the MediaStore, or by asking DBUtils for stored lists, and keeps small integer settings in the
 * "bundle_temp" preferences file. getAllFiles does the folder walk behind the download and
 * all-music lists, and getLastTimePlayList picks one of these sources from a saved list id. Values
 * saved here are read back by the getters under the same key, each getter with its own default
 * when nothing was saved.
 */
package com.mivavex.tangbuddhistmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mivavex.tangbuddhistmusic.activity.PlayingActivity;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
	
	/**
	 * Absolute folders that get scanned; getAllBuddMusicList reads basePath first and then
	 * basePath2, so its list keeps that order.
	 */
	public static final String basePath = "/mnt/sdcard/tang/";
	public static final String basePath2 = "/mnt/sdcard/Download/";
	/**
	 * Preferences file shared by all four settings methods below, so a key written by one is
	 * visible to the others.
	 */
	public static final String fileSave = "bundle_temp";

	
	/**
	 * Scans only basePath, so files under basePath2 never appear in this list.
	 */
	public static List<Music> getDownLoadList(Context context){
		List<Music> musicList = new ArrayList<Music>();
		getAllFiles(musicList, new File(basePath));
		return musicList;
	}

	public static List<Music> getAllBuddMusicList(){
		List<Music> musicList = new ArrayList<Music>();
		
		getAllFiles(musicList, new File(basePath));
		
		getAllFiles(musicList, new File(basePath2));
		
		
		return musicList;
	}
	
	
	/**
	 * Depth-first walk that appends to musicList in place; listFiles returns null for a path that
	 * is missing, not a directory or unreadable, and then nothing is added for it.
	 */
	public static void getAllFiles(List<Music> musicList, File root) {  
	    File files[] = root.listFiles();  
	    if (files != null){  
	        for (File f : files){  
	            if (f.isDirectory()) {  
	                getAllFiles(musicList, f);  
	            } else {  
	            	String display = f.getName();
	            	// Names without a dot are skipped; the extension is the text after the last
	            	// dot, so "a.b.mp3" gives "mp3".
	            	if(display.contains(".")){
	            		String extension = display.substring(display.lastIndexOf(".")+1);
	            		// The match is case-sensitive, so "song.MP3" is not added.
	            		if(extension.equals("mp3")){
	            			Music music = new Music();
			            	music.setDisplay(display);
			            	// Display and title both get the full file name including ".mp3",
			            	// since no tag data is read from the file.
			            	music.setTitle(display);
			            	music.setPath(f.getPath());
			            	musicList.add(music);
	            		}
	            	}
	            }  
	        }  
	    }  
	}  
	
	/**
	 * Maps the saved list id to a source: the all-music folder scan, the listening history, the
	 * download folder scan, or a numbered custom list, and returns whatever that source returns.
	 */
	public static List<Music> getLastTimePlayList(int play_id,Context context){
		List<Music> playingList = null;
		switch (play_id) {
		case PlayingActivity.all_music:
			playingList = getAllBuddMusicList();
	
			break;
		case 2:
			playingList = DBUtils.getInstantce(context).queryListeningHistoryList();
			break;
		case PlayingActivity.download_music:
			playingList = getDownLoadList(context);
			break;
		// Same folder scan as the download case.
		case 4:
			playingList = getDownLoadList(context);
			break;
		default:
			// ids above 4 refer to custom lists
			playingList = DBUtils.getInstantce(context).getMusicListList(play_id-4);
			break;
		}
		return playingList;
	}
	
	/**
	 * Get a list of all music files on your phone sdcard
	 * @param context
	 * @return
	 */
	public static List<Music> getAllMusicList(Context context){
		List<Music> listOfMusic = new ArrayList<Music>();
		Cursor cursor = null;
		try {
			// Asks for all columns with no filter or sort, so rows come back in the provider's
			// order.
			cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
			// ContentResolver.query can return null, and moveToNext then throws; the catch below
			// prints the trace and the list is returned empty, just as a failure mid-loop keeps
			// only the rows added so far.
			while (cursor.moveToNext()) {
				String singer=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String path=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String display =cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
				
				Music music = new Music();
				music.setSinger(singer);
				music.setPath(path);
				music.setAlbum(album);
				music.setTitle(title);
				music.setDisplay(display);
				
			
				System.out.println("title is "+ title+"   path is "+path);
				listOfMusic.add(music);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor whether the loop finishes or throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		return listOfMusic;
	}
	
	public static void saveStausToSharedPreferenced(Context context , String key , int value){
		 SharedPreferences sharedPreferences = context.getSharedPreferences(fileSave,
				 Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putInt(key, value);
		 // commit writes synchronously and blocks until the file is saved; its boolean result is
		 // not checked.
		 editor.commit();
	}
	
	public static int getCurrentStateFromSharedPreferenced(Context context,String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileSave,
				 Context.MODE_PRIVATE);
		// Returns 3 when the key was never saved. For "play_mode", 3 is NatureService.MODE_SEQUENCE.
		return sharedPreferences.getInt(key, 3);
	}
	
	public static int getLastTimePlaying_list(Context context , String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileSave,
				 Context.MODE_PRIVATE);
		// Defaults to 1 when no list id has been saved yet.
		return sharedPreferences.getInt(key, 1);
	}
	
	/**
	 * Writes the same way as saveStausToSharedPreferenced into the same file, so the two share one
	 * key space.
	 */
	public static void setPlaying_list(Context context , String key , int value){
		 SharedPreferences sharedPreferences = context.getSharedPreferences(fileSave,
				 Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putInt(key, value);
		 editor.commit();
	}
}
