package com.mivavex.tangbuddhistmusic.activity;

import android.app.Activity;

/**
 * Base of the app's screens. ClearRequest is the hook where a screen drops what it asked for.
 */
public class BaseActivity extends Activity {

	protected void ClearRequest() {
	}
}
