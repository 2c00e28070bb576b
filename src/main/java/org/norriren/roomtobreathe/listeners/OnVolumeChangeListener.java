/*
 * Callback reporting a new volume level together with its audio stream type.
 */
package org.norriren.roomtobreathe.listeners;

public interface OnVolumeChangeListener {
    void onVolumeChanged(int volume, int streamType);
}
