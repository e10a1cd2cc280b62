package com.mivavex.tangbuddhistmusic.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
