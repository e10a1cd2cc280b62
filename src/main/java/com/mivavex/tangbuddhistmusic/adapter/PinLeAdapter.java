/*
 * Binds article titles to rows and opens an article on tap, passing its address as the "content"
 * extra.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.PingLeContenActivity;
import com.mivavex.tangbuddhistmusic.bean.PinLeBean;

import java.util.List;

/**
 * Shows each article's title; a tap opens the article's address in PingLeContenActivity.
 */
public class PinLeAdapter extends BuddhaBaseAdapter<PinLeBean> {

	public PinLeAdapter(List<PinLeBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflated only when there is no recycled row to reuse.
			view = inflate(R.layout.adapter_pinle, viewGroup, false);
		}
		final PinLeBean bean = mList.get(i);
		((TextView) view.findViewById(R.id.pinle_textView1)).setText(bean.getTitle());
		// The listener is set on every bind, so a recycled row opens the article it shows now and
		// not the one it first showed.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PingLeContenActivity.class);
				intent.putExtra("content", bean.getUrl());
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
