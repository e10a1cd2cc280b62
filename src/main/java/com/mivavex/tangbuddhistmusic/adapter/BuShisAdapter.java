/*
 * Shows each PinLeBean as a row with its name and money text, reusing recycled rows through a
 * ViewHolder kept as the view tag.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.bean.PinLeBean;

import java.util.List;

public class BuShisAdapter extends BuddhaBaseAdapter<PinLeBean> {
    /**
     * The same list is also passed to super; getView reads rows from this reference.
     */
    List<PinLeBean> list;

    public BuShisAdapter(List<PinLeBean> list, Context context) {
        super(list, context);
        this.list = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflate(R.layout.adapter_bushis, viewGroup, false);
            // These lookups take no view argument and go through the base adapter, so they stay
            // right after inflate.
            viewHolder.name = (TextView) findViewById(R.id.pinl_name);
            viewHolder.money = (TextView) findViewById(R.id.pinle_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PinLeBean bean = list.get(i);
        viewHolder.name.setText(bean.getName());
        viewHolder.money.setText(bean.getMoney());
        return view;
    }

    class ViewHolder {
        private TextView name;
        private TextView money;
    }
}
