package com.mivavex.tangbuddhistmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the rows' items, and inflates a row so that findViewById looks
 * inside the row being built.
 */
public abstract class BuddhaBaseAdapter<T> extends BaseAdapter {

	protected List<T> mList;
	protected Context mContext;
	private View mItemView;

	public BuddhaBaseAdapter(List<T> list, Context context) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected View inflate(int layout) {
		return inflate(layout, null, false);
	}

	protected View inflate(int layout, ViewGroup parent, boolean attachToRoot) {
		mItemView = LayoutInflater.from(mContext).inflate(layout, parent, attachToRoot);
		return mItemView;
	}

	protected View findViewById(int id) {
		return mItemView.findViewById(id);
	}
}
