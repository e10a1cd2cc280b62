/*
 * Receives callbacks from the purchase SDK and turns each result code into a line of text. The
 * init result goes into a message with what 10000, sent to iapHandler. Billing, query and
 * unsubscribe results are printed to standard output and then close the donation screen's progress
 * dialog. The constructor casts its Activity to DonationActivity, so callers must pass one. The
 * before/after apply and download callbacks do nothing.
 */
package com.mivavex.mm;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.mivavex.tangbuddhistmusic.activity.DonationActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private DonationActivity context;

	public IAPListener(Activity context, IAPHandler iapHandler) {
		super();
		// Throws ClassCastException if the activity passed in is not a DonationActivity.
		this.context = (DonationActivity) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(int code) {

		Log.d(TAG, "Init finish, status code = " + code);
		// The text built below travels in message.obj, and sendToTarget delivers the message to
		// iapHandler.
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);

		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {

		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：" + "订购成功";
		iapHandler.obtainMessage(10001);

		// Codes 102, 104 and 1001 keep the success text and append details. For example, code 102
		// with only "OrderId" set to A1 gives "订购结果：订购成功,OrderID ： A1". Any other code replaces
		// the text with Purchase.getReason(code).
		switch (code) {
		case 102:
		case 104:
		case 1001:

			// A null map leaves just the success text.
			if (arg1 != null) {

				// Each field is appended only when it is present and not blank after trimming.
				// Values are cast to String, so a non-String value throws.
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {

					result += ",剩余时间 ： " + leftday;
				}

				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {

					result += ",OrderID ： " + orderID;
				}

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {

					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {

					result += ",tradeID:" + tradeID;
				}
				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {

					result += ",ORDERTYPE:" + ordertype;
				}
			}
			break;

		default:

			result = "订购结果：" + Purchase.getReason(code);
			break;
		}

		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);

		iapHandler.obtainMessage(10002);

		String result = "查询成功,该商品已购买";

		// Only 101 counts as purchased, and on that path the map is read directly, so it must not
		// be null.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result += ",剩余时间 ： " + leftday;
			}
			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {

				result += ",OrderID ： " + orderID;
			}
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {

				result += ",Paycode:" + paycode;
			}

		}

		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		// Unsubscribe has no success branch: the reason text is always used.
		String result = "退订结果：" + Purchase.getReason(code);

		System.out.println(result);
		context.dismissProgressDialog();
	}
}
