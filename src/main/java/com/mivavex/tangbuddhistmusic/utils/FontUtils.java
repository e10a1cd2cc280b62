/*
 * Applies the font bundled in the app's assets to a TextView and returns that same view so calls
 * can be chained.
 */
package com.mivavex.tangbuddhistmusic.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public final class FontUtils {

	private static final String FONT_RTWSYUEGOTRIAL_PATH = "fonts/RTWSYueGoTrial-Regular.otf";

	public static TextView setRTWSYueGoTrial(Context context,TextView textView){
		// Each call loads the typeface from assets again; nothing is cached between calls.
		Typeface face=Typeface.createFromAsset(context.getAssets(), FONT_RTWSYUEGOTRIAL_PATH);
		textView.setTypeface(face);
		return textView;
	}
	public static TextView setButtonFont(Context context,TextView titleButton){
		Typeface face=Typeface.createFromAsset(context.getAssets(), FONT_RTWSYUEGOTRIAL_PATH);
		titleButton.setTypeface(face);
		return titleButton;
	}

}
