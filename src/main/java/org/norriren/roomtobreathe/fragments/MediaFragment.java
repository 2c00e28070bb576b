package org.norriren.roomtobreathe.fragments;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.listeners.OnPlaybackStateChangeListener;
import org.norriren.roomtobreathe.listeners.OnVolumeChangeListener;
import org.norriren.roomtobreathe.media.AudioPlayer;
import org.norriren.roomtobreathe.utils.TimeUtils;

/**
 * This fragment is designed to encapsulate all of the functionality for
 * controlling the flow of music during audio playback. It is important to note
 * that if this fragment is to be extended, the consumed view must contain 4
 * elements:
 * <ul>
 * <li><strong>tv_media_time</strong> which shows the amount of time remaining
 * in the track</li>
 * <li><strong>bt_media_play_pause</strong> provides the "play" and "pause"
 * capability for the user</li>
 * <li><strong>sb_media_volume</strong> this SeekBar allows the user to control
 * the music volume. It also synced to the system controls that the user may
 * manipulate</li>
 * <li><strong>bt_media_stop</strong> allows user to stop the playback of music</li>
 * </ul>
 */
public abstract class MediaFragment extends Fragment implements
        OnVolumeChangeListener, SeekBar.OnSeekBarChangeListener,
        OnPlaybackStateChangeListener {

    /**
     * The <code>Activity</code> this fragment is attached to
     */
    private Activity mActivity;
    /**
     * <code>TextView</code> that tracks how much time remains of a track
     */
    protected TextView mRemainingTime;
    /**
     * A button that allows a user to start or pause a track
     */
    protected Button mPlayPauseMusic;
    /**
     * A button that allows a user to stop a track
     */
    protected Button mStopMusic;
    /**
     * <code>SeekBar</code> that allows the client to control the volume of the
     * audio player
     */
    protected SeekBar mVolumeControl;
    /**
     * The <code>AudioManager</code> provided by the audio player
	 */
    protected AudioManager mAudioManager;
    private boolean isTrackPlaying = false;
    private String mTrackTitle;

    /**
     * Keeps the Activity so onResume can read preferences with the context this fragment was
     * attached to.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRemainingTime = (TextView) view.findViewById(R.id.tv_media_time);
        mPlayPauseMusic = (Button) view.findViewById(R.id.bt_media_play_pause);
        mVolumeControl = (SeekBar) view.findViewById(R.id.sb_media_volume);
        mStopMusic = (Button) view.findViewById(R.id.bt_media_stop);

        // Fails fast in onViewCreated if the subclass layout lacks any of the four required
        // controls. Otherwise later calls would throw NullPointerException.
        if (mRemainingTime == null || mPlayPauseMusic == null
                || mVolumeControl == null || mStopMusic == null) {
            throw new UnsupportedOperationException(
                    "You must include R.layout.media_controls in your layout if you want to extend MediaFragment");
        }

        mVolumeControl.setOnSeekBarChangeListener(this);
        mPlayPauseMusic.setOnClickListener(onClick);
        mStopMusic.setOnClickListener(onClick);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subclasses must call setTrack before calling super.onResume(). TextFragment does this in
        // its own onResume.
        if (mTrackTitle == null) {
            throw new UnsupportedOperationException(
                    "setTrack(String) must be called before the Fragment enters onResume()");
        }

        // sync the system mediaControls, without this the
        // "Ring/Media/Alarm Volume" display when the user changes the volume
        this.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The player is a shared instance that outlives this fragment, so all UI state below is
        // read back from it on every resume.
        AudioPlayer player = AudioPlayer.getInstance(getActivity());

        // Register to know when the fragment shall receive updates about the
        // state of the playback
        player.registerPlaybackStateChangeListener(this);

        // [..|.....], time elapsed < full track length
        int elapsedTime = Preferences.getInstance(mActivity)
                .getAudioTrackElapsedTime(mTrackTitle);

        // Shows the saved elapsed time until the player starts reporting positions. An unplayed
        // track reads as 0.
        mRemainingTime.setText(TimeUtils.millisecondsToTimer(elapsedTime));

        // Update the remainingTime whenever the AudioPlayer changes its
        // position
        player.registerForPlaybackPositionChange(mRemainingTime);

        player.prepareTrackForPlayback(mTrackTitle);

        // Set up the AudioManager for the user
        mAudioManager = player.getAudioManager();
        // Max is set before progress because SeekBar clamps progress to the current max.
        mVolumeControl.setMax(mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeControl.setProgress(mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));

        // The label follows the player's real state, because playback may have continued while
        // this fragment was stopped.
        if (player.isPlaying()) {
            mPlayPauseMusic.setText(getString(R.string.a_pause_audio));

        } else {
            mPlayPauseMusic.setText(getString(R.string.a_play_audio));

        }
    }

    /**
     * Undoes onResume: hardware volume keys go back to the ringer stream, and the player drops its
     * single state listener.
     */
    @Override
    public void onStop() {
        super.onStop();

        // restore the system volume controls to the ringer stream
        this.getActivity().setVolumeControlStream(
                AudioManager.STREAM_RING);

        // Unregister the listener to the app doesn't get updates about a
        // playback state when the user navigates away from the view
        AudioPlayer.getInstance(this.getActivity())
                .unregisterPlaybackStateChangeListener();
    }

    /**
     * Method that allows the inflated Class to identify that track we wish to
     * mediate control for
     * 
     * @param trackTitle
     */
    protected void setTrack(String trackTitle) {
        mTrackTitle = trackTitle;
    }

    // -- Start of Click Listeners/Interfaces --
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons share one listener and are told apart by view id.
            switch (v.getId()) {
            case R.id.bt_media_play_pause:
                startPlayback();
                break;
            case R.id.bt_media_stop:
                stopPlayback();
                break;
            }
        }
    };

    @Override
    /**
     * Sync the SeekBar to display when the user interacts with the hardware volume control as well
     */
    public void onVolumeChanged(int value, int streamType) {
        // Volume changes on other streams are ignored.
        if (streamType == AudioManager.STREAM_MUSIC) {
            mVolumeControl.setProgress(value);
        }
    }

    /**
     * Start a track via the AudioPlayer
     */
    protected void startPlayback() {
        AudioPlayer.getInstance(this.getActivity()).startPlayback(mTrackTitle);
    }

    /**
     * Stop a track and reset all values that track any notion of playing music
     * elapsedTime = 0, position = 0, remainingTime = full
     */
    protected void stopPlayback() {
        // stopPlayback() returns the track duration, so after a stop the time view shows the full
        // length.
        int trackDuration = AudioPlayer.getInstance(getActivity())
                .stopPlayback();
        mPlayPauseMusic.setText(getString(R.string.a_play_audio));
        mRemainingTime.setText(TimeUtils.millisecondsToTimer(trackDuration));
        
        // A stop is reported to the subclass here directly. onPlaybackStateChanged only ever
        // yields STARTED_PLAYING or PAUSED.
        playbackStateChanged(PlaybackStates.STOPPED);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Only change the volume IF the user manipulated the slider, this
        // prevents a feedback loop when the hardware control updates the
        // SeekBar:
        // USER->HardwareOnSlider->updateSeekbar->onProgressChanged->
        // updateSystemVolume->updateSeekbar...
        if (seekBar.getId() == R.id.sb_media_volume && fromUser) {
            // The flag changes the volume with no beep or vibration while the slider is dragged.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing to do here =)
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // nothing to do here =)
    }

    @Override
    public void onPlaybackStateChanged(boolean newState) {
        // true means playback is running, so the button offers "pause".
        if (newState) {
            isTrackPlaying = true;
            mPlayPauseMusic.setText(getString(R.string.a_pause_audio));
            playbackStateChanged(PlaybackStates.STARTED_PLAYING);
        } else {
            isTrackPlaying = false;
            mPlayPauseMusic.setText(getString(R.string.a_play_audio));
            playbackStateChanged(PlaybackStates.PAUSED);
        }
    }

    /**
     * Called whenever the playback starts, pauses or stops; inheriting
     * {@link Fragment}s must implement it.
     * 
     * @param newState
     */
    protected abstract void playbackStateChanged(PlaybackStates newState);

    /**
     * STOPPED is raised only by stopPlayback(). The other two values come from the player
     * callback.
     */
    public enum PlaybackStates {
        STARTED_PLAYING, PAUSED, STOPPED
    }
}
