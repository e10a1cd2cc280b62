/*
 * Runs the reminder service and fakes the time of day by shifting the default time zone, then
 * sends minute ticks and reads the notice text. A notice is posted only at 07:00 and 19:00, and
 * only while the service is alive.
 */
package com.mivavex.tangbuddhistmusic.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RemindServiceTest {

	/**
	 * Captured at construction and restored after each test, because the test rewrites the
	 * JVM-wide default.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Moves the default zone so that the wall clock now reads hour:minute, then ticks. */
	private String tickAt(Application app, NotificationManager nm, int hour, int minute) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Minutes from UTC to the wanted time, kept within 0..1439. For 07:00 at 10:30 UTC: (420 -
		// 630) % 1440 = -210; adding 1440 gives 1230, so GMT+20:30, and 10:30 plus 20:30 reads
		// 07:00.
		int offset = ((hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440) % 1440;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
		// Cleared so a tick that posts nothing returns null instead of the earlier notice.
		nm.cancelAll();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(nm).getNotification(0);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	// While the service runs, a tick at 07:00 posts the morning notice, at 19:00 the evening one.
	@Test
	public void ticksPostTheMorningAndEveningNotices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ServiceController<RemindService> service = Robolectric.buildService(RemindService.class).create();
		// If the UTC minute rolled between computing the offset and the service reading the clock,
		// the wanted 07:00 would read 07:01.
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(500); // stay within one minute while ticking
		}
		assertEquals("时时觉悟，念念为众生，美好一天从早课开始", tickAt(app, nm, 7, 0));
		assertEquals(true, tickAt(app, nm, 19, 0).startsWith("在佛音中静思"));
		assertEquals(null, tickAt(app, nm, 7, 1));
		service.destroy();
		assertEquals(null, tickAt(app, nm, 7, 0));
	}
}
