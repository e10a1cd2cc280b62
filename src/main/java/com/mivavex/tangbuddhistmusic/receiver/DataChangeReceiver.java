/*
 * On each broadcast, checks whether the 12-hour clock reads 07:00 and, if so, posts a message to a
 * Handler. The Handler shows a notification with the morning text for AM and the evening text
 * otherwise. The notification uses the launcher icon, plays the default sound, closes itself when
 * tapped and opens TabHostActivity. Every notification uses id 0, so a newer one replaces one
 * still on screen.
 */
package com.mivavex.tangbuddhistmusic.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.tabactivity.TabHostActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataChangeReceiver extends BroadcastReceiver{

	private Context mContext;
	
	/**
	 * Message 1 shows the morning text and message 2 the evening text; any other value shows
	 * nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendYCMessage("时时觉悟，念念为众生，美好一天从早课开始");
				break;
			case 2:
				sendYCMessage("在佛音中静思，暮色中反思自己的一天\t另外，用户听音乐时，鼓励用户分享出去，可以滚动文字\t分享佛音吧，布施音乐传佛得殊胜福报，肢体适悦\u00a0，远离嗔恚");
			default:
			}
		};
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// The same field is later set to a date pattern by sendYCMessage, so the time pattern is
		// built again on each call.
		sdformat = new SimpleDateFormat("hh:mm");
		Date nowDate = new Date(System.currentTimeMillis());
		String nowTime = sdformat.format(nowDate);
		Calendar calendar = Calendar.getInstance();
		int amORpm = calendar.get(Calendar.AM_PM);
		// "hh" is a 12-hour format, so this matches both 7 AM and 7 PM at any second of that
		// minute. AM_PM equal to AM picks the morning text, and anything else picks the evening
		// text.
		if (nowTime.equals("07:00")) {
			if (amORpm == Calendar.AM) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}
	
	private SimpleDateFormat sdformat;
	private void sendYCMessage(String text) {
		sdformat = new SimpleDateFormat("yyyy年MM月dd日");
		sdformat.format(new Date(System.currentTimeMillis()));
		NotificationManager nManager = (NotificationManager)
				mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,"佛音阁", 
				System.currentTimeMillis());
		Intent intent=new Intent(mContext,TabHostActivity.class);
		// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                                                                0, intent, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(mContext, "佛音阁", text, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults=Notification.DEFAULT_SOUND;
		nManager.notify(0, notification);
	}
	
}
