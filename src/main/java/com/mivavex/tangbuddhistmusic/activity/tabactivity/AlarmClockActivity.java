/*
 * Lets the user schedule playback alarms. Two wheels pick the hour and minute, and two tappable
 * rows open dialogs that pick a stop delay and a play mode. The finish button turns these choices
 * into an AlarmClock. The alarm list comes from the application object, is shown through an
 * adapter, and offers a delete item on long press. A new alarm is rejected if it overlaps any
 * listed one; otherwise it is added to the list, stored through the DAO, and handed to the manager
 * with the stored id. Deleting undoes those three steps.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.BaseActivity;
import com.mivavex.tangbuddhistmusic.adapter.AlarmClockAdapter;
import com.mivavex.tangbuddhistmusic.dao.AlarmClockDao;
import com.mivavex.tangbuddhistmusic.manager.AlarmClockManager;
import com.mivavex.tangbuddhistmusic.services.BundleApplication;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.FontUtils;
import com.mivavex.tangbuddhistmusic.utils.LogUtils;
import com.uhuoban.adapters.NumericWheelAdapter;
import com.uhuoban.adapters.WheelView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlarmClockActivity extends BaseActivity implements
		View.OnClickListener {
	private AlarmClockManager mAlarmClockManager;
	private AlarmClockDao mTimingDB;

	private WheelView mHour, mMinute;
	private TextView mStopTime, mPlayMode;
	private View mShowAlarmView, mSetAlarmView, mFinishView;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alarm_clock);
		initInstance();
		initWidget();
	}

	private AlarmClockAdapter mAlarmClockAdapter;

	/**
	 * Must run before initWidget, which attaches mAlarmClockAdapter to the list view. The adapter
	 * is built over the list taken from the application; setAlarm and the delete handler change
	 * that list directly and then call notifyDataSetChanged.
	 */
	private void initInstance() {
		mAlarmClockManager = AlarmClockManager.getInstance();
		mTimingDB = AlarmClockDao.getInstance(getApplicationContext());
		mAlarmClocks = ((BundleApplication) getApplication()).getAlarmClocks();
		mAlarmClockAdapter = new AlarmClockAdapter(mAlarmClocks, this);
	}

	private void initWidget() {
		mShowAlarmView = findViewById(R.id.show_alarm_view);
		mSetAlarmView = findViewById(R.id.set_alarm_view);
		mHour = (WheelView) findViewById(R.id.hour);
		// The hour wheel spans 0–23, so its item index equals the hour of day. The minute wheel
		// spans 0–59, shows two digits and wraps around, so its index equals the minute. onClick
		// reads both indexes directly as time fields.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23);
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		mHour.setViewAdapter(hourAdapter);

		mMinute = (WheelView) findViewById(R.id.minute);
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59,
				"%02d");
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.text);
		mMinute.setViewAdapter(minAdapter);
		mMinute.setCyclic(true);

		// The wheels start one minute ahead of now. For example, at 21:59 the add rolls over to
		// 22:00, so the wheels show 22 and 00.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.add(Calendar.MINUTE, 1);
		mHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		mMinute.setCurrentItem(calendar.get(Calendar.MINUTE));

		// The click listener goes on the parent of each label, and onClick matches those parents
		// by R.id.stop_time_parent and R.id.play_mode_parent.
		mStopTime = (TextView) findViewById(R.id.stop_time);
		((ViewGroup) mStopTime.getParent()).setOnClickListener(this);

		mPlayMode = (TextView) findViewById(R.id.play_mode);
		((ViewGroup) mPlayMode.getParent()).setOnClickListener(this);

		TextView title=(TextView) findViewById(R.id.bt_dingshi);
		title.setText("定时");
		mFinishView = findViewById(R.id.finish);
		mFinishView.setOnClickListener(this);
		// 设置字体
		FontUtils.setButtonFont(this, title);
		findViewById(R.id.add_timing).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.timing_list_view);
		mListView.setAdapter(mAlarmClockAdapter);
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(mListView);
		
	}

	/**
	 * These labels serve both as dialog items and as keys of the two maps below. The text written
	 * into mStopTime and mPlayMode is what the finish branch looks up, so a label changed here
	 * must match its map key.
	 */
	private final String[] STOP_TIME = { "15分钟以后", "30分钟以后", "60分钟以后", "不停止" };
	private final String[] PLAY_MODE = { "列表循环", "单曲循环", "随机播放" };
	/**
	 * Delays are in milliseconds: 15 * 60 * 1000 = 900000 for fifteen minutes. 0 means no stop
	 * time.
	 */
	private final Map<String, Long> STOP_TIME_MAP = new HashMap<String, Long>() {
		private static final long serialVersionUID = 827296602152972269L;

		{
			put(STOP_TIME[0], 15 * 60 * 1000l);
			put(STOP_TIME[1], 30 * 60 * 1000l);
			put(STOP_TIME[2], 60 * 60 * 1000l);
			put(STOP_TIME[3], 0l);
		}

	};

	private final Map<String, NatureService.PlayMode> PLAY_MODE_MAP = new HashMap<String, NatureService.PlayMode>() {
		private static final long serialVersionUID = -3318003453046163561L;

		{
			put(PLAY_MODE[0], NatureService.PlayMode.MODE_ALL_LOOP);
			put(PLAY_MODE[1], NatureService.PlayMode.MODE_ONE_LOOP);
			put(PLAY_MODE[2], NatureService.PlayMode.MODE_RANDOM);
		}

	};

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		int index = -1;
		switch (v.getId()) {
		case R.id.finish:
			LogUtils.e("ALARM_LOG", mHour.getCurrentItem() + "点"
					+ mMinute.getCurrentItem() + "分");
			// The start time uses today's date with the chosen hour and minute and seconds
			// cleared. A time earlier than now is not moved to the next day here.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, mHour.getCurrentItem());
			calendar.set(Calendar.MINUTE, mMinute.getCurrentItem());
			calendar.set(Calendar.SECOND, 0);
			Long afterTime = STOP_TIME_MAP.get(mStopTime.getText().toString());
			NatureService.PlayMode playMode = PLAY_MODE_MAP.get(mPlayMode.getText()
					.toString());

			long startTime = calendar.getTimeInMillis();
			// Example: 08:30 with 30分钟以后 gives stopTime = startTime + 1800000, that is 09:00. With
			// 不停止 the stopTime stays 0.
			long stopTime = afterTime == 0l ? 0l : startTime + afterTime;
			// Any overlap aborts before anything is stored. Because containsTime returns true
			// whenever the new stopTime is 0, a no-stop alarm is accepted only while the list is
			// empty.
			for (AlarmClock alarmClock : mAlarmClocks) {
				if (alarmClock.containsTime(startTime, stopTime)) {
					Toast.makeText(this, "时间段内有重复,请重新设置!", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}
			setAlarm(startTime, stopTime, playMode);
		
			// The screen switches back to the list only after the alarm is saved; add_timing does
			// the reverse switch.
			mFinishView.setVisibility(View.GONE);
			mSetAlarmView.setVisibility(View.GONE);
			mShowAlarmView.setVisibility(View.VISIBLE);

			break;
		case R.id.add_timing:
			mFinishView.setVisibility(View.VISIBLE);
			mShowAlarmView.setVisibility(View.GONE);
			mSetAlarmView.setVisibility(View.VISIBLE);
			break;
		case R.id.stop_time_parent:
			builder.setTitle("停止时间");
			// The search result is passed as the dialog's checked item. Choosing an item writes
			// its label into mStopTime, which the finish branch reads later.
			index = Arrays.binarySearch(STOP_TIME, mStopTime.getText()
					.toString());
			builder.setSingleChoiceItems(STOP_TIME, index, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mStopTime.setText(STOP_TIME[which]);
					Toast.makeText(AlarmClockActivity.this, STOP_TIME[which], Toast.LENGTH_SHORT).show();
				}
			});
			builder.show();
			break;

		case R.id.play_mode_parent:
			builder.setTitle("播放模式");
			// Same pattern as the stop-time dialog: the chosen label goes into mPlayMode for the
			// finish branch to map to a PlayMode.
			index = Arrays.binarySearch(PLAY_MODE, mPlayMode.getText()
					.toString());
			
			builder.setSingleChoiceItems(PLAY_MODE, index,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mPlayMode.setText(PLAY_MODE[which]);
							Toast.makeText(AlarmClockActivity.this, PLAY_MODE[which], Toast.LENGTH_SHORT).show();
						}
					});
			builder.show();
			break;
		}
	}

	private List<AlarmClock> mAlarmClocks;

	/**
	 * The list, adapter, DAO and manager are updated in that order. The DAO receives a separate
	 * instance with the same times and mode. The in-list instance gets the id returned by insert
	 * through setId, which returns that same object, so the manager schedules it with the stored
	 * id.
	 */
	public void setAlarm(long startTime, long stopTime, NatureService.PlayMode playMode) {
		AlarmClock alarmClock=new AlarmClock(startTime, stopTime, playMode);
		mAlarmClocks.add(alarmClock);
		mAlarmClockAdapter.notifyDataSetChanged();
		int _id=mTimingDB.insert(new AlarmClock(startTime, stopTime, playMode));
		Log.e("ALARM_LOG", " 插入的ID "+_id);
		mAlarmClockManager.setAlarmClock(this, alarmClock.setId(_id));
	}

	/**
	 * One alarm, with times in epoch milliseconds. A stopTime of 0 marks an alarm that has no stop
	 * time, and _id stays 0 until setId is called.
	 */
	public static class AlarmClock implements Serializable {
		private static final long serialVersionUID = 1L;
		private int _id;
		private long startTime;
		private long stopTime;
		private NatureService.PlayMode playMode;

		public AlarmClock(long startTime, long stopTime, NatureService.PlayMode playMode) {
			this.startTime = startTime;
			this.stopTime = stopTime;
			this.playMode = playMode;
		}

		public AlarmClock setId(int _id) {
			this._id = _id;
			return this;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setStopTime(long stopTime) {
			this.stopTime = stopTime;
		}

		public void setPlayMode(NatureService.PlayMode playMode) {
			this.playMode = playMode;
		}

		public int getId() {
			return _id;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getStopTime() {
			return stopTime;
		}

		public NatureService.PlayMode getPlayMode() {
			return playMode;
		}

		/**
		 * Returns true when stopTime is 0, or when either end of one range falls inside the other
		 * with the ends included. Example: an existing 08:00–08:30 alarm and a new 08:30–08:45 one
		 * share 08:30, so they count as overlapping.
		 */
		public boolean containsTime(long startTime, long stopTime) {
			return (stopTime == 0) || (startTime >= this.startTime && startTime <= this.stopTime)
					|| (stopTime >= this.startTime && stopTime <= this.stopTime)
					|| (this.startTime >= startTime && this.startTime <= stopTime)
					|| (this.stopTime >= startTime && this.stopTime <= stopTime);
		}
	}
	
	/** 添加上下文菜单 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 0 is the case that onContextItemSelected handles.
		menu.add(0, 0, 0, "删除");
	}

	/** 监听上下文菜单 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case 0:
			// The removed entry is cancelled with the manager, the list view is refreshed, and the
			// entry is deleted through the DAO.
			AlarmClock alarmClock=mAlarmClocks.remove((int)info.id);
			mAlarmClockManager.cancelAlarmClock(this, alarmClock);
			mAlarmClockAdapter.notifyDataSetChanged();
			mTimingDB.delete(alarmClock);
			break;
		}

		return super.onContextItemSelected(item);
	}
}
