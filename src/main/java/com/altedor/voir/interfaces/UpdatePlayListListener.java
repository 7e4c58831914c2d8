/*
 * Receives a new list of upcoming programs to show.
 */
package com.altedor.voir.interfaces;

import com.altedor.voir.model.RadioUpcomingModel;

import java.util.List;

public interface UpdatePlayListListener {
    void updatePlayList(List<RadioUpcomingModel> radioUpcomingModelList);
}
