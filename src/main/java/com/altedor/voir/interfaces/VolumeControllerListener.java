/*
 * Single callback signalling that the volume has changed.
 */
package com.altedor.voir.interfaces;

public interface VolumeControllerListener {
    void volumeChange();
}
