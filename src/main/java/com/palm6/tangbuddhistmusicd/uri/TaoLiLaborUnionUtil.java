/*
 * Reports whether the active network named by the system ConnectivityManager is connected.
 */
package com.palm6.tangbuddhistmusicd.uri;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TaoLiLaborUnionUtil {

	/**
	 * Whether a network is connected.
	 */
	public static boolean getNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Without an active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
