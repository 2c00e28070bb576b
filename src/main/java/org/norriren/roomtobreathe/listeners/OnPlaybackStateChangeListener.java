/*
 * Callback told whether audio playback is now running or has stopped.
 */
package org.norriren.roomtobreathe.listeners;

public interface OnPlaybackStateChangeListener {
    void onPlaybackStateChanged(boolean isPlaying);
}
