/*
 * Shows a dialog-style screen with no title bar and two buttons. Cancel only closes it. Confirm
 * opens this app's store page through a market: URI, writes 15 under the key "count" in the
 * private "count" preferences, and closes.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alterix.sound.R;

public class DialogpjActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dailogpjactivity);
		
		findViewById(R.id.bt_pj_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bt_pl_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences  preferences = getSharedPreferences("count",MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The store is launched in its own task, separate from this dialog's.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With no app able to handle market: links, the exception is caught and printed,
				// so the dialog still closes.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) { // no app store on the device
					e.printStackTrace();
				}
				// Written whether or not the store opened; commit saves it synchronously before
				// finish.
				editor.putInt("count", 15);
				editor.commit();
				finish();
			}
		});
	}

}
