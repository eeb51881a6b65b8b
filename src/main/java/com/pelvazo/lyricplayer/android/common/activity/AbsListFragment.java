/*
 * Provides a base list fragment that hosts its content inside a FrameLayout wrapper, so the inner
 * view can be rebuilt on a configuration change without recreating the fragment. Subclasses supply
 * content through createRotatedView and finish setup in onLayoutReady, which runs from
 * onActivityCreated and again after each rebuild. The fragment holds a pending dialog, a stored
 * FragmentResult, the fragment it requested and the list's scroll state, and saves them in
 * instance-state bundles. onShown and onHidden show or dismiss the dialog. Most helpers reach app
 * services by casting the host activity to MainTabbedActivity.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.android.fragments.FragmentStateVisibilityManager;
import com.pelvazo.lyricplayer.android.fragments.TitleProvider;
import com.pelvazo.lyricplayer.android.actionbar.MenuItemListener;
import com.pelvazo.lyricplayer.android.actionbar.MenuPopulator;
import com.pelvazo.lyricplayer.android.actionbar.MenuPreparer;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.viewpager.FragmentResult;
import com.pelvazo.lyricplayer.android.viewpager.FragmentResultHolder;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.viewpager.VisibilityAware;
import com.pelvazo.lyricplayer.resources.IdRes;
import android.os.Parcel;

public abstract class AbsListFragment extends ListFragment implements MenuPopulator,
		MenuItemListener, MenuPreparer,
		TitleProvider, AnalyticsScreenProvider, FragmentResultHolder, VisibilityAware {

	/**
	 * The keys are built from the simple class name, so renaming the class changes them and
	 * bundles saved under the old keys are no longer found; KEY_RESULT here becomes
	 * "AbsListFragment.KEY_RESULT".
	 */
	private static final String TAG = AbsListFragment.class.getSimpleName();
	private static final String KEY_RESULT = TAG + ".KEY_RESULT";
	private static final String KEY_REQUESTED_FRAGMENT = TAG + "REQUESTED_FRAGMENT";

	/**
	 * Holds the list position captured in onDestroyView until the next saved-state bundle. It is
	 * cleared after one write, so a stale position is not saved twice.
	 */
	private Parcelable listState;
	/**
	 * this fragment requested display of one of the project fragment and wishes
	 * to know the result it returns.
	 */
	private Fragment requestedFragment;
	/**
	 * Dialog owned by this fragment. It may be set while the fragment is hidden and is then shown
	 * only when onShown runs.
	 */
	private AlertDialog dialog;
	/**
	 * Holds the result delivered by a fragment that this one targeted, until a caller reads it
	 * through getResult. It is kept across recreation under KEY_RESULT.
	 */
	private FragmentResult fragmentResult;
	private FragmentStateVisibilityManager visibilityManager = new FragmentStateVisibilityManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logStage("onCreate: has.st=" + (savedInstanceState != null));
		super.onCreate(savedInstanceState);
		((MainTabbedActivity) getActivity()).getAppSettings().track(this);
		// On first creation the bundle is null, so restoreState receives null then.
		this.visibilityManager.restoreState(savedInstanceState);
		// The result is restored only when one was saved; otherwise the field keeps its current
		// value.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RESULT)) {
			this.fragmentResult = savedInstanceState.getParcelable(KEY_RESULT);
		}
	}

	/**
	 * creates a wrapper container holding the view from createRotatedView, so that
	 * the content can be recreated on rotation.
	 */
	protected final View createWrappedView(LayoutInflater inflater) {				
		FrameLayout wrapper = new FrameLayout(getActivity());
		// The fixed id lets findWrapperLayout find this container later, whether it is the
		// fragment root or a direct child of it.
		wrapper.setId(IdRes.rotate_container_wrapper);
		View view = createRotatedView(inflater, wrapper);
		wrapInLayout(wrapper, view);
		return wrapper;		
	}	    

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		FrameLayout fl = findWrapperLayout();
		// Only views built through createWrappedView are rebuilt; a fragment whose view has no
		// wrapper keeps its views untouched.
		if (fl != null) {
			// Old content is removed before inflating, so the wrapper holds exactly one child
			// after wrapInLayout.
			fl.removeAllViews();
			LayoutInflater inflater = getLayoutInflater(null);
			View view = createRotatedView(inflater, fl);
			wrapInLayout(fl, view);
			// Passing no bundle and firstInflation false lets subclasses tell a rebuild from the
			// first setup; they must not expect saved state here.
			onLayoutReady(null, false);
		}
	}

	/**
	 * The wrapper takes over the layout params the inflated view carried, so it is sized and
	 * placed as that view asked, for example with a fixed height, while the view itself then fills
	 * the wrapper. If the view has no params, the wrapper keeps its own.
	 */
	private void wrapInLayout(FrameLayout container, View view) {
		ViewGroup.LayoutParams orig = view.getLayoutParams();
		if (orig != null) {
			container.setLayoutParams(orig);
		}
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(view);
	}

	/**
	 * Checks the root view and then only its direct children, not deeper ones, and returns null
	 * when no view carries the wrapper id. The fragment's view must exist, because getView() is
	 * dereferenced directly.
	 */
	private FrameLayout findWrapperLayout() {
		FrameLayout wrapper = null;
		View fragmentRoot = getView();
		if (fragmentRoot.getId() == IdRes.rotate_container_wrapper) {
			wrapper = (FrameLayout) fragmentRoot;
		} else if (fragmentRoot instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) fragmentRoot;
			int countChildren = parent.getChildCount();
			for (int i = 0; i < countChildren; i++) {
				View child = parent.getChildAt(i);
				if (child.getId() == IdRes.rotate_container_wrapper) {
					return (FrameLayout) child;
				}
			}
		}
		return wrapper;
	}

	/**
	 * called after the view returned from createRotatedView is put into the layout.
	 * Fancy adjustments (like showing the buttons/performing setListAdapter) should go here.
	 * @param savedInstanceState bundle to be used during initialization.
	 */
	protected void onLayoutReady(Bundle savedInstanceState, boolean firstInflation) {
		
	}	
	
	/**
	 * called either when fragment's view is first created or when rotate occurs.
	 */
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		// Subclasses that use createWrappedView or rely on rotation rebuilds must override this,
		// since the default fails at once.
		throw new IllegalStateException("forgot to overwrite onCreateViewRotated");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		logStage("onDestroy");
		if (this.requestedFragment != null) {
			new StringBuilder("NON EMPTY REQUESTED FRAGMENT ").append(this.requestedFragment);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		logStage("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		logStage("onResume");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logStage("onActivityCreated: has.st=" + (savedInstanceState != null));
		super.onActivityCreated(savedInstanceState);
		// The requested fragment is looked up through the pager under the same key that
		// onSaveInstanceState writes, so both sides must keep using that key.
		if (savedInstanceState != null) {																	
			this.requestedFragment = ((MainTabbedActivity) getActivity()).getViewPagerManager().getFragment(savedInstanceState, KEY_REQUESTED_FRAGMENT);
		}	
		
		// onLayoutReady runs here only when the view was built through createWrappedView. The
		// saved bundle and firstInflation true let subclasses restore state, for example through
		// restoreListState.
		if (findWrapperLayout() != null) {
			onLayoutReady(savedInstanceState, true);
		}		
		
	}

	/**
	 * Menu inflation is handed to the host activity's menu handler, so every subclass shows the
	 * shared menu unless it overrides this.
	 */
	@Override
	public void populateMenu(Menu menu, MenuInflater inflater) {
		((MainTabbedActivity) getActivity()).getMenuHandler().inflateMenu(menu, inflater);
	}

	/* default does nothing */
	@Override
	public void prepareMenu(Menu menu) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The handler's return value tells the framework whether the item was consumed.
		return ((MainTabbedActivity) getActivity()).getMenuHandler().handleMenuItem(item);
	}

	@Override
	public void onDestroyView() {
		logStage("onDestroyView");
		// The list state is captured before the adapter is detached, because clearing the adapter
		// would lose the scroll position; detaching also drops the list's reference to the
		// adapter. This must run before super.onDestroyView releases the list.
		ListView lv = getListView();
		if (lv != null) {
			listState = lv.onSaveInstanceState();
			lv.setAdapter(null);
		}
		super.onDestroyView();
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		logStage("onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Written once and then cleared. If no view was destroyed since the last save, nothing is
		// written, and getSavedListState later returns null.
		if (listState != null) {
			outState.putParcelable("AbsListFragment.list_view", listState);
			listState = null;
		}
		this.visibilityManager.saveState(outState);
		if (this.fragmentResult != null) {
			outState.putParcelable(KEY_RESULT, this.fragmentResult);
		}
		
		// The requested fragment is stored as a reference through the pager rather than parceled,
		// and onActivityCreated reads it back.
		if (this.requestedFragment != null) {
			((MainTabbedActivity) getActivity()).getViewPagerManager().putFragment(outState, KEY_REQUESTED_FRAGMENT, this.requestedFragment);
		}
	}

	@Override
	public boolean acceptsFragment(Fragment newActivity) {
		// Accepts a new fragment only when its arguments differ from this one's, so a request for
		// the same screen with equal arguments is refused.
		return !AndroidUtils.bundlesEqual(getArguments(), newActivity.getArguments());
	}

	@Override
	public final Fragment getFragment() {
		return this.requestedFragment;
	}

	@Override
	public final void attachFragment(Fragment activity) {
		this.requestedFragment = activity;
	}
	
	public final ScreenNavigator getPager() {
		return ((MainTabbedActivity) getActivity()).getViewPagerManager();
	}

	/**
	 * remove myself from the list of visible pager items
	 */
	public final void unregisterFromPager() {
		getPager().goBack(this);
	}	

	protected final void sendCancelResult() {
		sendResult(3, null);		
	}
	
	/**
	 * allows to send the result back to the calling fragment which
	 * presumably implements {@link FragmentResultHolder} interface
	 */
	public final void sendResult(int resultCode, Bundle data) {
		// Delivery is silent: with no target fragment, or one that does not implement
		// FragmentResultHolder, the result is dropped. The request code is the one set together
		// with the target.
		Fragment parent = getTargetFragment();
		if (parent instanceof FragmentResultHolder) {
			FragmentResultHolder holder = (FragmentResultHolder) parent;
			holder.setResult(new FragmentResult(getTargetRequestCode(), resultCode, data));
		}		
	}	

	public final PreferenceTools getPreferenceTools() {
		return ((MainTabbedActivity) getActivity()).getPreferenceTools();
	}

	/**
	 * The activity's context menu helper shows the popup anchored to v and reports the choices
	 * through callback.
	 */
	public final void showPopupMenu(ItemListCallback callback, View v) {
		((MainTabbedActivity) getActivity()).getContextMenuHelper().showContextMenu(callback, v);
	}
	
	public final LocalUserAccount getCommonState() {
		return ((MainTabbedActivity) getActivity()).getUserAccount();
	}

	public final IPlayerService getMusicService() {
		return ((MainTabbedActivity) getActivity()).getPlaybackHelper().getService();
	}

	public final View findView(int id) {
		return getView().findViewById(id);
	}

	/**
	 * Static, so a bundle can be read without an instance; a null bundle or a missing entry yields
	 * null.
	 */
	public static Parcelable getSavedListState(Bundle state) {
		return (state != null) ? state.getParcelable("AbsListFragment.list_view") : null;
	}

	protected final void restoreListState(Bundle savedInstanceState) {
		// Has an effect only when a list state was saved. It calls getListView, so the fragment's
		// view must already exist.
		Parcelable listState = getSavedListState(savedInstanceState);
		if (listState != null) {
			ListView lv = getListView();
			lv.onRestoreInstanceState(listState);
		}		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		logStage("onStop");
		// Stopping forces the hidden state, and onStart marks the fragment shown again.
		this.visibilityManager.hideForced(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		logStage("onStart");
		this.visibilityManager.show(this);
	}

	/**
	 * called when the fragment becomes visible.
	 */
	@Override
	public void onShown() {
		new StringBuilder(">>FV AbsListFragment onFragmentShow() ").append(getScreenName()).append(" ").append(getClass().getSimpleName());
		// Screen tracking happens only for fragments that name an analytics screen; a null screen
		// skips it.
		PelvaZoAnalytics.TwAnalyticScreen screenName = getAnalyticsScreen();
		if (screenName != null) {
			((MainTabbedActivity) getActivity()).getAnalytics().trackScreen(screenName);
		}
		// Shows a dialog that showDialog stored while the fragment was hidden. A dialog dismissed
		// by onHidden is not shown again, because dismissDialog clears the field.
		if (this.dialog != null) {
			this.dialog.show();
		}
	}

	/**
	 * called when another screen is displayed on top of this one.
	 */
	@Override
	public void onHidden() {
		new StringBuilder(">>FV AbsListFragment onFragmentHide() ").append(getScreenName()).append(" ").append(getClass().getSimpleName());
		dismissDialog();
	}

	public final PelvaZoAnalytics getAnalytics() {
		return ((MainTabbedActivity) getActivity()).getAnalytics();
	}
	
	public final void trackEvent(String event) {
		sendAnalyticsEvent(event, null);
	}
	public final void trackEventWithExtra(String event, String extra) {
		sendAnalyticsEvent(event, extra);
	}
	
	/**
	 * Sends the screen name, the event, the optional extra and a value of 0. Fragments with no
	 * analytics screen send nothing.
	 */
	private void sendAnalyticsEvent(String event, String extra) {
		PelvaZoAnalytics.TwAnalyticScreen screenName = getAnalyticsScreen();
		if (screenName != null) {
			getAnalytics().trackEvent(getAnalyticsScreen().toString(), event, extra, 0L);
		}		
	}

	@Override
	public final FragmentStateVisibilityManager getVisibilityManager() {
		return visibilityManager;
	}
	
	/**
	 * whether the fragment is currently shown on screen.
	 */
	public final boolean isShown() {
		return this.visibilityManager.isShown();
	}

	private void logStage(String stage) {
		new StringBuilder(">>fragment_stages ").append(stage).append(" class=").append(getClass().getSimpleName());
	}

	/**
	 * get analytics screen name
	 */
	@Override
	public final String getScreenName() {
		PelvaZoAnalytics.TwAnalyticScreen screenName = getAnalyticsScreen();
		return (screenName != null) ? screenName.toString() : null;
	}

	/**
	 * Returns the position and pixel offset of the first visible row, counted without header
	 * views. For example, first visible position 5 with 1 header gives topItemPosition 4, and a
	 * top child at -20 with no padding gives offset -20. A null or empty adapter, no child views,
	 * or a position of 0 or out of range all give the default state (-1, 0), which
	 * setListScrollState ignores.
	 */
	public final AbsListFragment.ListScrolledState getListScrollState() {
		AbsListFragment.ListScrolledState state = new AbsListFragment.ListScrolledState();

		ListView lv = getListView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter != null) {
			int items = adapter.getCount();
			if (items > 0) {
				View topChild = lv.getChildAt(0);
				if (topChild != null) {
					state.topItemPosition = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
					// Position 0 counts as not scrolled, so a list at its first item returns the
					// default state.
					if (state.topItemPosition > 0 && state.topItemPosition < items) {
						// Padding is subtracted so the offset is measured from the list's content
						// area.
						state.topItemOffset = topChild.getTop() - lv.getListPaddingTop() - lv.getPaddingTop();
					} else {
						state = null;
					}
				} else {
					state = null;
				}
			} else {
				state = null;
			}
		} else {
			state = null;
		}
		if (state == null) {
			state = new AbsListFragment.ListScrolledState();
		}
		return state;
	}		
	
	/**
	 * Restores only positions above 0, so a null state or the default -1 is ignored. Header views
	 * are added back: position 4 with 1 header selects row 5 at the saved offset.
	 */
	public final void setListScrollState(AbsListFragment.ListScrolledState state) {
		if (state != null) {
			if (state.topItemPosition > 0) {
				ListView lv = getListView();
				ListAdapter adapter = lv.getAdapter();
				if (adapter == null) {
					new StringBuilder().append(getClass().getSimpleName()).append("AbsListFragment::setListScrolledState, state not restored, adapter is null");					
				} else {
					int items = adapter.getCount();
					// The saved position must still fit the current adapter; an empty or shrunk
					// list leaves the scroll unchanged.
					if (items <= 0) {
						new StringBuilder().append(getClass().getSimpleName()).append("AbsListFragment::setListScrolledState, state not restored, no items");
					} else if (state.topItemPosition >= items) {
						new StringBuilder().append(getClass().getSimpleName()).append("AbsListFragment::setListScrolledState, state not restored, position is more than count of items");
					} else {
						lv.setSelectionFromTop(state.topItemPosition + lv.getHeaderViewsCount(), state.topItemOffset);
					}
				}
			}
		}
	}

	/**
	 * The field is cleared before dismiss, so a dismiss listener that calls back into this class
	 * finds no dialog and does not dismiss twice. A dialog that is not showing is simply dropped.
	 */
	protected final void dismissDialog() {
		if (this.dialog != null) {
			AlertDialog oneTmp = this.dialog;
			this.dialog = null;
			if (oneTmp.isShowing()) {
				oneTmp.dismiss();
			}
		}
	}

	/**
	 * Any previous dialog is dismissed first, so only one is held at a time. While the fragment is
	 * hidden the dialog is kept and shown later by onShown.
	 */
	public final void showDialog(AlertDialog dialog) {
		dismissDialog();
		this.dialog = dialog;
		if (this.visibilityManager.isShown()) {
			this.dialog.show();
		}
	}
	
	/**
	 * get my own result.
	 */
	@Override
	public final FragmentResult getResult() {
		return this.fragmentResult;
	}

	/**
	 * stores the result so that it is available later (no processing here)
	 */
	@Override
	public final void setResult(FragmentResult result) {
		this.fragmentResult = result;
	}

/**
 * Container for list scroll coordinates
 *
 */
public static class ListScrolledState implements Parcelable {
	/**
	 * -1 marks no saved position; setListScrollState skips any value not above 0.
	 */
	public int topItemPosition = -1;
	public int topItemOffset = 0;

	public ListScrolledState() {
	}
	
	@Override
	public String toString() {
		return "mTopItemPos = " + topItemPosition + ", mTopItemOffset = " + topItemOffset;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads the fields back in this same order, so changing one side
		// without the other corrupts the restored state.
		dest.writeInt(topItemPosition);
		dest.writeInt(topItemOffset);
	}

	public static final Parcelable.Creator<AbsListFragment.ListScrolledState> CREATOR = new ListScrolledStateCreator();
	
	public ListScrolledState(Parcel in) {
		topItemPosition = in.readInt();
		topItemOffset = in.readInt();
	}		
}
}
