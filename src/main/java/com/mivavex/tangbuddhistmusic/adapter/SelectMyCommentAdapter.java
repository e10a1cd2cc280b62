/*
 * Shows a list of blessing texts, with one text view per row.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterix.sound.R;

import java.util.List;

/**
 * One row a blessing.
 */
public class SelectMyCommentAdapter extends BuddhaBaseAdapter<String> {

	/**
	 * Takes the context first, unlike the base constructor, and passes both on in the base's
	 * order.
	 */
	public SelectMyCommentAdapter(Context context, List<String> list) {
		super(list, context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflate(R.layout.adapter_selectmycomment, viewGroup, false);
		}
		((TextView) view.findViewById(R.id.adapter_selectmycomment_content)).setText(getItem(i));
		return view;
	}
}
