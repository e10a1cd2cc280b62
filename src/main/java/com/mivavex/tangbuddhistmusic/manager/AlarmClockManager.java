package com.mivavex.tangbuddhistmusic.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import com.mivavex.tangbuddhistmusic.activity.tabactivity.AlarmClockActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AlarmClockManager {

    private static AlarmClockManager instance;

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), so both the start alarm and the
     * stop alarm repeat daily.
     */
    private static long repeatInterval = 24 * 60 * 60 * 1000;
    /**
     * 设置单例
     */
    private AlarmClockManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AlarmClockManager getInstance() {
        if (instance == null) {
            instance = new AlarmClockManager();
        }
        return instance;
    }

    /**
     * 设置定时闹钟
     *
     * @param mContext
     * @param ac
     */
    public void setAlarmClock(Context mContext, AlarmClockActivity.AlarmClock ac) {
        //如果设置的闹钟时间小于当前时间，就设置第二天的这个闹钟时间
        if (new Date(ac.getStartTime()).before(new Date(System.currentTimeMillis()))) {
            // A start time already in the past is moved to the next time its stored hour and
            // minute come round, with seconds 0: today if that is still ahead, else tomorrow. For
            // example, 08:30 on the 5th, checked at 09:00 on the 5th or the 9th, becomes 08:30 on
            // the next day.
            Time time = new Time();
            time.set(ac.getStartTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, time.hour);
            calendar.set(Calendar.MINUTE, time.minute);
            calendar.set(Calendar.SECOND, 0);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            //更新闹钟对象的时间
            ac.setStartTime(calendar.getTimeInMillis());
            // A stop time of 0 means there is no stop alarm. It reuses the shifted calendar, so it
            // lands on the same day as the new start.
            if (ac.getStopTime() != 0) {
                time.set(ac.getStopTime());
                calendar.set(Calendar.HOUR_OF_DAY, time.hour);
                calendar.set(Calendar.MINUTE, time.minute);
                ac.setStopTime(calendar.getTimeInMillis());// 这启动时间和结束时间的year,month,day是同一天
            }
        }
        //实例化AlarmManager 
        AlarmManager alarmManager = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        //描述事件动作并且使用PendingIntent包装这个动作，一遍于封装PendingIntent
        Intent startIntent = new Intent("com.jdoe.app.ACTION_START_ALARM_CLOCK");
        Log.e("JDOE", "开始时间" + timeStampToString(ac.getStartTime()));
        startIntent.putExtra("ALARM_CLOCK_EXTRA", ac);
        // An existing PendingIntent with the same action and id (extras are not compared) takes
        // this alarm's extras, so a rescheduled id starts with its new settings.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, ac.getId(), startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes wall-clock time and wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, ac.getStartTime(),
                repeatInterval, pi);
        if (ac.getStopTime() != 0) {
            Log.e("JDOE", "结束时间" + timeStampToString(ac.getStopTime()));
            //发送一个广播用于结束闹钟
            Intent stopIntent = new Intent("com.jdoe.app.ACTION_STOP_ALARM_CLOCK");
            // It shares the id with the start PendingIntent, but the different action keeps the
            // two apart.
            pi = PendingIntent.getBroadcast(mContext, ac.getId(), stopIntent, 0);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, ac.getStopTime(),
                    repeatInterval, pi);
        }
    }

    /**
     * 取消定时闹钟
     *
     * @param mContext
     * @param ac
     */
    public void cancelAlarmClock(Context mContext, AlarmClockActivity.AlarmClock ac) {
        Log.e("JDOE", "尝试取消闹钟");
        // Cancelling needs the same action and id that were used when scheduling. Extras play no
        // part in matching, and the stop alarm is cancelled whether or not one was set.
        Intent intent = new Intent("com.jdoe.app.ACTION_START_ALARM_CLOCK");
        PendingIntent sender = PendingIntent.getBroadcast(mContext,
                ac.getId(), intent, 0);
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        //取消发送广播
        intent = new Intent("com.jdoe.app.ACTION_STOP_ALARM_CLOCK");
        sender = PendingIntent.getBroadcast(mContext, ac.getId(), intent, 0);
        am.cancel(sender);
    }

    private String timeStampToString(long timeStamp) {
        return new SimpleDateFormat("yyyy dd MMM,  hh:mm a", Locale.CHINA).format(new Date(timeStamp));
    }

}
