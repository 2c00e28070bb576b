/*
 * Builds a three-tab screen and routes audio and volume events to whichever fragment is showing.
 * TabManager puts each tab's fragment into R.id.realcontent; this activity listens for tab
 * changes. When the shown fragment is a MediaFragment, it becomes the target for volume-key
 * reports; on any other tab the target is cleared and playback is paused. The AudioPlayer
 * singleton is created in onResume and paused and destroyed in onDestroy. changeFragmentContent
 * can also put a TextFragment over the current tab, which popBackStack removes again.
 */
package org.norriren.roomtobreathe;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import org.norriren.roomtobreathe.adapters.TabManager;
import org.norriren.roomtobreathe.fragments.MediaFragment;
import org.norriren.roomtobreathe.fragments.MoreFragment;
import org.norriren.roomtobreathe.fragments.TextFragment;
import org.norriren.roomtobreathe.listeners.OnFragmentContentChangeListener;
import org.norriren.roomtobreathe.listeners.OnVolumeChangeListener;
import org.norriren.roomtobreathe.media.AudioPlayer;
import org.norriren.roomtobreathe.utils.Consts;

public class RoomToBreatheActivity extends FragmentActivity implements
		OnTabChangeListener, OnFragmentContentChangeListener {

	private Context mContext;
	private TabHost mTabHost;
	private TabManager mTabManager;
	private FragmentManager mFragmentManager;
	/**
	 * Null unless the current content is a MediaFragment or a TextFragment pushed by
	 * changeFragmentContent; onKeyUp only reports volume while it is set.
	 */
	private OnVolumeChangeListener onVolumeChangedListener;
	/**
	 * Assigned in onResume, so onKeyUp can only use it after the first resume.
	 */
	private AudioManager mAudioManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_abundance);

		this.mContext = getApplicationContext();
		mFragmentManager = getSupportFragmentManager();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mTabManager = new TabManager(this, mTabHost, R.id.realcontent);
		mTabManager.registerTabChangedListener(this);

		// The two text tabs share the same TextFragment class and differ only in the object type.
		final Bundle beginArgs = new Bundle();
		beginArgs.putInt(Consts.EXTRA_DATAOBJECT_INDEX, -1);
		beginArgs.putInt(Consts.EXTRA_DATAOBJECT_TYPE, Consts.OBJECT_TYPE_BEGIN);

		final Bundle meditationArgs = new Bundle();
		meditationArgs.putInt(Consts.EXTRA_DATAOBJECT_INDEX, -1);
		meditationArgs.putInt(Consts.EXTRA_DATAOBJECT_TYPE, Consts.OBJECT_TYPE_MEDITATION);

		mTabManager
				.addTab(mTabHost.newTabSpec("begin").setIndicator("Begin"),
						TextFragment.class, beginArgs, true);

		mTabManager.addTab(
				mTabHost.newTabSpec("meditation").setIndicator("Meditation"),
				TextFragment.class, meditationArgs, true);

		mTabManager.addTab(mTabHost.newTabSpec("more").setIndicator("More"),
				MoreFragment.class, null, true);

		// The "selectedTab" key must match the one written in onSaveInstanceState, or the restored
		// tab falls back to 0.
		if (savedInstanceState != null) {
			final int currentTab = savedInstanceState.getInt("selectedTab");
			mTabHost.setCurrentTab(currentTab);
		}
		else {
			// Index 1 is the second tab added above, "meditation", because tabs are indexed in the
			// order addTab was called.
			mTabHost.setCurrentTab(1); // start with Meditation Tab
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedTab", mTabHost.getCurrentTab());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The player is created before getInstance is called on it, both here and in every later
		// call.
		AudioPlayer.createAudioPlayer(mContext);
		mAudioManager = AudioPlayer.getInstance(this).getAudioManager();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is paused before the singleton is torn down.
		AudioPlayer.getInstance(this).pausePlayback();
		AudioPlayer.destroyAudioPlayer();
	}

	@Override
	public void onTabChanged(String tabId) {
		final Fragment fr = mFragmentManager.findFragmentByTag(tabId);
		// Tags passed to findFragmentByTag are the tab ids given to newTabSpec ("begin",
		// "meditation", "more").
		if (fr != null && fr instanceof MediaFragment) {
			this.onVolumeChangedListener = (OnVolumeChangeListener) fr;
		}
		else {
			this.onVolumeChangedListener = null;
			// Any UnsupportedOperationException from pausePlayback is swallowed, so switching tabs
			// still finishes.
			try {
				AudioPlayer.getInstance(this).pausePlayback();
			} catch(UnsupportedOperationException e) {
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (this.onVolumeChangedListener != null) {
				// Sends the absolute level of this activity's volume control stream, not the
				// direction of the key.
				final int audioStream = this.getVolumeControlStream();
				final int currentVolume = this.mAudioManager
						.getStreamVolume(audioStream);
				this.onVolumeChangedListener.onVolumeChanged(currentVolume,
						audioStream);
			}
		}
		// Always passes the key to the default handler, whether or not a listener was told.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void changeFragmentContent(int requestId, Bundle data) {
		final FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Only CONTENT_REQUEST_AFFIRMATION is handled. For any other id the transaction is never
		// committed.
		switch (requestId) {
			case Consts.CONTENT_REQUEST_AFFIRMATION:
				final Fragment tf = Fragment.instantiate(mContext,
						TextFragment.class.getName(), data);
				ft.replace(R.id.realcontent, tf);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// Being on the back stack is what lets popBackStack restore the tab's previous
				// content.
				ft.addToBackStack("home");
				ft.commit();
				// The cast needs TextFragment to implement OnVolumeChangeListener; if it does not,
				// a ClassCastException is thrown after the commit.
				this.onVolumeChangedListener = (OnVolumeChangeListener) tf;
				break;
		}
	}

	@Override
	public void popBackStack() {
		mFragmentManager.popBackStack();
	}

}
