/*
 * Holds two public string constants that identify this app and one of its ad slots to an SDK.
 */
package com.mivavex.tangbuddhistmusic.utils;

public class SDKKeysAndIds {

	/**
	 * 广点通ID
	 */
	public static final String GDTID = "YOUR_GDT_APP_ID";
	/**
	 * 广点通广告位ID
	 */
	public static final String GDTADID = "YOUR_GDT_AD_ID";
}
