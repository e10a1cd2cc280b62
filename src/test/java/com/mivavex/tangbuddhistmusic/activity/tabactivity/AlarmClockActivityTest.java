/*
 * Exercises alarm clocks through the activity's wheels and list and through AlarmClockManager,
 * checking results in AlarmClockDao and in the shadow AlarmManager. The first test resets the
 * DAO's static database so it starts empty, adds the same time twice, then deletes through the
 * context menu handler. The second schedules one id twice and reads the extra saved in the pending
 * intent. Times are computed from the current clock, so all hours used are relative to now.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.dao.AlarmClockDao;
import com.mivavex.tangbuddhistmusic.manager.AlarmClockManager;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.uhuoban.adapters.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockActivityTest {

	// An alarm set on the wheels is stored, scheduled and listed; an overlap is refused; delete undoes it.
	@Test
	public void addRefuseOverlapAndDelete() throws Exception {
		// Clears the DAO's static database handle so getInstance opens a fresh one for this test's
		// application.
		Field f = AlarmClockDao.class.getDeclaredField("sTimingDB");
		f.setAccessible(true);
		f.set(null, null);
		final AlarmClockActivity a = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		ListView list = (ListView) a.findViewById(R.id.timing_list_view);
		// Two hours ahead, wrapped past midnight: at 23 o'clock this gives 1.
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
		// The second pass picks the same hour and minute, which the activity refuses as an
		// overlap.
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.add_timing).performClick();
			((WheelView) a.findViewById(R.id.hour)).setCurrentItem(hour);
			((WheelView) a.findViewById(R.id.minute)).setCurrentItem(30);
			a.findViewById(R.id.finish).performClick();
		}
		assertEquals("时间段内有重复,请重新设置!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, AlarmClockDao.getInstance(a).selectAll().size());
		// One stored alarm yields two scheduled alarms; the earlier trigger is the start time
		// checked below.
		assertEquals(2, alarms.getScheduledAlarms().size());
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(Math.min(alarms.getScheduledAlarms().get(0).triggerAtTime,
				alarms.getScheduledAlarms().get(1).triggerAtTime));
		// Compared as text without zero padding, so hour 9 gives "9:30".
		assertEquals(hour + ":30", start.get(Calendar.HOUR_OF_DAY) + ":" + start.get(Calendar.MINUTE));
		// Menu info naming list position 0; the anonymous RoboMenuItem with id 0 hands it to
		// onContextItemSelected.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		a.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		// Deleting removes the row, the stored alarm and both scheduled alarms.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, AlarmClockDao.getInstance(a).selectAll().size());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	// A start time from days ago goes to its next hour and minute after now; an id scheduled again
	// carries its new settings to the receiver.
	@Test
	public void managerSchedulesTheNextTimeWithTheNewestSettings() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		long day = 24 * 60 * 60 * 1000L;
		// Start is now minus 3 days and 1 hour, so its clock time is an hour before now and its
		// next occurrence is about 23 hours ahead, inside (now, now + day].
		AlarmClockActivity.AlarmClock old = new AlarmClockActivity.AlarmClock(now - 3 * day - 60 * 60 * 1000L, 0,
				NatureService.PlayMode.MODE_RANDOM).setId(5);
		AlarmClockManager.getInstance().setAlarmClock(app, old);
		long at = alarms.getScheduledAlarms().get(0).triggerAtTime;
		assertTrue(at > now && at <= now + day);

		// The same id 5 is scheduled again, half a day ahead, with a different mode.
		AlarmClockManager.getInstance().setAlarmClock(app, new AlarmClockActivity.AlarmClock(now + day / 2, 0,
				NatureService.PlayMode.MODE_ONE_LOOP).setId(5));
		// Still one alarm: scheduling an id again replaces its earlier alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The pending intent keeps the intent it was built from; its serialized extra must be the
		// newer clock, with MODE_ONE_LOOP.
		AlarmClockActivity.AlarmClock sent = (AlarmClockActivity.AlarmClock) shadowOf(
				alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getSerializableExtra("ALARM_CLOCK_EXTRA");
		assertEquals(NatureService.PlayMode.MODE_ONE_LOOP, sent.getPlayMode());
	}
}
