/*
 * Shows each string of the base adapter's mList as one row, with a faint black stripe on even
 * rows. A ViewHolder built right after inflate is kept as the view tag, so recycled rows skip the
 * lookups.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterix.sound.R;

import java.util.List;

public final class OtherActAdapter extends BuddhaBaseAdapter<String> {

    public OtherActAdapter(List<String> strings, Context context) {
        super(strings, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(R.layout.item_other, parent, false);
            viewHolder.builder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String string = mList.get(position);
        viewHolder.mContentView.setText(string);
        // Even rows get black at alpha 30 of 255; odd rows none, also when a reused row had it.
        if (position % 2 == 0) {
            viewHolder.v.setBackgroundColor(Color.parseColor("#000000"));
            viewHolder.v.getBackground().setAlpha(30);
		} else {
            viewHolder.v.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    private final class ViewHolder{
        private LinearLayout layout;
        private TextView mContentView;
        /**
         * Same view as layout, since both are found by R.id.layout; v is the one whose background
         * is set.
         */
        private View v;

        /**
         * Ids are looked up through the base adapter's findViewById, not through convertView, so
         * this runs right after inflate and before setTag.
         */
        private void builder() {
            mContentView = (TextView) findViewById(R.id.item_content);
            layout = (LinearLayout) findViewById(R.id.layout);
            v = findViewById(R.id.layout);
        }
    }
}
