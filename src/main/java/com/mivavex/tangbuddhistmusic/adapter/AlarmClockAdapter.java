/*
 * Turns each alarm clock entry of the base adapter's mList into a list row showing its start time,
 * its stop time and the label of its play mode. getView inflates a row only when no recycled view
 * is given. It then fills a ViewHolder and keeps it as the view's tag, so later calls reuse it.
 * Times go through TimeUtils.getHourAndMinute, and the first two entries it returns are joined as
 * hour and minute.
 */
package com.mivavex.tangbuddhistmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.tabactivity.AlarmClockActivity;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.TimeUtils;

import java.util.List;

public final class AlarmClockAdapter extends BuddhaBaseAdapter<AlarmClockActivity.AlarmClock> {

    /**
     * Holds the row bound last; getView overwrites it on every call, so it is only valid within
     * one call.
     */
    private ViewHolder mViewHolder;

    public AlarmClockAdapter(List<AlarmClockActivity.AlarmClock> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflate(R.layout.item_alarm_clock);
            // builder looks ids up through the base adapter's findViewById rather than through
            // convertView, so it runs right after inflate.
            mViewHolder.builder();
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        AlarmClockActivity.AlarmClock timeItem = mList.get(position);
        String[] startTime = TimeUtils.getHourAndMinute(timeItem.getStartTime());
        String[] stopTime;
        // A stop time of 0 skips TimeUtils and shows as 00:00; the start time gets no such case.
        if (timeItem.getStopTime() == 0){
            stopTime = new String[]{"00", "00"};
        }else {
            stopTime = TimeUtils.getHourAndMinute(timeItem.getStopTime());
        }
        NatureService.PlayMode playMode = timeItem.getPlayMode();

        mViewHolder.mStartTime.setText(String.format("%s:%s", startTime[0], startTime[1]));
        mViewHolder.mStopTime.setText(String.format("%s:%s", stopTime[0], stopTime[1]));
        mViewHolder.mPlayMode.setText(playMode.playModeText);

        return convertView;
    }

    private final class ViewHolder{
        TextView mStartTime;
        TextView mStopTime;
        TextView mPlayMode;

        private void builder() {
            mStartTime = (TextView) findViewById(R.id.start_time);
            mStopTime = (TextView) findViewById(R.id.stop_time);
            mPlayMode = (TextView) findViewById(R.id.play_mode);
        }
    }
}
