/*
 * Runs the music player as a started service: one MediaPlayer plays entries from a Music list,
 * which is loaded from stored preferences on first use or replaced by a broadcast command.
 * Commands arrive only as broadcasts, from the ongoing notification's play/pause, next and exit
 * buttons and from a numbered command action, and each receiver is registered with a permission.
 * play decides whether to pause, resume or load a track, playNewMusic resets the player and
 * prepares the track asynchronously, and the prepared listener starts it, seeks and reports the
 * duration. These methods share currentMusic, currentPosition, isPlaying, isPause and
 * isClickPlayButton, and they report progress, track index and duration back as broadcasts through
 * the Handler.
 */
package com.mivavex.tangbuddhistmusic.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.PlayingActivity;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.util.List;

/**
 * Registered as the player's buffering listener in initMediaPlayer, while preparation is handled
 * by a separate anonymous listener.
 */
public class NatureService extends Service implements OnBufferingUpdateListener,OnPreparedListener {
	// 标识
	public static final int NOTIFIATION_TAG = 0;

	public static final String NATURE_SERVICE = "com.example.nature.NatureService";
	/**
	 * Actions of the three notification-button broadcasts, matched by PlayReceiver, NextReceiver
	 * and ExitReceiver in that order.
	 */
	public static final String NATURE_PLAY_NOTIFI = "com.example.play.NatureService";
	public static final String NATURE_EXIT_NOTIFI = "com.example.exit.NatureService";
	public static final String NATURE_NEXT_NOTIFI = "com.example.next.NatureService";
	private static final String TAG = "com.example.nature.NATURE_SERVICE";
	/**
	 * The playback receivers take broadcasts only from senders holding this signature permission,
	 * that is from this app and its notification, not from other installed apps.
	 */
	public static final String NATURE_PERMISSION = "com.alterix.sound.permission.PLAYBACK";

	// 用于广播音乐当前的位置、当前曲目和总时间
	public static final String ACTION_UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
	/**
	 * Each update action is also the extra key for its value, so a receiver reads the duration
	 * from the ACTION_UPDATE_DURATION extra of an ACTION_UPDATE_DURATION intent.
	 */
	public static final String ACTION_UPDATE_CURRENT_MUSIC = "com.example.nature.UPDATE_CURRENT_MUSIC";
	public static final String ACTION_UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
	public static final String MUSICS = "com.example.nature.MUSIC_LIST";

	/**
	 * Handler message codes, dispatched in handleMessage.
	 */
	private static final int updateProgress = 1;
	private static final int updateCurrentMusic = 2;
	private static final int updateDuration = 3;

	/**
	 * Modes are plain ints kept in currentMode; changeMode cycles them 0 to 3, and any other value
	 * makes playNext, playPrevious and the completion listener do nothing.
	 */
	public static final int MODE_ONE_LOOP = 0;
	public static final int MODE_ALL_LOOP = 1;
	public static final int MODE_RANDOM = 2;
	public static final int MODE_SEQUENCE = 3;
	/**
	 * One label per mode, indexed by the mode constant.
	 */
	public static final String[] MODE_DESC = new String[] { "单曲播放", "列表循环", "随机播放", "顺序播放" };

	private MediaPlayer mediaPlayer; // 媒体播放器

	/**
	 * isPlaying turns true as soon as a track is requested, before preparation finishes; isPause
	 * is true only after a play/pause press paused the player, which lets play resume instead of
	 * reloading.
	 */
	private boolean isPlaying = false; // 正在播放
	private boolean isPause = false;
	/**
	 * Index into musicList; it starts at 0.
	 */
	private int currentMusic; // 当前音乐下标

	/**
	 * Start offset in milliseconds, applied with seekTo by the prepared listener.
	 */
	private int currentPosition; // 当前播放位置
	private int currentMode = MODE_SEQUENCE; // 播放模式：0表示单曲循环，1表示全部循环，2表示随机播放，3表示顺序播放

	private Notification notification;
	private ExitReceiver exitNotifi;
	private NextReceiver nextNotifi;
	private NotificationManager nm;
	private PlayReceiver playNotifi;
	private Receiver receiver;
	private PendingIntent pi;
	private List<Music> musicList;
	private SharedPreferences preferences;
	/**
	 * Chooses getUrl over getPath as the data source in playNewMusic.
	 */
	private boolean isPlayUrl;// 是否播放网络的音频

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can't be bound; callers drive it only through
		// broadcasts.
		return null;
	}
	/**
	 * 通过定时器和Handler来更新进度
	 */
	private Handler handler = new Handler() {
		// The progress message reposts itself from toUpdateProgress, which forms a one-second loop
		// for as long as isPlaying stays true.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case updateProgress:
				toUpdateProgress();
				break;
			case updateCurrentMusic:
				toUpdateCurrentMusic();
				break;
			case updateDuration:
				toUpdateDuration();
			default:
				break;
			}
		};
	};
	private boolean isPhone = false;

	/**
	 * These pauses leave isPlaying and isPause untouched, so the service's own state still reads
	 * as playing during a call.
	 */
	private PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// isPhone marks playback that the call paused, the only playback it resumes.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					isPhone = true;
				}
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					isPhone = true;
				}
			} else if (state == TelephonyManager.CALL_STATE_IDLE && isPhone) {
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
				isPhone = false;
			}
		}

	};
	/*
	 * 首先判断是否点击了播放暂停按钮，默认为false，若是点击则为true，其他条件均为false
	 */
	private boolean isClickPlayButton = false;
	/**
	 * Set only by command 4; in play, a same-track request while playing restarts the track only
	 * when this is true.
	 */
	private boolean isTestPlaying = false;

	/*
	 * 这里是来自Android的回调函数，第个参数mediaPlayer代表缓冲来源，第二个参数percent代表了缓冲的百分比
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();

	}

	/**
	 * Sends the position in milliseconds and schedules the next tick. The first tick after
	 * isPlaying goes false sends nothing and ends the loop, and the next call to play or
	 * playNewMusic starts it again.
	 */
	private void toUpdateProgress() {
		if (mediaPlayer != null) {
			if (isPlaying) {
				int progress = mediaPlayer.getCurrentPosition();
				Intent intent = new Intent();
				intent.setAction(ACTION_UPDATE_PROGRESS);
				intent.putExtra(ACTION_UPDATE_PROGRESS, progress);
				sendBroadcast(intent);
				handler.sendEmptyMessageDelayed(updateProgress, 1000); // 每秒更新一次进度
			}
		}

	}

	/**
	 * Called from the prepared listener through the Handler and directly by notifyActivity; the
	 * value is in milliseconds.
	 */
	private void toUpdateDuration() {
		if (mediaPlayer != null) {
			Log.e("getDuration", "getDuration()");
			int duration = mediaPlayer.getDuration();

			Intent intent = new Intent();
			intent.setAction(ACTION_UPDATE_DURATION);
			intent.putExtra(ACTION_UPDATE_DURATION, duration);
			sendBroadcast(intent);
		}

	}

	/**
	 * Sends only the index; receivers resolve the track from their own copy of the list.
	 */
	private void toUpdateCurrentMusic() {
		Intent intent = new Intent();
		intent.setAction(ACTION_UPDATE_CURRENT_MUSIC);
		intent.putExtra(ACTION_UPDATE_CURRENT_MUSIC, currentMusic);
		sendBroadcast(intent);
	}

	/**
	 * Loads the list on first access only: it reads the stored list id, then loads that list, so a
	 * list set by setMusicList is kept as it is.
	 */
	public List<Music> getMusicList() {
		if (musicList == null) {
			int play_id = CommonUtils.getLastTimePlaying_list(getApplicationContext(),
					"com.example.nature.CURRENT_PLAY_LIST");
			musicList = CommonUtils.getLastTimePlayList(play_id, getApplicationContext());

		}
		return musicList;
	}

	public void setMusicList(List<Music> musicList) {
		this.musicList = musicList;
	}

	public boolean isPlayUrl() {
		return isPlayUrl;
	}

	public void setPlayUrl(boolean isPlayUrl) {
		this.isPlayUrl = isPlayUrl;
	}

	/**
	 * Order matters: the list must be loaded before getANotification, which reads musicList and
	 * currentMusic. The phone listener registered here is removed in onDestroy.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		initMediaPlayer();
		musicList = getMusicList();
		preferences = getSharedPreferences("isPlay", Context.MODE_PRIVATE);
		currentMode = CommonUtils.getCurrentStateFromSharedPreferenced(this, "play_mode");// 拿到数据

		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		getANotification();
		nm.notify(NOTIFIATION_TAG, notification);

		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * Runs on every start request and broadcasts the current state. play_id is always the string
	 * "2", the mode is sent as a string, and play_bt is the "true"/"false" string from
	 * isPlaying().
	 */
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		//发送广播传递三个数据：按钮播放状态，正在播放的模式，以及play_id
		Intent stateIntent = new Intent();
		stateIntent.setAction("com.sampleapp.play");
		stateIntent.putExtra("play_id", "2");
		stateIntent.putExtra("currentMode",String.valueOf(getCurrentMode()));
		stateIntent.putExtra("play_bt", isPlaying());
		sendBroadcast(stateIntent);
		super.onStart(intent, startId);
	}

	// 获取通知实例
	private void getANotification() {
		// 新建一个通知实例
		notification = new Notification(R.drawable.ic_launcher,
				musicList.size() == 0 ? "" : musicList.get(currentMusic).getTitle(), System.currentTimeMillis());
		// 设置为不可清除
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// With an empty list the ticker is empty and the title shows a placeholder; the size
		// checks keep musicList.get(0) from throwing. A null album shows as an empty string.
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
		notification.contentView = remoteViews;

		// 点击通知打开播放界面
		Intent intent = new Intent(this, PlayingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so tapping opens the
		// activity with this intent.
		pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = pi;
		notification.contentView.setTextViewText(R.id.musicName,
				musicList.size() == 0 ? "列表空空，快去佛音阁下载吧" : musicList.get(currentMusic).getTitle());
		notification.contentView.setTextViewText(R.id.musicSong,
				musicList.size() == 0 ? "" : musicList.get(currentMusic).getAlbum() == null ? ""
						: musicList.get(currentMusic).getAlbum());
		// 消息监听器
		playNotifi = new PlayReceiver();
		nextNotifi = new NextReceiver();
		exitNotifi = new ExitReceiver();
		// These four receivers are registered here, so getANotification must run only once per
		// service lifetime: onDestroy unregisters each of them once.
		receiver = new Receiver();
		// 注册广播接收器
		IntentFilter playFilter = new IntentFilter();
		playFilter.addAction(NATURE_PLAY_NOTIFI);
		registerReceiver(playNotifi, playFilter, NATURE_PERMISSION, null);

		IntentFilter nextFilter = new IntentFilter();
		nextFilter.addAction(NATURE_NEXT_NOTIFI);
		registerReceiver(nextNotifi, nextFilter, NATURE_PERMISSION, null);

		IntentFilter exitFilter = new IntentFilter();
		exitFilter.addAction(NATURE_EXIT_NOTIFI);
		registerReceiver(exitNotifi, exitFilter, NATURE_PERMISSION, null);
		
		IntentFilter commandFilter = new IntentFilter();
		// Command action for Receiver; the command itself is in the "id" extra.
		commandFilter.addAction("com.xiazdong");
		registerReceiver(receiver, commandFilter, NATURE_PERMISSION, null);

		// 设置监听事件
		Intent playIntent = new Intent(NATURE_PLAY_NOTIFI);
		// All three use request code 0, but their actions differ, so the system keeps them as
		// three distinct PendingIntents.
		PendingIntent playPi = PendingIntent.getBroadcast(this, 0, playIntent, 0);

		Intent nextIntent = new Intent(NATURE_NEXT_NOTIFI);
		PendingIntent nextPi = PendingIntent.getBroadcast(this, 0, nextIntent, 0);

		Intent exitIntent = new Intent(NATURE_EXIT_NOTIFI);
		PendingIntent exitPi = PendingIntent.getBroadcast(this, 0, exitIntent, 0);

		// 连接监听器
		notification.contentView.setOnClickPendingIntent(R.id.notify_button_play_pause, playPi);
		notification.contentView.setOnClickPendingIntent(R.id.notify_next, nextPi);
		notification.contentView.setOnClickPendingIntent(R.id.notify_exit, exitPi);

	}

	/**
	 * Undoes what onCreate set up: the four receivers, the call-state listener and the player.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(playNotifi);
		unregisterReceiver(nextNotifi);
		unregisterReceiver(exitNotifi);
		unregisterReceiver(receiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * The completion listener continues only while isPlaying, so a track that stopped or paused
	 * doesn't move on.
	 */
	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);

		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

			// 用于准备完成的监听
			public void onPrepared(MediaPlayer mp) {
				// currentPosition is 0 for a fresh track, or a millisecond offset set by
				// changeProgress, such as 75000 for 75 seconds.
				mediaPlayer.start();
				// 准备就绪后，直接进行播放
				mediaPlayer.seekTo(currentPosition);

				Log.v(TAG, "[OnPreparedListener] Start at " + currentMusic + " in mode " + currentMode
						+ ", currentPosition : " + currentPosition);

				handler.sendEmptyMessage(updateDuration);
			}
		});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			// In random mode the new index may equal the current one. play then takes its
			// same-track branch and restarts only if isTestPlaying is set.
			public void onCompletion(MediaPlayer mp) {
				Log.e("王小明", isPlaying + "");
				Log.e("王小明currentMode", currentMode + "");
				if (isPlaying) {
					switch (currentMode) {
					// Restarts the same player without preparing it again.
					case MODE_ONE_LOOP:
						mediaPlayer.start();
						break;

					case MODE_ALL_LOOP:
						playNext();
						break;

					case MODE_RANDOM:
						play(getRandomPosition(), 0);
						break;

					case MODE_SEQUENCE:
						// Checked here so reaching the end is silent. With 3 tracks at index 2, 2
						// < 2 is false and playback stops without the toast that playNext would
						// show.
						if (currentMusic < musicList.size() - 1) {
							playNext();
						}
						break;

					default:
						break;
					}

				}
			}
		});
	}

	/**
	 * Queues the index broadcast so listeners hear of each track change.
	 */
	private void setCurrentMusic(int pCurrentMusic) {
		currentMusic = pCurrentMusic;
		handler.sendEmptyMessage(updateCurrentMusic);
	}

	/**
	 * Math.random() is in [0,1), so the result runs from 0 to size-1. With 5 tracks, 0.93 gives
	 * 4.65, which becomes 4; an empty list gives 0.
	 */
	private int getRandomPosition() {
		return (int) (Math.random() * musicList.size());

	}

	public boolean isClickPlayButton() {
		return isClickPlayButton;
	}

	public void setClickPlayButton(boolean isClickPlayButton) {
		this.isClickPlayButton = isClickPlayButton;
	}

	public boolean isTestPlaying() {
		return this.isTestPlaying;
	}

	/**
	 * Only the exact strings "true" and "false" change the flag; any other value leaves it as it
	 * was, and a null value throws NullPointerException.
	 */
	public void setTestPlaying(String isTestPlaying) {
		if (isTestPlaying.equals("true"))
			this.isTestPlaying = true;
		else if (isTestPlaying.equals("false"))
			this.isTestPlaying = false;
	}

	/**
	 * Chooses an action from the state. A different index loads that track. For the same index:
	 * while playing, a button press pauses, and otherwise the track restarts only if isTestPlaying
	 * is set. While paused, the player resumes where it stopped and ignores pCurrentPosition. If
	 * it neither plays nor is paused, the track is loaded from pCurrentPosition. The notification
	 * is then reposted with the matching icon.
	 */
	private void play(int currentMusic, int pCurrentPosition) {
		if (currentMusic == this.currentMusic) {
			if (isPlaying) {
				if (isClickPlayButton) { // 如果点击了播放暂停按钮
					mediaPlayer.pause();
					isPause = true;
					isPlaying = false;
					// Every writer uses the key "isPalying" spelled this way, so readers must
					// match it exactly.
					preferences.edit().putBoolean("isPalying", isPlaying).commit();
					notification.contentView.setImageViewResource(R.id.notify_button_play_pause,
							R.drawable.notification_play);
				} else {
					if (isTestPlaying) {
						isPause = false;
						isPlaying = true;
						Log.e("isPlaying", isPlaying + "");
						preferences.edit().putBoolean("isPalying", isPlaying).commit();
						playNewMusic(currentMusic, pCurrentPosition);
						notification.contentView.setImageViewResource(R.id.notify_button_play_pause,
								R.drawable.notification_pause);
					}
				}

			} else {
				if (isPause) {
					mediaPlayer.start();
					isPause = false;
					isPlaying = true;
					// Clearing any queued tick first keeps a single progress loop running rather
					// than two.
					handler.removeMessages(updateProgress);
					handler.sendEmptyMessage(updateProgress);
					Log.e("isPlaying1", isPlaying + "");
					preferences.edit().putBoolean("isPalying", isPlaying).commit();
					notification.contentView.setImageViewResource(R.id.notify_button_play_pause,
							R.drawable.notification_pause);
				} else {
					isPause = false;
					isPlaying = true;
					Log.e("isPlaying2", isPlaying + "");
					preferences.edit().putBoolean("isPalying", isPlaying).commit();
					playNewMusic(currentMusic, pCurrentPosition);
					notification.contentView.setImageViewResource(R.id.notify_button_play_pause,
							R.drawable.notification_pause);
				}

			}
		} else {
			isPause = false;
			isPlaying = true;
			Log.e("isPlaying3", isPlaying + "");
			preferences.edit().putBoolean("isPalying", isPlaying).commit();
			playNewMusic(currentMusic, pCurrentPosition);
			notification.contentView.setImageViewResource(R.id.notify_button_play_pause, R.drawable.notification_pause);
		}
		// A play/pause press counts for this one call.
		isClickPlayButton = false;
		nm.notify(NOTIFIATION_TAG, notification);
	}

	/**
	 * currentPosition is set before preparing because the prepared listener seeks to it. reset
	 * returns a used player to its idle state so a new source can be set, and prepareAsync returns
	 * at once, leaving playback to the prepared listener.
	 */
	private void playNewMusic(int currentMusic, int pCurrentPosition) {
		currentPosition = pCurrentPosition;
		setCurrentMusic(currentMusic);
		Log.e("reset()", "reset()");
		mediaPlayer.reset();
		try {
			// An index outside the list throws inside this try, so it is handled like a bad
			// source; by then the new index has already been stored and broadcast.
			if(isPlayUrl )
			mediaPlayer.setDataSource(musicList.get(currentMusic).getUrl()); // 网络
			else	
				mediaPlayer.setDataSource(musicList.get(currentMusic).getPath());

		} catch (Exception e) {
			e.printStackTrace();
			// Without a source there is nothing to prepare: the track does not play.
			isPlaying = false;
			preferences.edit().putBoolean("isPalying", isPlaying).commit();
			return;
		}
		Log.v(TAG, "[Play] Start Preparing at " + currentMusic);

		mediaPlayer.prepareAsync(); // 缓冲
		handler.sendEmptyMessage(updateProgress); // 发送一则消息更新进度
		isPlaying = true;
		Log.e("isPlaying5", isPlaying + "");
		preferences.edit().putBoolean("isPalying", isPlaying).commit();
		isPause = false;
		CommonUtils.saveStausToSharedPreferenced(getApplicationContext(),
				"com.example.nature.DetailActivity.CURRENT_POSITION", currentMusic);// 保存当前曲目
		System.out.println("currentMusic=" + this.currentMusic);
		// 更新notification
		nm.cancel(NOTIFIATION_TAG);
		notification.tickerText = musicList.get(currentMusic).getTitle();
		// 设置标题
		notification.contentView.setTextViewText(R.id.musicName, musicList.get(currentMusic).getTitle());
		// 设置信息
		notification.contentView.setTextViewText(R.id.musicSong, musicList.get(currentMusic).getAlbum() == null ? ""
				: musicList.get(currentMusic).getAlbum());

		// 更新notification
		nm.notify(NOTIFIATION_TAG, notification);

	}

	/**
	 * Pauses the player but leaves isPause false. A later same-index play therefore reloads the
	 * track: after command 7, command 3 with the current index calls playNewMusic from position 0.
	 */
	private void stop() {
		mediaPlayer.pause();
		isPlaying = false;
		preferences.edit().putBoolean("isPalying", isPlaying).commit();
	}

	/**
	 * From the Next button, single-loop mode asks play for the same index while it plays, so the
	 * track restarts only if isTestPlaying is set. In sequence mode with 4 tracks at index 3, 3+1
	 * == 4 shows the toast; list-loop mode goes from 3 to 0.
	 */
	private void playNext() {
		switch (currentMode) {
		case MODE_ONE_LOOP:
			play(currentMusic, 0);
			break;
		case MODE_SEQUENCE:
			if (currentMusic + 1 == musicList.size()) {
				Toast.makeText(this, "No more song.", Toast.LENGTH_SHORT).show();
			} else {
				play(currentMusic + 1, 0);
			}
			break;

		case MODE_ALL_LOOP:
			if (currentMusic + 1 == musicList.size()) {
				play(0, 0);
			} else {
				play(currentMusic + 1, 0);
			}
			break;

		case MODE_RANDOM:
			play(getRandomPosition(), 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Mirrors playNext: list-loop mode wraps from index 0 to size-1, and sequence mode stops at 0
	 * with a toast.
	 */
	private void playPrevious() {
		switch (currentMode) {
		case MODE_ONE_LOOP:
			play(currentMusic, 0);
			break;

		case MODE_SEQUENCE:
			if (currentMusic - 1 < 0) {
				Toast.makeText(this, "No previous song.", Toast.LENGTH_SHORT).show();
			} else {
				play(currentMusic - 1, 0);
			}
			break;

		case MODE_ALL_LOOP:
			if (currentMusic - 1 < 0) {
				play(musicList.size() - 1, 0);
			} else {
				play(currentMusic - 1, 0);
			}
			break;

		case MODE_RANDOM:
			play(getRandomPosition(), 0);
			break;

		default:
			break;
		}
	}

	/**
	 * No range check is made here; a value outside 0 to 3 disables automatic track changes until
	 * changeMode or setMode replaces it.
	 */
	public void setMode(int mode) {
		currentMode = mode;
	}

	/**
	 * Returned as a String because callers put it straight into string intent extras.
	 */
	public String isPlaying() {
		return isPlaying ? "true" : "false";
	}

	/**
	 * Sends both values at once, bypassing the Handler, so a screen that just opened can sync.
	 */
	public void notifyActivity() {
		toUpdateCurrentMusic();
		toUpdateDuration();
	}

	/**
	 * Wraps 3 to 0, and an out-of-range 7 becomes (7+1)%4 = 0. This method keeps the new mode only
	 * in memory.
	 */
	public void changeMode() { // 循环转换currentMode值
		currentMode = (currentMode + 1) % 4;
		Log.v(TAG, "[NatureBinder] changeMode : " + currentMode);
	}

	/**
	 * progress is in seconds, so 75 becomes 75000 ms; values above 2147483 overflow int.
	 */
	public void changeProgress(int progress) {
		if (mediaPlayer != null) {

			currentPosition = progress * 1000;
			if (isPlaying) {
				mediaPlayer.seekTo(currentPosition);
			} else {
				// A paused track goes on from the chosen position.
				if (isPause) {
					mediaPlayer.seekTo(currentPosition);
				}
				// When nothing is loaded or paused, play loads the current track and the prepared
				// listener starts it at currentPosition.
				play(currentMusic, currentPosition);
			}

		}
	}

	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * The flag makes play pause a playing track. Otherwise play resumes a paused track or loads
	 * the current one from the start.
	 */
	class PlayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(NATURE_PLAY_NOTIFI)) {
				setClickPlayButton(true);
				play(currentMusic, 0);

			}
		}
	}

	/**
	 * Moves on according to the current mode, the same as command 2.
	 */
	class NextReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(NATURE_NEXT_NOTIFI)) {
				System.out.println("start click next");
				playNext( );
			}
		}
	}

	/**
	 * Clears all of this app's notifications and then ends the whole process.
	 */
	class ExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(NATURE_EXIT_NOTIFI)) {
				System.out.println("exit");
				nm.cancelAll(); // 取消notification显示
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}
	/**
	 * The id extra is a numeric string; a missing or non-numeric id throws NumberFormatException.
	 * Ids without a case, such as 6, are ignored.
	 */
	class Receiver extends BroadcastReceiver{

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (Integer.parseInt(intent.getStringExtra("id"))) {
	  	case 1:
	  		 // Replaces the list without changing currentMusic, so the index now points into the
	  		 // new list; the notification keeps the old title until the next track loads.
	  		 setMusicList((List<Music>) intent.getSerializableExtra("mMusicInfo"));
	  		 
	  		break;
	  	case 2:
	  		playNext();
	  		
	  		break;
	  	case 3:
	  		
	  		// The index arrives as a string; the current index goes through play's same-track
	  		// rules.
	  		play(Integer.parseInt(intent.getStringExtra("currentMusic")), 0);
	  		break;

	  	case 4:
	  		setTestPlaying(intent.getStringExtra("isTestPlaying"));
	  		
	  		break;
	  	case 5:
	  		setMode(Integer.parseInt(intent.getStringExtra("playMode")));
	  		break;
	  	case 7:
	  		stop();
	  		break;
	  	case 8:
	  		notifyActivity();
	  		break;
	  	case 9:
	  		changeMode();
	  		break;
	  		
	  	case 10:
	  		playPrevious();
	  		break;
	  		
	  	case 11:
	  		// Only arms the flag: the next play call pauses a playing track, and play clears the
	  		// flag again.
	  		setClickPlayButton(true);
	  		break;
	  	case 12:
	  		changeProgress(Integer.parseInt(intent.getStringExtra("progress")));
	  		break;
	  	default:
	  		break;
	  	}
			

		}
		
	}
	// 定义枚举类将播放的模式转换过来
	public enum PlayMode {
		/**
		 * Codes match the int mode constants above.
		 */
		MODE_ONE_LOOP(0, "单曲循环"), MODE_ALL_LOOP(1, "列表循环"), MODE_RANDOM(2, "随机播放"), MODE_SEQUENCE(3, "顺序播放");

		public int playMode;
		public String playModeText;

		private PlayMode(int playMode, String playModeText) {
			this.playMode = playMode;
			this.playModeText = playModeText;
		}

		/**
		 * Returns null for any value outside 0 to 3, so toPlayMode(4) gives null.
		 */
		public static PlayMode toPlayMode(int playMode) {
			PlayMode value = null;
			switch (playMode) {

			case 0:
				value = MODE_ONE_LOOP;
				break;
			case 1:
				value = MODE_ALL_LOOP;
				break;
			case 2:
				value = MODE_RANDOM;
				break;
			case 3:
				value = MODE_SEQUENCE;
				break;
			}
			return value;
		}
	}
}
