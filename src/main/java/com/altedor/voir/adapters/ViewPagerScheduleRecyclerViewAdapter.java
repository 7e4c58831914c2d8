/*
 * Lists one day's radio schedule, each row with the show's title, its time range and a reminder
 * switch. The switch is set from a boolean preference keyed by the show id. Flipping the switch
 * saves that preference and asks the optional AlarmManagerListener to set or cancel an alarm. The
 * alarm id is the numeric value of the same show id, so the stored flag and the alarm stay paired
 * across rebinds.
 */
package com.altedor.voir.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altedor.voir.R;
import com.altedor.voir.interfaces.AlarmManagerListener;
import com.altedor.voir.model.RadioScheduleEvent;
import com.altedor.voir.utils.SharedPrefsUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

public class ViewPagerScheduleRecyclerViewAdapter extends RecyclerView.Adapter<ViewPagerScheduleRecyclerViewAdapter.ViewHolder> {

    private List<RadioScheduleEvent> mRadioScheduleEvents;
    /**
     * Day of this page's schedule, sent unchanged with every setAlarm request.
     */
    private String mDay;
    /**
     * Optional; with no listener set, the reminder flag is still saved but no alarm is scheduled
     * or cancelled.
     */
    private AlarmManagerListener mAlarmManagerListener;
    private Context mContext;


    public ViewPagerScheduleRecyclerViewAdapter(Context context, List<RadioScheduleEvent> radioScheduleEvents, String day) {
        mContext = context;
        mRadioScheduleEvents = radioScheduleEvents;
        mDay = day;
    }

    /**
     * Can be called at any time, since the switch handler reads the field each time the switch
     * changes.
     */
    public void setAlarmManagerListener(AlarmManagerListener alarmManagerListener) {
        mAlarmManagerListener = alarmManagerListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.showTitleTextView.setText(mRadioScheduleEvents.get(position).getShowTitle());
        viewHolder.showEndTimeTextView.setText(mRadioScheduleEvents.get(position).getShowTime() + " - " + mRadioScheduleEvents.get(position).getShowTimeEnd());

        // The show id string is the preference key, and an unset key reads as false, so a show
        // never toggled starts with its reminder off.
        if (SharedPrefsUtils.getBooleanPreference(mContext, mRadioScheduleEvents.get(position).getShowId(), false)) {
            viewHolder.mSwitchReminder.setChecked(true);
            viewHolder.mTextReminder.setText(R.string.schedule_page_reminder_on_text);
        } else {
            viewHolder.mSwitchReminder.setChecked(false);
            viewHolder.mTextReminder.setText(R.string.schedule_page_reminder_off_text);
        }
        // A new listener replaces the one from the holder's previous binding, so a recycled row
        // acts only for the show it now shows.
        viewHolder.mSwitchReminder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Takes the position when the switch changes, not the one captured at bind time,
                // so the handler acts on the item the row shows now. The show id must parse as an
                // int, or parseInt throws NumberFormatException.
                int alarmId = Integer.parseInt(mRadioScheduleEvents.get(viewHolder.getAdapterPosition()).getShowId());
                if (isChecked) {
                    viewHolder.mTextReminder.setText(R.string.schedule_page_reminder_on_text);
                    // Saves the flag before asking for the alarm, so a rebind shows the switch on
                    // even with no listener set.
                    SharedPrefsUtils.setBooleanPreference(mContext, mRadioScheduleEvents.get(viewHolder.getAdapterPosition()).getShowId(), true);
                    if (mAlarmManagerListener != null)
                        mAlarmManagerListener.setAlarm(alarmId, mRadioScheduleEvents.get(viewHolder.getAdapterPosition()).getShowTime(), mDay, mRadioScheduleEvents.get(viewHolder.getAdapterPosition()).getShowTitle());
                } else {
                    viewHolder.mTextReminder.setText(R.string.schedule_page_reminder_off_text);
                    // Clears the flag under the same key that bind reads, so the row shows off
                    // when it is bound again.
                    SharedPrefsUtils.setBooleanPreference(mContext, mRadioScheduleEvents.get(viewHolder.getAdapterPosition()).getShowId(), false);
                    if (mAlarmManagerListener != null)
                        mAlarmManagerListener.cancelAlarm(alarmId);
                }

            }
        });
    }

    /**
     * The list must not be null.
     */
    @Override
    public int getItemCount() {
        return mRadioScheduleEvents.size();
    }

    /**
     * Finds all row views once when the holder is created. The reminder text is updated both on
     * bind and on each switch change.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView showTitleTextView, showEndTimeTextView;
        SwitchButton mSwitchReminder;
        ImageView mImageReminder;
        TextView mTextReminder;

        ViewHolder(View itemView) {
            super(itemView);
            showTitleTextView = itemView.findViewById(R.id.showTitleTextView);
            showEndTimeTextView = itemView.findViewById(R.id.showEndTimeTextView);
            mSwitchReminder = itemView.findViewById(R.id.scheduler_reminder_switch);
            mImageReminder = itemView.findViewById(R.id.scheduler_reminder_icon);
            mTextReminder = itemView.findViewById(R.id.scheduler_reminder_text);
        }
    }

}
