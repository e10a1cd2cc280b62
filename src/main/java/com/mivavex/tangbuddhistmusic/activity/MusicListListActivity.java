/*
 * Shows the tracks of one user playlist, whose id arrives as the music_list_id extra, and starts
 * playback through broadcasts. On create it starts NatureService, loads the tracks with DBUtils
 * and adds a play-all header row when there are tracks. It also marks the adapter as playing when
 * the stored current play list matches this playlist. A row click broadcasts the track list and a
 * play command on action com.xiazdong, stores this playlist as current, then opens
 * PlayingActivity. While the screen is resumed, a ProgressReceiver keeps currentMusic in step with
 * the service.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.AllMusicAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class MusicListListActivity extends BaseActivity
{

	MusicListListActivity instance;
	/** 歌单list activity */
	private ListView music_list_listview;
	/** list adapter */
	private AllMusicAdapter adapter;
	/**
	 * Playlist id from the intent, 0 when the extra is missing; play-list flags store it shifted
	 * by 4.
	 */
	private int currentMusicListId;
	/**
	 * A single broadcast intent reused across clicks; extras put on it earlier stay, so a header
	 * click still carries the currentMusic extra of a previous row click.
	 */
	private Intent intent;
	/**
	 * Track index in list order, set by row clicks and by UPDATE_CURRENT_MUSIC broadcasts.
	 */
	private int currentMusic;
	private ProgressReceiver progressReceiver;

	/** 返回 */
	private ImageView back;
	
	// connectToNatureService
	private void connectToNatureService( )
	{
		// Starts NatureService rather than binding to it, using the application context.
		Intent intent = new Intent( instance , NatureService.class );
		getApplicationContext().startService( intent );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.muisc_list_list );
		System.out.println( "MusicListList On Create" );
		this.instance = this;

		// 启动播放服务
		connectToNatureService( );
		
		// 数据
		initData( );
		initView( );
	}

	private void initData( )
	{
		currentMusicListId = getIntent( ).getIntExtra( "music_list_id" , 0 );
	}

	private void initView( )
	{
		intent = new Intent( );
		intent.setAction( "com.xiazdong" );
		music_list_listview = (ListView) findViewById( R.id.music_list_listview );
		final List<Music> list = DBUtils.getInstantce( instance ).getMusicListList( currentMusicListId );
		// The header is added only when there are tracks; with it, position 0 is the play-all row
		// and every track row sits one position lower.
		if ( list.size( ) != 0 )
		{
			// list view header view
			View v = LayoutInflater.from( instance ).inflate( R.layout.head_view_play , null );
			music_list_listview.addHeaderView( v );
		}
		adapter = new AllMusicAdapter( list , instance , true );
		// 歌单编号在播放列表标志中偏移4
		int lastPlayList = CommonUtils.getLastTimePlaying_list( instance , "com.example.nature.CURRENT_PLAY_LIST" );
		// Play-list flags hold a playlist id plus 4, so stored values of 4 or below never match
		// here; for example id 2 is stored as 6, and 6 - 4 = 2 marks this list as playing.
		if ( lastPlayList > 4 && currentMusicListId == lastPlayList - 4 )
		{
			adapter.setPlaying( true );
		}

		music_list_listview.setAdapter( adapter );
		music_list_listview.setOnItemClickListener( new AdapterView.OnItemClickListener( ) {
			@Override
			public void onItemClick( AdapterView<?> parent , View view , int position , long id )
			{
				// 跳到playing Activity
				intent.putExtra( "id" , "1" );
				// Command "1" hands the whole track list over; the cast requires the list object
				// returned by DBUtils to be Serializable at runtime.
				intent.putExtra( "mMusicInfo" , (Serializable) list );
				sendBroadcast( intent );
				CommonUtils.setPlaying_list( instance , "com.example.nature.CURRENT_PLAY_LIST" , currentMusicListId + 4 );

				// 点击头部 列表播放
				if ( position == 0 )
				{
					// Header click: play mode becomes random and command "2" is sent; currentMusic
					// keeps its earlier value.
					CommonUtils.saveStausToSharedPreferenced( instance , "play_mode" , NatureService.MODE_RANDOM );
					intent.putExtra( "id" , "2" );
					sendBroadcast( intent );
				}
				else if ( position > 0 )
				{
					// Row click: position 3 is the third row below the header, so track index 2 is
					// sent with command "3" as a string.
					currentMusic = position - 1;
					intent.putExtra( "id" , "3" );
					intent.putExtra( "currentMusic" , currentMusic + "" );
					sendBroadcast( intent );
				}

				// 保存当前播放位置
				CommonUtils.saveStausToSharedPreferenced( instance , "com.example.nature.DetailActivity.CURRENT_POSITION" , position - 1 );
				// 下一个activity intent 要传递 当前音乐 当前列表
				Intent intent = new Intent( instance , PlayingActivity.class );
				// This local intent shadows the field only from its declaration onward, so the
				// broadcasts above used the field. The position saved just before is position - 1,
				// which gives -1 for a header click.
				intent.putExtra( "com.example.nature.DetailActivity.CURRENT_MUSIC" , currentMusic );
				intent.putExtra( "com.example.nature.CURRENT_PLAY_LIST" , currentMusicListId + 4 );
				startActivity( intent );
			};
		} );
		back = (ImageView) findViewById( R.id.back );
		back.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View v )
			{
				instance.finish( );
			}
		} );
	}
	
	
	/**
	 * Overloads Activity.registerReceiver; the two-argument call inside resolves to the framework
	 * method.
	 */
	private void registerReceiver( )
	{
		progressReceiver = new ProgressReceiver( );
		IntentFilter intentFilter = new IntentFilter( );
		intentFilter.addAction( "com.example.nature.UPDATE_PROGRESS" );
		intentFilter.addAction( "com.example.nature.UPDATE_DURATION" );
		intentFilter.addAction( "com.example.nature.UPDATE_CURRENT_MUSIC" );
		registerReceiver( progressReceiver , intentFilter );
	}

	@Override
	protected void onPause( )
	{
		super.onPause( );
		// Paired with the registration in onResume, so the receiver is active only between resume
		// and pause.
		unregisterReceiver( progressReceiver );
	}
	
	@Override
	protected void onResume( )
	{
		// Each resume registers a fresh ProgressReceiver, matching the unregister in onPause.
		super.onResume( );
		System.out.println( "MusicListList On Resume" );
		// register ProgressReceiver
		registerReceiver( );
		// notify data set changed
		adapter.notifyDataSetChanged( );
	}
	
	
	/**
	 * Only UPDATE_CURRENT_MUSIC changes any state here, copying the service's track index into
	 * currentMusic; progress and duration broadcasts leave everything as it is.
	 */
	class ProgressReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context , Intent intent )
		{
			String action = intent.getAction( );
			if ( "com.example.nature.UPDATE_PROGRESS".equals( action ) )
			{
				int progress = intent.getIntExtra( "com.example.nature.UPDATE_PROGRESS" , 0 );
			}
			else if ( "com.example.nature.UPDATE_CURRENT_MUSIC".equals( action ) )
			{
				currentMusic = intent.getIntExtra( "com.example.nature.UPDATE_CURRENT_MUSIC" , 0 );
				System.out.println( "already down = " + currentMusic );
			}
			else if ( "com.example.nature.UPDATE_DURATION".equals( action ) )
			{
			}
		}
	}
	
	
}
