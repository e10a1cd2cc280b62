/*
 * Reads the AlarmClock that the start alarm carries in "ALARM_CLOCK_EXTRA" and sends two
 * broadcasts from the application context, in this order: id "5" with the alarm's play mode, then
 * id "3" with currentMusic "0". A stop alarm looks up a stored play flag in the "isPlay"
 * preferences and sends a broadcast only when that flag is set.
 */
package com.mivavex.tangbuddhistmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mivavex.tangbuddhistmusic.activity.tabactivity.AlarmClockActivity;
import com.mivavex.tangbuddhistmusic.services.BundleApplication;

/**
 * Turns the start and stop alarm actions into "com.xiazdong" broadcasts, each carrying a command
 * string in "id".
 */
public final class AlarmClockReceiver extends BroadcastReceiver {

    private Intent intent;

    private SharedPreferences playStatePreferences;


    @Override
    public void onReceive(Context mContext, Intent intent) {
        // One Intent is reused for every send in a call, so each broadcast keeps the extras added
        // before it; the id "3" broadcast still carries playMode.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.xiazdong");
        String action = intent.getAction();
        BundleApplication musicApp = (BundleApplication) mContext.getApplicationContext();
        // Read on every call, but only the stop branch uses it.
        playStatePreferences = musicApp.getSharedPreferences("isPlay", Context.MODE_PRIVATE);
        if ("com.jdoe.app.ACTION_START_ALARM_CLOCK".equals(action)) {
            Log.e("JDOE", "闹钟启动 From Receiver");
            //获取闹钟对象
            AlarmClockActivity.AlarmClock ac = (AlarmClockActivity.AlarmClock) intent.getSerializableExtra(
                    "ALARM_CLOCK_EXTRA");
            // With no alarm object there is no play mode to send, so nothing is broadcast.
            if (ac == null) {
                return;
            }
            broadcastIntent.putExtra("id", "5");
            broadcastIntent.putExtra("playMode", "" + ac.getPlayMode().playMode);
            musicApp.sendBroadcast(broadcastIntent);
            broadcastIntent.putExtra("id"  , "3");
            broadcastIntent.putExtra("currentMusic", "" + 0);
            musicApp.sendBroadcast(broadcastIntent);
        } else if ("com.jdoe.app.ACTION_STOP_ALARM_CLOCK".equals(action)) {
            Log.e("JDOE", "闹钟停止  From Receiver");
            // Reads key "isPalying" from the "isPlay" preferences. Id "7" is sent only when the
            // key is true, i.e. the music plays.
            if (playStatePreferences.getBoolean("isPalying", false)) {
                broadcastIntent.putExtra("id" , "7");
                musicApp.sendBroadcast(broadcastIntent);
            }
        }
    }
}
