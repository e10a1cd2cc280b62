/*
 * Sends the boot-completed broadcast and checks that a receiver logs one error-level line under
 * the expected tag.
 */
package com.mivavex.tangbuddhistmusic.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootIsLogged() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// get(0) throws if nothing was logged under the tag, which fails the test before the
		// asserts.
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("JDOE").get(0);
		assertEquals(Log.ERROR, item.type);
		assertEquals("Yes, i'am boot", item.msg);
	}
}
