/*
 * Only writes a log line on any broadcast it gets; it reads nothing from the intent.
 */
package com.mivavex.tangbuddhistmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context mContext, Intent intent) {
        Log.e("JDOE", "Yes, i'am boot");
    }
}
