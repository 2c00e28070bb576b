/*
 * Shows one data object's title and text, or for meditation objects only a large "Breathe" label,
 * and plays that object's audio through MediaFragment. onAttach resolves the data object from the
 * fragment arguments. onResume picks the dialog-only or dialog-with-music track from Preferences
 * and passes it to setTrack before MediaFragment's onResume, which needs it. In text mode,
 * reaching the bottom of the scroll view starts playback, jumps back to the top and starts a slow
 * auto-scroll driven by a Handler. Later playback state changes pause, resume or reset that
 * scroll.
 */
package org.norriren.roomtobreathe.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.data.model.DataObject;
import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.utils.Consts;
import org.norriren.roomtobreathe.utils.RoomToBreatheApp;
import org.norriren.roomtobreathe.view.ScrollView;

public class TextFragment extends MediaFragment implements ScrollView.OnBottomReachedListener{

    private ScrollView mScrollView;
    private TextView mTitle;
    private TextView mHeaderText;
    private TextView mContent;
    private DataObject mDataObject;
    /**
     * Stays true from the first playback start until playback stops or the fragment stops, so the
     * bottom trigger starts playback only once.
     */
    private boolean hasReachedBottom = false;
    private boolean isTextVisible = true;
    private Handler mHandler;
    private int mDataObjectType;
    
    /**
     * The arguments must contain both the data object index and the data
     * object type.
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
        if(extras.containsKey(Consts.EXTRA_DATAOBJECT_INDEX) && extras.containsKey(Consts.EXTRA_DATAOBJECT_TYPE)){
            mDataObjectType = extras.getInt(Consts.EXTRA_DATAOBJECT_TYPE);
            int index = extras.getInt(Consts.EXTRA_DATAOBJECT_INDEX);
            // An index of -1 selects the first data object of the given type.
            if(index == -1){
                /* Index -1 selects the first data object of the type */
                mDataObject = RoomToBreatheApp.getInstance().getFirstDataObjectFrom(mDataObjectType);
            }else{
                mDataObject = RoomToBreatheApp.getInstance().getDataObject(index);
            }
        }else{
            throw new UnsupportedOperationException("The calling activity must supply extra EXTRA_DATAOBJECT_INDEX and EXTRA_DATAOBJECT_TYPE");
        }
        // Created on the main thread, so the scroll runnables posted to it run on the UI thread.
        mHandler = new Handler();        
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, null);
        
        mScrollView = (ScrollView) view.findViewById(R.id.sv_text);
        mTitle = (TextView) view.findViewById(R.id.tv_text_title);
        mHeaderText = (TextView) view.findViewById(R.id.tv_text_header);
        mContent = (TextView) view.findViewById(R.id.tv_text);
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        Typeface tf = Typeface.createFromAsset(this.getActivity().getAssets(),
                Consts.TYPEFACE_THOMASBECKER_HEAVY_ITALIC);
        
        // Meditation objects use label mode. isTextVisible becomes false, which disables
        // auto-scroll and bottom-triggered playback.
        if(mDataObjectType == Consts.OBJECT_TYPE_MEDITATION){
            /* Show only a styled "Breathe" label instead of the text */
            mTitle.setVisibility(View.GONE);
            // The label container fills the parent with bottom-right gravity. Its 30dp bottom
            // margin is converted to pixels for the screen density, e.g. 60px at density 2.0.
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
            lParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            mContent.setTypeface(tf);
            mContent.setShadowLayer(2, 10, 10, getResources().getColor(R.color.semi_transparent_black));
            mContent.setText("Breathe");
            mContent.setTextSize(50);
            mContent.setTextColor(Color.WHITE);
            mContent.setGravity(Gravity.RIGHT);
            mContent.setPadding(0, 0, 10, 10);
            
            view.findViewById(R.id.sv_text).setBackgroundResource(0);
            view.findViewById(R.id.tv_text_header).setVisibility(View.GONE);
            view.findViewById(R.id.ll_text_container).setLayoutParams(lParams);
            // In label mode, onBottomReached, playbackStateChanged and onStop all skip the scroll
            // logic.
            isTextVisible = false;
        }else{
            // The header is shown only for Begin objects.
            if(mDataObjectType != Consts.OBJECT_TYPE_BEGIN){
                mHeaderText.setVisibility(View.GONE);
            }
            mTitle.setText(mDataObject.getTitle());
            mTitle.setTypeface(tf);
            mContent.setText(mDataObject.getText());
            
            mScrollView.setOnBottomReachedListener(this);
        }        
    }
    
    @Override
    public void onResume() {
        boolean preferDialogOnly = Preferences.getInstance(getActivity()).isDialogOnlyAudio();
        String trackTitle = preferDialogOnly ? mDataObject.getDialogOnlyTrack()
                : mDataObject.getDialogMusicTrack();
        
        // Must come before super.onResume(), which throws if no track is set and uses the title to
        // load the saved elapsed time. Reading the preference on every resume means a changed
        // audio mode applies the next time the fragment resumes.
        setTrack(trackTitle);
        
        super.onResume();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        // Cancels the pending auto-scroll while the fragment is stopped. Clearing the flag lets
        // reaching the bottom start playback again later.
        if(isTextVisible){
            mHandler.removeCallbacks(mScrollText);
            hasReachedBottom = false;
        }
    }
    
    /**
     * Scrolls one pixel every 100 ms, about 10 pixels per second, and reposts itself until its
     * callbacks are removed.
     */
    private Runnable mScrollText = new Runnable() {
        
        @Override
        public void run() {
            mScrollView.scrollBy(0, 1);
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onBottomReached() {
        if(!hasReachedBottom && isTextVisible){
            startPlayback();
            // The jump to the top runs at 100 ms and the scroll starts at 150 ms, so scrolling
            // begins from the top of the text.
            mHandler.postDelayed(fullScrollToTop, 100);
            mHandler.postDelayed(mScrollText, 150);
            hasReachedBottom = true;
        }
    }
    
    private Runnable fullScrollToTop = new Runnable() {
        
        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_UP);
        }
    };

    @Override
    protected void playbackStateChanged(PlaybackStates newState) {
        if(!isTextVisible){
            return;
        }
        if(newState == PlaybackStates.STARTED_PLAYING){
            // Setting the flag here means reaching the bottom after a manual start does not call
            // startPlayback again.
            mHandler.postDelayed(mScrollText, 100);
            hasReachedBottom = true;
        }else if(newState == PlaybackStates.PAUSED){
            mHandler.removeCallbacks(mScrollText);
        }else if(newState == PlaybackStates.STOPPED){
            // Stopping jumps back to the top and clears the flag, so reaching the bottom again
            // restarts playback.
            mHandler.postDelayed(fullScrollToTop, 100);
            mHandler.removeCallbacks(mScrollText);
            hasReachedBottom = false;
        }
    }
}
