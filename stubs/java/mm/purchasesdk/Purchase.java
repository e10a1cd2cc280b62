// Stand-in for the mm.purchasesdk billing SDK (not served here). Billing is not rebuilt: an order
// answers unpaid, unless a test has called setPaid(true).
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	public static final int INIT_OK = 100;
	public static final int BILLING_OK = 102;
	public static final int UNPAID = 401;

	private static final Purchase instance = new Purchase();
	private static boolean paid;

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: whether orders answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case BILLING_OK:
			return "订购成功";
		default:
			return "订购未完成";
		}
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	/** Orders the product of paycode; userData goes with the order. */
	public void order(Context context, String paycode, String userData, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(UNPAID, null);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OrderId", paycode + "-" + System.currentTimeMillis());
		map.put("Paycode", paycode);
		listener.onBillingFinish(BILLING_OK, map);
	}
}
