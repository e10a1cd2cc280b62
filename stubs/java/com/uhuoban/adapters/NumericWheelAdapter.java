// Stand-in for com.uhuoban.adapters.NumericWheelAdapter (wheel picker library, not served):
// the numbers min..max, each shown in the item layout's text view, optionally formatted.
package com.uhuoban.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {

	private final Context mContext;
	private final int mMin, mMax;
	private final String mFormat;
	/**
	 * Both ids stay 0 until they are set, and inflating layout 0 fails, whereas the library's
	 * adapter builds a plain TextView when no item layout was given.
	 */
	private int mItemResource, mItemTextResource;

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		mContext = context;
		mMin = min;
		mMax = max;
		mFormat = format;
	}

	public void setItemResource(int itemResource) {
		mItemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		mItemTextResource = itemTextResource;
	}

	int getItemsCount() {
		return mMax - mMin + 1;
	}

	View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
		int value = mMin + index;
		((TextView) view.findViewById(mItemTextResource)).setText(mFormat == null
				? Integer.toString(value) : String.format(mFormat, value));
		return view;
	}
}
