package com.pelvazo.lyricplayer.android.common.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.common.AndroidUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;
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

/**
 * This class represent the fragment that contains code most routine tasks like - options menu processing,
 * dealing with alert dialogs and so on.
 *
 */
public abstract class AbsFragment extends Fragment implements MenuPopulator, MenuItemListener,
		MenuPreparer, TitleProvider, AnalyticsScreenProvider, FragmentResultHolder, VisibilityAware {

	/**
	 * Result codes a fragment can pass to sendResult as resultCode.
	 */
	public static int RESULT_NONE = 0;
	public static int RESULT_CHANGED = 1;
	public static int RESULT_SAVED = 2;
	public static int RESULT_REFRESH = 3;

	private static final String TAG = AbsFragment.class.getSimpleName();
	/**
	 * Keys carry the class name as a prefix so they stay apart from keys that super or a subclass
	 * put in the same bundle.
	 */
	private static final String KEY_RESULT = TAG + "KEY_RESULT";
	private static final String KEY_REQUESTED_FRAGMENT = TAG + "REQUESTED_FRAGMENT";

	/**
	 * this fragment requested display of one of the project fragment and wishes
	 * to know the result it returns.
	 */
	private Fragment requestedFragment;
	/**
	 * Holds at most one dialog. showDialog replaces it, and onHidden drops it through
	 * dismissDialog.
	 */
	private AlertDialog dialog;
	private FragmentResult fragmentResult;
	private FragmentStateVisibilityManager visibilityManager = new FragmentStateVisibilityManager();

	/**
	 * The root is always a FrameLayout with id rotate_container_wrapper. onConfigurationChanged
	 * can then swap only its content instead of recreating the fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout wrapper = new FrameLayout(getActivity());
		wrapper.setId(IdRes.rotate_container_wrapper);
		View view = createRotatedView(inflater, wrapper);
		wrapInLayout(wrapper, view);
		return wrapper;
	}

	/**
	 * The inner view's own layout params move to the wrapper, because the wrapper is what sits in
	 * the parent. The inner view then fills the wrapper. For example, a view inflated with
	 * WRAP_CONTENT height gives the wrapper WRAP_CONTENT, while the view itself becomes
	 * MATCH_PARENT inside it.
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
	 * Returns the root if it is the wrapper, otherwise the first direct child with that id,
	 * otherwise null. Deeper descendants are not searched. getView() must be non-null when this is
	 * called.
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
	 * called either when fragment's view is first created or when rotate occurs.
	 */
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		// Subclasses must override this. The default throws as soon as the view is built.
		throw new IllegalStateException("forgot to overwrite onCreateViewRotated");
	}

	/**
	 * called after the view returned from createRotatedView is put into the layout.
	 * Fancy adjustments (like showing the buttons/performing setListAdapter) should go here.
	 * @param savedInstanceState bundle to be used during initialization.
	 */
	protected void onLayoutReady(Bundle savedInstanceState, boolean firstInflation) {
		
	}
	
	/**
	 * this is called when the view is likely to be destroyed (on pause and before
	 * the view is recreated on a configuration change).
	 */
	protected void onSuspendView() {
		
	}
	
	/**
	 * Counterpart of onSuspendView. It runs from onResume, and also after a rebuild on
	 * configuration change if the fragment was resumed.
	 */
	protected void onResumeView() {
		
	}
	
	/**
	 * this is called both from onConfigurationChanged AND onDestroyView.
	 * Some objects (like ListView) may be leaked if we do not clear them
	 * both when onDestroyView gets called and when we call our own
	 * createRotatedView. 
	 */
	protected void onReleaseView() {
		
	}

	@Override
	public void populateMenu(Menu menu, MenuInflater inflater) {
		((MainTabbedActivity) getActivity()).getMenuHandler().inflateMenu(menu, inflater);
	}

	
	@Override
	public void prepareMenu(Menu menu) {
		/* default does nothing */
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ((MainTabbedActivity) getActivity()).getMenuHandler().handleMenuItem(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onLayoutReady runs here once per view creation with firstInflation true, after the
		// activity exists. It is skipped when no wrapper is found.
		logStage("onActivityCreated");
		if (savedInstanceState != null) {													
			// Read back through the pager, which stored it under KEY_REQUESTED_FRAGMENT in
			// onSaveInstanceState.
			this.requestedFragment = getPager().getFragment(savedInstanceState, KEY_REQUESTED_FRAGMENT);  
		}	
		
		if (findWrapperLayout() != null) {
			onLayoutReady(savedInstanceState, true);
		}
	}
	
	/**
	 * The fragment survives rotation and only the wrapper's content is rebuilt. The order is:
	 * suspend if resumed, release, clear, inflate, lay out, resume. This gives subclasses the same
	 * pairing of calls they would see on a real restart.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		FrameLayout fl = findWrapperLayout();
		if (fl != null) {
			// Read before suspending so that onResumeView runs only if onSuspendView ran. A paused
			// fragment gets neither call.
			boolean wasResumedOnConfigrationChange = isResumed();
			if (wasResumedOnConfigrationChange) {
				onSuspendView();
			}
			onReleaseView();
			fl.removeAllViews();
			LayoutInflater inflater = getLayoutInflater(null);
			View view = createRotatedView(inflater, fl);
			wrapInLayout(fl, view);
			// There is no bundle on this path, so subclasses must not rely on savedInstanceState
			// when firstInflation is false.
			onLayoutReady(null, false);
			if (wasResumedOnConfigrationChange) {
				onResumeView();
			}
		}
	}

	/**
	 * The host activity must be a MainTabbedActivity. Every helper in this class casts
	 * getActivity() to it and throws ClassCastException otherwise.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainTabbedActivity) getActivity()).getAppSettings().track(this);
		this.logStage("onCreate");
		this.visibilityManager.restoreState(savedInstanceState);
		// A result delivered by a target fragment before a restart is kept across it.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RESULT)) {
			this.fragmentResult = savedInstanceState.getParcelable(KEY_RESULT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		this.logStage("onSaveInstanceState");
		this.visibilityManager.saveState(outState);
		if (this.fragmentResult != null) {
			outState.putParcelable(KEY_RESULT, this.fragmentResult);
		}

		if (this.requestedFragment != null) {
			getPager().putFragment(outState, KEY_REQUESTED_FRAGMENT, this.requestedFragment);
		}
	}

	/**
	 * Returns false only when both argument bundles are equal by AndroidUtils.bundlesEqual.
	 */
	@Override
	public final boolean acceptsFragment(Fragment newActivity) {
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

	/**
	 * get the screen navigator of the hosting activity.
	 */
	public final ScreenNavigator getPager() {
		return ((MainTabbedActivity) getActivity()).getViewPagerManager();
	}

	
	/**
	 * asks the pager to refresh this fragment.
	 */
	protected final void registerWithPager() {
		getPager().refreshIfTop(this);
	}

	/**
	 * remove myself from the list of visible pager items
	 */
	public final void unregisterFromPager() {
		getPager().goBack(this);
	}
	
	protected final void sendCancelResult() {
		// resultCode 0 has the same value as RESULT_NONE's initial value.
		sendResult(0, null);
	}
	
	/**
	 * allows to send the result back to the calling fragment which
	 * presumably implements {@link FragmentResultHolder} interface
	 */
	public final void sendResult(int resultCode, Bundle data) {
		// The result goes to the target fragment under its target request code. Nothing is sent
		// when there is no target or it is not a FragmentResultHolder. The receiver only stores
		// the result and reads it later through getResult.
		Fragment parent = getTargetFragment();
		if (parent instanceof FragmentResultHolder) {
			FragmentResultHolder holder = (FragmentResultHolder) parent;
			holder.setResult(new FragmentResult(getTargetRequestCode(), resultCode, data));
		}
	}

	protected final void addActivityCallback(PlayerListener listener) {
		((MainTabbedActivity) getActivity()).getPlaybackHelper().addStatusListener(listener);
	}

	protected final void removeActivityCallback(PlayerListener listener) {
		((MainTabbedActivity) getActivity()).getPlaybackHelper().removeStatusListener(listener);
	}

	public final IPlayerService getMusicService() {
		return ((MainTabbedActivity) getActivity()).getPlaybackHelper().getService();
	}

	public final PreferenceTools getPreferenceTools() {
		return ((MainTabbedActivity) getActivity()).getPreferenceTools();
	}

	public final LocalUserAccount getCommonState() {
		return ((MainTabbedActivity) getActivity()).getUserAccount();
	}

	public final View findView(int id) {
		/*
		 * FIXME - it happens that view is null - perhaps we should do something
		 * better
		 */
		return (getView() != null) ? getView().findViewById(id) : null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logStage("onDestroy");
		if (this.requestedFragment != null) {
			new StringBuilder("NON EMPTY REQUEST FRAGMENT ").append(this.requestedFragment);
		}
	}

	@Override
	public void onDestroyView() {
		// Released before super so subclasses can clear references while the view still exists.
		logStage("onDestroyView");
		onReleaseView();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		logStage("onPause");
		onSuspendView();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.logStage("onResume");
		onResumeView();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.logStage("onStop");
		// Visibility follows start and stop, not pause and resume. hideForced leads to onHidden,
		// which drops any dialog.
		this.visibilityManager.hideForced(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.logStage("onStart");
		this.visibilityManager.show(this);
	}

	/**
	 * called when the fragment becomes visible.
	 */
	@Override
	public void onShown() {
		new StringBuilder(">>FV AbsFragment onFragmentShow() ").append(getScreenName()).append(" ").append(getClass().getSimpleName());
		trackScreen();
		// A dialog is still held here only if showDialog was called while hidden, because onHidden
		// clears it.
		if (this.dialog != null) {
			this.dialog.show();
		}
	}

	/**
	 * called when another screen is displayed on top of this one.
	 */
	@Override
	public void onHidden() {
		new StringBuilder(">>FV AbsFragment onFragmentHide() ").append(getScreenName()).append(" ").append(getClass().getSimpleName());
		dismissDialog();
	}
	
	public final PelvaZoAnalytics getAnalytics() {
		return ((MainTabbedActivity) getActivity()).getAnalytics();
	}
	
	protected void trackScreen() {
		String screen = getScreenName();
		// Fragments with no analytics screen are not tracked.
		if (screen != null) {
			getAnalytics().trackScreenName(screen);
		}
	}

	public final void trackEvent(String event) {
		PelvaZoAnalytics.TwAnalyticScreen screenName = getAnalyticsScreen();
		if (screenName != null) {
			// Sent with a null label and a value of 0. Nothing is sent without an analytics
			// screen.
			getAnalytics().trackEvent(screenName.toString(), event, null, 0L);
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

	public final void dismissDialog() {
		if (this.dialog != null) {
			AlertDialog oneTmp = this.dialog;
			// The field is cleared before dismiss. Anything that calls back into dismissDialog or
			// showDialog during the dismiss then sees no current dialog.
			this.dialog = null;
			if (oneTmp.isShowing()) {
				oneTmp.dismiss();
			}
		}
	}

	/**
	 * Shows the dialog immediately only while the fragment is shown. Otherwise it is held until
	 * onShown.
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

}
