/*
 * Hooks that MediaPlayerService calls when playback starts, resumes, pauses or closes.
 */
package com.altedor.voir.interfaces;

public interface ServiceCallBacks {
    void start();

    void pause();

    void play();

    void close();
}
