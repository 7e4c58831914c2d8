/*
 * Shows a list of upcoming radio programmes, each row giving the show title and a "start - end"
 * time range. The RecyclerView inflates a row through onCreateViewHolder and fills it in
 * onBindViewHolder from the list passed to the constructor. That list is held as given, not
 * copied.
 */
package com.altedor.voir.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altedor.voir.R;
import com.altedor.voir.model.RadioUpcomingModel;

import java.util.List;

public class RadioUpcomingProgramsAdapter extends RecyclerView.Adapter<RadioUpcomingProgramsAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * May be null; getItemCount then reports zero rows, so no row is bound.
     */
    private List<RadioUpcomingModel> mRadioUpcomingModelList;


    public RadioUpcomingProgramsAdapter(List<RadioUpcomingModel> radioUpcomingModelList) {
        mRadioUpcomingModelList = radioUpcomingModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_upcoming_program_list, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With a null or empty list getItemCount is zero and binding is not reached, so this check
        // only matters if the list shrinks between count and bind.
        if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
            holder.showTitleTextView.setText(mRadioUpcomingModelList.get(position).getShowTitle());
            // Joins the two times with " - ", so a show from 09:00 to 10:00 reads "09:00 - 10:00".
            holder.showEndTimeTextView.setText(mRadioUpcomingModelList.get(position).getShowTime() + " - " + mRadioUpcomingModelList.get(position).getShowTimeEnd());
        }
    }

    @Override
    public int getItemCount() {
        if (mRadioUpcomingModelList != null) {
            return mRadioUpcomingModelList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the row's two text views once, when the holder is created, so binding only sets
     * their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView showTitleTextView, showEndTimeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            showTitleTextView = itemView.findViewById(R.id.showTitleTextView);
            showEndTimeTextView = itemView.findViewById(R.id.showEndTimeTextView);

        }
    }
}
