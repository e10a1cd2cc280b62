/*
 * Asks whether to donate after a blessing: either button closes the screen, and ok first opens
 * DonationActivity.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alterix.sound.R;

/**
 * Shown after a blessing is posted: invites a donation (ok opens DonationActivity) or closes.
 */
public class LeshiQuanZhenDialog extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leshiquanzhendialog);
		findViewById(R.id.pray_bt_dialog_ok).setOnClickListener(this);
		findViewById(R.id.pray_bt_dialog_cancle).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.pray_bt_dialog_ok) {
			startActivity(new Intent(this, DonationActivity.class));
		}
		// Runs for both buttons, so after ok the donation screen takes this one's place.
		finish();
	}
}
