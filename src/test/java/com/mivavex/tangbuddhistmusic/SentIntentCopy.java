package com.mivavex.tangbuddhistmusic;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A device copies a broadcast's Intent when it is sent; Robolectric hands receivers the sender's own
 * object later, so an Intent reused for several commands would arrive with only its last extras.
 * This shadow sends a copy, as the device does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class SentIntentCopy extends ShadowContextImpl {

	@Implementation
	@Override
	protected void sendBroadcast(Intent intent) {
		super.sendBroadcast(new Intent(intent));
	}
}
