/*
 * Reports a play/pause tap and hands over the button, both arcs and the label so the handler can
 * update them.
 */
package com.altedor.voir.interfaces;

import android.widget.TextView;

import com.altedor.voir.customviews.PlayPauseButton;
import com.altedor.voir.customviews.ProgressArc;
import com.altedor.voir.customviews.SeekArc;

public interface PlayPauseListener {
    void playPauseClick(PlayPauseButton playPause, ProgressArc progressArc, SeekArc seekArc, TextView playPauseText);
}
