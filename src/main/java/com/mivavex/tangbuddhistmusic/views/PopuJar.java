/*
 * Shows a drop-down PopupWindow whose ListView lists the titles in the current PopuItem's list.
 * The adapter and the row-click handler read the item and listener fields at each call. So
 * addPopuItem and setOnPopuItemClickListener may run before or after the constructor has wired the
 * list, and show then anchors the window below a view.
 */
package com.mivavex.tangbuddhistmusic.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.PopuItem;

/**
 * Pop-up that lists the tracks of its PopuItem by title; choosing a row reports its position and
 * the item's action id. Only the vertical form (popup_vertical) is used.
 */
public class PopuJar {

	public interface OnPopuItemClickListener {
		void onItemClick(PopuJar source, int pos, int actionId);
	}

	private PopupWindow window;
	private PopuItem item;
	private OnPopuItemClickListener listener;
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// With no item, or a null list, the count is 0, so the ListView never calls getItem or
			// getView before addPopuItem gives it data.
			return item == null || item.getList() == null ? 0 : item.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return item.getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row keeps its inflated layout and only gets the new title below.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_item_vertical, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getList().get(position).getTitle());
			return convertView;
		}
	};

	public PopuJar(Context context, int orientation) {
		View root = LayoutInflater.from(context).inflate(R.layout.popup_vertical, null);
		ListView tracks = (ListView) root.findViewById(R.id.tracks);
		tracks.setAdapter(adapter);
		tracks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Reads item at tap time, so the action id is that of the PopuItem set last.
					listener.onItemClick(PopuJar.this, position, item.getActionId());
				}
			}
		});
		// The true argument makes the window focusable; the width fills the parent and the height
		// follows the rows.
		window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside close the pop-up.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addPopuItem(PopuItem item) {
		this.item = item;
		// Replaces any earlier item, then makes the ListView re-read the count and every row.
		adapter.notifyDataSetChanged();
	}

	public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
		this.listener = listener;
	}

	public void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
