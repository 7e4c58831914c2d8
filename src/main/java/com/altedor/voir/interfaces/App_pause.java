/*
 * Single callback, pause_method, that is handed a time as a string.
 */
package com.altedor.voir.interfaces;

public interface App_pause {
    void pause_method(String time);
}
