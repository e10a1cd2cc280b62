/*
 * Takes a donation: a button picks the amount and MyDialogActivity asks for a name; for 3 or 12
 * yuan the returned name is ordered through the purchase SDK while a progress dialog shows.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alterix.sound.R;
import com.mivavex.mm.IAPHandler;
import com.mivavex.mm.IAPListener;

import mm.purchasesdk.Purchase;

/**
 * 乐施捐赠: 3 and 12 yuan are the purchase SDK's products (乐施捐赠1, 乐施捐赠2), ordered with the
 * name MyDialogActivity returns; 30 yuan is paid through Alipay by MyDialogActivity itself.
 */
public class DonationActivity extends BaseActivity implements View.OnClickListener {

	private static final String PAYCODE_1 = "YOUR_MM_PAYCODE_1";
	private static final String PAYCODE_2 = "YOUR_MM_PAYCODE_2";
	private Purchase purchase;
	private IAPListener listener;
	private ProgressDialog mProgressDialog;
	/**
	 * Kept from onClick so onActivityResult can pick the product: 3 gives PAYCODE_1, and any other
	 * value gives PAYCODE_2.
	 */
	private int price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donation_act);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.btn3).setOnClickListener(this);
		listener = new IAPListener(this, new IAPHandler(this));
		purchase = Purchase.getInstance();
		// The same listener goes to init here and to every order, so it receives both outcomes.
		purchase.init(this, listener);
	}

	public void onClick(View v) {
		// btn1 gives 3, btn2 gives 12, and any other view gives 30.
		price = v.getId() == R.id.btn1 ? 3 : v.getId() == R.id.btn2 ? 12 : 30;
		Intent intent = new Intent(this, MyDialogActivity.class);
		intent.putExtra("price", price);
		if (price == 30) {
			intent.putExtra("zifu", "0");
			startActivity(intent);
		} else {
			intent.putExtra("zifu", "1");
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No data or an empty name means nothing is ordered.
		String name = data == null ? "" : data.getStringExtra("name");
		if (name != null && !name.equals("")) {
			// Built once and reused for later orders.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("正在订购...");
			}
			mProgressDialog.show();
			purchase.order(this, price == 3 ? PAYCODE_1 : PAYCODE_2, name, listener);
		}
	}

	/**
	 * Does nothing unless the dialog exists and is showing.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
