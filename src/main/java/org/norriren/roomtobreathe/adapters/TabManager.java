/*
 * Keeps one fragment per tab in a separate container and swaps them when the TabHost changes tab,
 * while the TabHost's own content area only gets blank views from EmptyTabFactory. addTab records
 * a TabInfo under the tab's tag and registers the spec. The TabHost then calls onTabChanged, which
 * detaches or removes the previous tab's fragment, attaches or creates the new one in a single
 * transaction, and runs it at once. Only after that is the listener from
 * registerTabChangedListener told. mLastTab is the state shared across calls: it is the tab whose
 * fragment is currently in the container.
 */
package org.norriren.roomtobreathe.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Shows each tab's fragment in one container, tagged with the tab's tag, and tells the registered
 * listener once the switch has taken place. The TabHost's own content area only gets empty views.
 */
public class TabManager implements TabHost.OnTabChangeListener {

	private final FragmentActivity mActivity;
	private final TabHost mTabHost;
	private final int mContainerId;
	/**
	 * Keyed by the spec's tag; a second tab with the same tag replaces the earlier entry.
	 */
	private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	/**
	 * Null until the first tab is shown, so the first switch has nothing to take down.
	 */
	private TabInfo mLastTab;
	private TabHost.OnTabChangeListener mOnTabChangeListener;

	private static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private final boolean keepFragment;
		/**
		 * The live fragment for this tab, or null when it has never been created or has been
		 * removed; onTabChanged creates a new one from clss and args whenever it is null.
		 */
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args, boolean keepFragment) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
			this.keepFragment = keepFragment;
		}
	}

	/**
	 * Gives the TabHost a fresh empty View for every tab, so the visible content comes only from
	 * the fragments placed in mContainerId.
	 */
	private static class EmptyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		EmptyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			return new View(mContext);
		}
	}

	public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
		mActivity = activity;
		mTabHost = tabHost;
		mContainerId = containerId;
		// Registered before any tab is added, because TabHost selects the first tab it is given
		// and that selection must already pass through onTabChanged.
		mTabHost.setOnTabChangedListener(this);
	}

	public void registerTabChangedListener(TabHost.OnTabChangeListener listener) {
		mOnTabChangeListener = listener;
	}

	/**
	 * @param keepFragment whether the tab's fragment is detached and kept when another tab is
	 *            shown, rather than removed
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args, boolean keepFragment) {
		tabSpec.setContent(new EmptyTabFactory(mActivity));
		final String tag = tabSpec.getTag();
		final TabInfo info = new TabInfo(tag, clss, args, keepFragment);

		// A fragment restored with the activity's state is detached, so that only the current
		// tab's fragment shows.
		final FragmentManager fm = mActivity.getSupportFragmentManager();
		// A fragment with this tag can already exist when the activity is re-created from saved
		// state; adopting it here stops a second copy from being added later.
		info.fragment = fm.findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			fm.beginTransaction().detach(info.fragment).commit();
		}

		// Must come before mTabHost.addTab: adding the first tab makes TabHost call onTabChanged,
		// which looks the tag up in mTabs.
		mTabs.put(tag, info);
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		final TabInfo newTab = mTabs.get(tabId);
		// When the same tab is chosen again, no transaction runs, but the listener below is still
		// called.
		if (mLastTab != newTab) {
			final FragmentManager fm = mActivity.getSupportFragmentManager();
			final FragmentTransaction ft = fm.beginTransaction();
			if (mLastTab != null && mLastTab.fragment != null) {
				if (mLastTab.keepFragment) {
					ft.detach(mLastTab.fragment);
				}
				else {
					// Clearing the reference makes the next visit build a new fragment from clss
					// and args, so a non-kept tab always starts fresh.
					ft.remove(mLastTab.fragment);
					mLastTab.fragment = null;
				}
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.tag);
			}
			else {
				// A detached fragment keeps its instance and state, so attaching it shows the tab
				// as it was left.
				ft.attach(newTab.fragment);
			}
			mLastTab = newTab;
			ft.commit();
			// The listener looks the new fragment up by its tag, so the switch must be done first.
			fm.executePendingTransactions();
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}
}
