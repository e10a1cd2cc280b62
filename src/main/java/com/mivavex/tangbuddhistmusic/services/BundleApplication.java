package com.mivavex.tangbuddhistmusic.services;

import android.app.Application;

import com.mivavex.tangbuddhistmusic.activity.tabactivity.AlarmClockActivity;
import com.mivavex.tangbuddhistmusic.dao.AlarmClockDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The app: sets up the image loader once, and holds the one alarm list that the timer screens
 * share, loaded from the Timing table.
 */
public class BundleApplication extends Application {

	private List<AlarmClockActivity.AlarmClock> mAlarmClocks;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public List<AlarmClockActivity.AlarmClock> getAlarmClocks() {
		if (mAlarmClocks == null) {
			mAlarmClocks = AlarmClockDao.getInstance(this).selectAll();
		}
		return mAlarmClocks;
	}
}
