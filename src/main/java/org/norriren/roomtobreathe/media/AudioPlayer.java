package org.norriren.roomtobreathe.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.TextView;

import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.listeners.OnPlaybackStateChangeListener;
import org.norriren.roomtobreathe.utils.TimeUtils;

/**
 * Singleton around one MediaPlayer that plays tracks from the "audio_files/" assets. It saves each
 * track's elapsed time in Preferences and updates an optional remaining-time TextView.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    // Delay between TextView updates in ms
    private static final int UPDATE_DELAY_MILLIS = 100;
    // Handler for scheduling time TextView update
    private Handler mHandler;
    // Single instance of AudioPlayer
    private static AudioPlayer mAudioPlayer;
    /**
     * Only createAudioPlayer sets this; getInstance creates the player without setting it.
     */
    public boolean isAudioPlayerCreated = false;

    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private TextView mTextTrackTime;
    private OnPlaybackStateChangeListener onPlaybackStateChangeListener;

    private Context mContext;

    // MediaPlayer states
    private static final int sMediaState_Idle = 1;
    private static final int sMediaState_End = 2;
    private static final int sMediaState_Error = 3;
    private static final int sMediaState_Initialized = 4;
    private static final int sMediaState_Preparing = 5;
    private static final int sMediaState_Prepared = 6;
    private static final int sMediaState_Started = 7;
    private static final int sMediaState_Paused = 8;
    private static final int sMediaState_Stopped = 9;
    private static final int sMediaState_Completed = 10;

    // Start app with state at the End, ready to be initialized
    private static int sMediaState = sMediaState_End;
    // The current track that is playing
    private static String sCurrentTrack = "";
    // The track in preparation for playback
    private static String sTrackToPlay = "";
    // Length of the current track that is playing
    private static int sCurrentTrackDuration = 0;

    private AudioPlayer(Context context) {
        // Store the context to access preferences and assets
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Bound to the constructing thread's looper, so the time updates run on that thread.
        mHandler = new Handler();
        initMediaPlayer();
    }

    public static void createAudioPlayer(Context context) {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(context);
            mAudioPlayer.isAudioPlayerCreated = true;
        }
    }

    public static void destroyAudioPlayer() {
        if (mAudioPlayer != null) {
            mAudioPlayer.mAudioManager = null;
            mAudioPlayer.destroyMediaPlayer();
            mAudioPlayer = null;
        }
    }

    public static AudioPlayer getInstance(Context ctx) {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(ctx);
        }
        return mAudioPlayer;
    }

    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        // Looping off, so onCompletion runs at the end and the looping preference decides.
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void destroyMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                // Stop is only issued from Started. After release the MediaPlayer cannot be
                // reused, so End makes the next prepare or start build a new one.
                if (sMediaState == sMediaState_Started) {
                    mMediaPlayer.stop();
                    sMediaState = sMediaState_Stopped;
                }
                mMediaPlayer.release();
                sMediaState = sMediaState_End;
            } catch (IllegalStateException e) {
                // Even if stop or release throws, the state becomes End so the next call
                // reinitialises.
                sMediaState = sMediaState_End;
            }
            // Stop UI updates
            stopTextViewUpdate();
        }
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    public void prepareTrackForPlayback(String trackToPlay) {
        boolean isThisTrackPlaying = false;

        // Save the old track's position before any reset so it can resume there later.
        if (sMediaState == sMediaState_Paused || sMediaState == sMediaState_Started) {
            // Save the elapsed time of the current track
            Preferences.getInstance(mContext).saveAudioTrackElapsedTime(sCurrentTrack, mMediaPlayer.getCurrentPosition());
        }

        if (sMediaState != sMediaState_End && sMediaState != sMediaState_Error) {
            // The same track is already Started, so it keeps playing and is not prepared again.
            if (!isPlaying() || !sCurrentTrack.equals(trackToPlay)) {
                if (sMediaState != sMediaState_Idle && sMediaState != sMediaState_End) {
                    // Reset MediaPlayer for preparation
                    mMediaPlayer.reset();
                    sMediaState = sMediaState_Idle;
                }
            } else {
                isThisTrackPlaying = true;
            }
        } else {
            // Create a new MediaPlayer for preparation
            initMediaPlayer();
            sMediaState = sMediaState_Idle;
        }

        if (!isThisTrackPlaying) {
            // Set the data source and prepare asynchronously
            try {
                AssetFileDescriptor afd = mContext.getAssets().openFd("audio_files/" + trackToPlay);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                sMediaState = sMediaState_Initialized;
                mMediaPlayer.prepareAsync();
                sMediaState = sMediaState_Preparing;
                // onPrepared takes sTrackToPlay as the new current track.
                sTrackToPlay = trackToPlay;
            } catch (Exception e) {
                sMediaState = sMediaState_Error;
                sCurrentTrack = "";
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares synchronously, so the calling thread blocks. Returns true when playback started or
     * was toggled.
     */
    public boolean startPlayback(String trackToPlay) {
        boolean isPlaybackStarted = false;

        // A track prepared by prepareTrackForPlayback starts here whatever trackToPlay is.
        if (sMediaState == sMediaState_Prepared) {
            // Playback previously prepared track
            mMediaPlayer.start();
            sMediaState = sMediaState_Started;
            playbackStateChanged(true);
            return true;
        }

        if (sMediaState == sMediaState_Paused || sMediaState == sMediaState_Started) {
            // Save the elapsed time of the current track
            Preferences.getInstance(mContext).saveAudioTrackElapsedTime(sCurrentTrack, mMediaPlayer.getCurrentPosition());
        }

        if (sMediaState != sMediaState_End && sMediaState != sMediaState_Error) {
            // Asking for the track that is already Started or Paused toggles it, so calling this
            // on a playing track pauses it.
            if ((sMediaState == sMediaState_Started || sMediaState == sMediaState_Paused) && sCurrentTrack.equals(trackToPlay)) {
                // Same track requested, pause or resume it
                togglePlayback();
                return true;
            } else {
                if (sMediaState != sMediaState_Idle && sMediaState != sMediaState_End) {
                    // Reset MediaPlayer for preparation
                    mMediaPlayer.reset();
                    sMediaState = sMediaState_Idle;
                }
            }
        } else {
            // Create a new MediaPlayer for preparation
            initMediaPlayer();
            sMediaState = sMediaState_Idle;
        }

        // Set the data source and prepare synchronously
        try {
            AssetFileDescriptor afd = mContext.getAssets().openFd("audio_files/" + trackToPlay);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            sMediaState = sMediaState_Initialized;
            mMediaPlayer.prepare();
            sMediaState = sMediaState_Prepared;
            sCurrentTrackDuration = mMediaPlayer.getDuration();
            int elapsedTimeMillis = Preferences.getInstance(mContext).getAudioTrackElapsedTime(trackToPlay);
            // Check that the saved elapsed time fits within the track duration
            if (elapsedTimeMillis > 0 && mMediaPlayer.getDuration() > elapsedTimeMillis) {
                mMediaPlayer.seekTo(elapsedTimeMillis);
            }
            mMediaPlayer.start();
            sCurrentTrack = trackToPlay;
            sMediaState = sMediaState_Started;
            isPlaybackStarted = true;
        } catch (Exception e) {
            // On failure the listener is told false and the state becomes Error, so the next call
            // rebuilds the MediaPlayer.
            playbackStateChanged(false);
            sMediaState = sMediaState_Error;
            sCurrentTrack = "";
            e.printStackTrace();
            return false;
        }

        playbackStateChanged(isPlaybackStarted);

        return isPlaybackStarted;
    }

    public void togglePlayback() {
        // From Prepared or Completed this starts playback. From Error, End or Idle it restarts
        // sCurrentTrack, unless that is empty.
        if (sMediaState != sMediaState_Error && sMediaState != sMediaState_End && sMediaState != sMediaState_Idle) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                sMediaState = sMediaState_Paused;
                playbackStateChanged(false);
            } else {
                mMediaPlayer.start();
                sMediaState = sMediaState_Started;
                playbackStateChanged(true);
            }
        } else {
            if (!sCurrentTrack.equals("")) {
                startPlayback(sCurrentTrack);
            }
        }
    }

    public void pausePlayback() {
        if (sMediaState != sMediaState_Error && sMediaState != sMediaState_End && sMediaState != sMediaState_Idle) {
            // Only a playing track has its position saved and is paused; otherwise nothing
            // changes.
            if (mMediaPlayer.isPlaying()) {
                // Save the elapsed time before pausing
                Preferences.getInstance(mContext).saveAudioTrackElapsedTime(sCurrentTrack, mMediaPlayer.getCurrentPosition());
                mMediaPlayer.pause();
                sMediaState = sMediaState_Paused;
                playbackStateChanged(false);
            }
        }
    }

    // Mark the track state as completed unless the player was destroyed
    public void destroyTrackState() {
        // Check that track was not destroyed
        if (sMediaState != sMediaState_End) {
            // Completed makes the next startPlayback reset and prepare again.
            sMediaState = sMediaState_Completed;
        }
    }

    // Stop the playback and destroy the MediaPlayer
    public int stopPlayback() {
        // Reset the saved elapsed time
        Preferences.getInstance(mContext).saveAudioTrackElapsedTime(sCurrentTrack, 0);
        // Modify sMediaState and stop the TextView updates
        destroyMediaPlayer();
        // Return the duration of the current track
        return sCurrentTrackDuration;
    }

    public boolean isPlaying() {
        // Prepared, Paused and Completed all count as not playing.
        return (sMediaState == sMediaState_Started);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The callback is ignored if the state has moved on since prepareAsync, for example after
        // a reset or an error.
        if (sMediaState == sMediaState_Preparing) {
            sMediaState = sMediaState_Prepared;
            // Return the track to its saved progress state
            int elapsedTimeMillis = Preferences.getInstance(mContext).getAudioTrackElapsedTime(sTrackToPlay);
            // Check that the saved elapsed time fits within the track duration
            if (elapsedTimeMillis > 0 && mp.getDuration() > elapsedTimeMillis) {
                mp.seekTo(elapsedTimeMillis);
            }
            // Set the currently prepared track
            sCurrentTrack = sTrackToPlay;
            // Set current track duration
            sCurrentTrackDuration = mp.getDuration();
            // Update TextView if one is registered
            displayTrackDuration(elapsedTimeMillis);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        sMediaState = sMediaState_Error;
        // Clearing the track stops togglePlayback from restarting a track that failed.
        sCurrentTrack = "";
        // Returning true marks the error as handled, so onCompletion is not called
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completed makes startPlayback reset and prepare the same track again.
        sMediaState = sMediaState_Completed;
        // A finished track starts again from the beginning, not from a position saved earlier
        Preferences.getInstance(mContext).saveAudioTrackElapsedTime(sCurrentTrack, 0);
        boolean isLoopingEnabled = Preferences.getInstance(mContext).isLoopingEnabled();
        if (isLoopingEnabled) {
            // Get the current track and start playback again
            startPlayback(sCurrentTrack);
        } else {
            playbackStateChanged(false);
            // Update TextView if one is registered
            displayTrackDuration(0);
        }
    }

    private void playbackStateChanged(boolean isPlaying) {
        // Check if TextView should be updated (playback started) or stopped (playback paused)
        if (isPlaying && mTextTrackTime != null) {
            startTextViewUpdate();
        } else if (mTextTrackTime != null) {
            stopTextViewUpdate();
        }

        // Notify the UI if playback state is changed
        if (onPlaybackStateChangeListener != null) {
            onPlaybackStateChangeListener.onPlaybackStateChanged(isPlaying);
        }
    }

    // Update the track time TextView if one is registered
    private void displayTrackDuration(int elapsedTimeMillis) {
        if (mTextTrackTime != null) {
            // Display the remaining duration
            int time = sCurrentTrackDuration - elapsedTimeMillis;
            mTextTrackTime.setText(TimeUtils.millisecondsToTimer(time));
        }
    }

    // Display the remaining playback time
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every UPDATE_DELAY_MILLIS until stopTextViewUpdate removes it.
            long totalDuration = mMediaPlayer.getDuration();
            long currentDuration = mMediaPlayer.getCurrentPosition();
            // Calculate remaining duration
            long remainingDuration = totalDuration - currentDuration;
            mTextTrackTime.setText(TimeUtils.millisecondsToTimer(remainingDuration));
            // Run again after UPDATE_DELAY_MILLIS
            mHandler.postDelayed(this, UPDATE_DELAY_MILLIS);
        }
    };

    public void registerForPlaybackPositionChange(TextView textView) {
        mTextTrackTime = textView;
        // Registered mid-playback, so updates start right away.
        if (sMediaState == sMediaState_Started) {
            startTextViewUpdate();
        }
    }

    // Set listeners
    public void registerPlaybackStateChangeListener(OnPlaybackStateChangeListener listener) {
        onPlaybackStateChangeListener = listener;
    }

    public void unregisterPlaybackStateChangeListener() {
        onPlaybackStateChangeListener = null;
    }

    public void startTextViewUpdate() {
        // Delay update scheduling by UPDATE_DELAY_MILLIS in ms
        mHandler.postDelayed(mUpdateTimeTask, UPDATE_DELAY_MILLIS);
    }

    public void stopTextViewUpdate() {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }
}
