package com.mivavex.tangbuddhistmusic.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.mivavex.tangbuddhistmusic.receiver.DataChangeReceiver;

/**
 * The reminder service that OtherActivity's switch starts and stops: while it runs,
 * DataChangeReceiver gets the minute ticks and posts the 07:00 notices.
 */
public class RemindService extends Service {

	private DataChangeReceiver mReceiver = new DataChangeReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
