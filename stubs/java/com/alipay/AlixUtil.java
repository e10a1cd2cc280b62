// Stand-in for the Alipay payment helper com.alipay.AlixUtil (not served here). Payment is not
// rebuilt: the constructor's payment answers unpaid (6001), unless a test has called setPaid(true)
// (9000).
package com.alipay;

import android.app.Activity;

public class AlixUtil {

	private static boolean paid;

	public interface Callback {
		void callback(int tradeStatus);
	}

	/** For tests only: whether payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public AlixUtil(String subject, int price, Activity activity, Callback callback) {
		callback.callback(paid ? 9000 : 6001);
	}
}
