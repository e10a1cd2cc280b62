/*
 * Drives the screen behind the last tab. When created, it starts the reminder service. Turning its
 * toggle off stops that service, and the next instance remembers the off state. Each menu row
 * starts its own screen or intent. Service and activity starts are read, in order, from the
 * application shadow's queues.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.HostShims;
import com.mivavex.tangbuddhistmusic.activity.AboutActivity;
import com.mivavex.tangbuddhistmusic.activity.BuShisActivity;
import com.mivavex.tangbuddhistmusic.activity.DonationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShims.ImplicitServices.class)
public class OtherActivityTest {

	// The switch starts/stops the reminder service and is remembered; each row opens its screen.
	@Test
	public void switchAndMenuRows() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		OtherActivity a = Robolectric.buildActivity(OtherActivity.class).setup().get();
		// A fresh instance shows the toggle on and has already started the service.
		assertEquals("com.demo.SERVICE_DEMO", app.getNextStartedService().getAction());
		ToggleButton toggle = (ToggleButton) a.findViewById(R.id.mTogBtn);
		assertTrue(toggle.isChecked());
		toggle.setChecked(false);
		assertEquals("com.demo.SERVICE_DEMO", app.getNextStoppedService().getAction());
		// The started queue is cleared so the null check below proves the second instance started
		// nothing once the toggle was saved off.
		app.clearStartedServices();
		a = Robolectric.buildActivity(OtherActivity.class).setup().get();
		assertFalse(((ToggleButton) a.findViewById(R.id.mTogBtn)).isChecked());
		assertNull(app.getNextStartedService());

		ListView list = (ListView) a.findViewById(R.id.other_list_view);
		String[] opens = { DonationActivity.class.getName(), AlarmClockActivity.class.getName(),
				BuShisActivity.class.getName(), Intent.ACTION_CHOOSER, Intent.ACTION_VIEW,
				AboutActivity.class.getName() };
		for (int i = 0; i < opens.length; i++) {
			// Rows are clicked at positions 1 to 6. An explicit intent is compared by its
			// component class, and any other intent by its action, so the chooser and view rows
			// are matched by action.
			list.performItemClick(null, i + 1, i + 1);
			Intent next = app.getNextStartedActivity();
			assertEquals(opens[i], next.getComponent() != null ? next.getComponent().getClassName()
					: next.getAction());
		}
		// Position 4 is the chooser row again. It also stores the greeting under replies in the
		// preferences file read below, and the same text travels inside the wrapped intent.
		list.performItemClick(null, 4, 4);
		String greeting = "您好，欢迎向产品经理提出您的宝贵意见!\n";
		assertEquals(greeting, a.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE).getString("replies", ""));
		assertEquals(greeting, app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
				.getStringExtra(Intent.EXTRA_TEXT));
	}
}
