package com.pelvazo.lyricplayer.android.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.actionbar.MenuItemListener;
import com.pelvazo.lyricplayer.android.actionbar.MenuPopulator;
import com.pelvazo.lyricplayer.android.actionbar.MenuPreparer;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.android.fragments.FragmentStateVisibilityManager;
import com.pelvazo.lyricplayer.android.fragments.TitleProvider;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.viewpager.tabs.TabPageIndicator;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

/**
 * A screen of pages. Subclasses name the pages in createPageState; the navigator adds each page as
 * a fragment (tag "view_page_" + index) into the pager view of this fragment, and this fragment
 * binds the pager view and its tabs to them once all are in.
 */
public abstract class ViewPagerFragment extends Fragment implements TitleProvider, AnalyticsScreenProvider,
		MenuPopulator, MenuPreparer, MenuItemListener {

	private static final String KEY_CURRENT_PAGE = ViewPagerFragment.class.getCanonicalName() + ".current_page";

	ViewPagerState pageState;

	/** Pages the navigator is to add before the pager is bound; 0 once all are in. */
	private int pendingPageCount;
	/** Whether this instance has had its pages added; they come back with the back stack after that. */
	private boolean pagesAdded;

	/** Page to select when the pages are built, by class name, and the arguments it gets. */
	private String selectedPageTag;
	private Bundle selectedPageArgs;
	private int savedPageIndex = -1;

	/**
	 * The pages of this screen, in order. Called when the screen is created and when it rebuilds its
	 * pages.
	 */
	protected abstract ViewPagerState createPageState();

	@Override
	public abstract String getTitle(boolean shortTitle);

	/**
	 * True when the pages shown no longer match what createPageState would give now; the pages are
	 * then rebuilt.
	 */
	protected boolean isDefaultSelectionEnabled() {
		return false;
	}

	/**
	 * Whether the pages can be changed by swiping; otherwise only the tabs change them.
	 */
	protected boolean isPagingEnabled() {
		return false;
	}

	/**
	 * Called after the selected page changed.
	 */
	protected void onPagesChanged() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			savedPageIndex = savedInstanceState.getInt(KEY_CURRENT_PAGE, -1);
		}
		setPagerState(createPageState());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.view_pager, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// pages that no longer fit the account or the library are rebuilt
		if (pagesAdded && pendingPageCount == 0 && isDefaultSelectionEnabled()) {
			getNavigator().setPagerState(this, createPageState(), 0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pageState != null) {
			outState.putInt(KEY_CURRENT_PAGE, pageState.getCurrentIndex());
		}
	}

	@Override
	public void onDestroyView() {
		ViewPager pager = getPagerView();
		if (pager != null) {
			pager.setAdapter(null);
		}
		super.onDestroyView();
	}

	// ==== pages

	/**
	 * Takes a new page state; the selection goes to the page asked for with selectPage, else to
	 * the page selected before.
	 */
	final void setPagerState(ViewPagerState state) {
		int index = -1;
		if (selectedPageTag != null) {
			index = state.indexOf(selectedPageTag);
		}
		if (index < 0 && savedPageIndex >= 0) {
			index = savedPageIndex;
			savedPageIndex = -1;
		}
		if (index < 0 && pageState != null && state.getCurrentIndex() == 0) {
			index = pageState.getCurrentIndex();
		}
		if (index >= 0 && index < state.getPageCount()) {
			state.setCurrentIndex(index);
		}
		pageState = state;
		pendingPageCount = state.getPageCount();
	}

	/**
	 * The screen's own entry is on top of the back stack: the pages are added the first time.
	 */
	final void restorePageState() {
		if (!pagesAdded) {
			pagesAdded = true;
			pendingPageCount = pageState.getPageCount();
			getNavigator().addPagerFragments(this, pageState, null, 0);
		}
	}

	/**
	 * Creates the page fragment of the page info with the given arguments.
	 */
	final Fragment instantiateFragment(ViewPagerState.PageInfo info, Bundle args) {
		if (selectedPageArgs != null && info.className.equals(selectedPageTag)) {
			args = selectedPageArgs;
			selectedPageArgs = null;
		}
		return Fragment.instantiate(getActivity(), info.className, args);
	}

	final int getPendingPageCount() {
		return pendingPageCount;
	}

	/**
	 * All pages are in: the pager view is bound to them.
	 */
	protected void onAllPagesAdded() {
		pendingPageCount = 0;
		attachPager();
	}

	/**
	 * Binds the pager view and the tabs to the pages and shows the selected page.
	 */
	final void attachPager() {
		ViewPager pager = getPagerView();
		if (pager == null || pageState == null) {
			return;
		}
		int current = pageState.getCurrentIndex();
		pager.setPagingEnabled(isPagingEnabled());
		// A new adapter would take the page views the navigator has just added out of the pager
		// (ViewPager.setAdapter removes the old adapter's views), so new pages update the one it has.
		if (pager.getAdapter() instanceof ViewPagerAdapter) {
			pager.getAdapter().notifyDataSetChanged();
		} else {
			pager.setAdapter(new ViewPagerAdapter(this));
		}
		pager.setOffscreenPageLimit(Math.max(1, pageState.getPageCount()));
		PageChangeListener listener = new PageChangeListener(this);
		View tabs = getView().findViewById(IdRes.indicator);
		if (tabs instanceof TabPageIndicator) {
			TabPageIndicator indicator = (TabPageIndicator) tabs;
			indicator.setViewPager(pager, current);
			indicator.setOnPageChangeListener(listener);
		} else {
			pager.setOnPageChangeListener(listener);
		}
		pager.setCurrentItem(current, false);
		int count = pageState.getPageCount();
		for (int i = 0; i < count; i++) {
			setFragmentVisible(getFragmentAt(i), i == current);
		}
	}

	/**
	 * A page went back for this screen.
	 */
	final void onPageGoBack() {
		selectedPageTag = null;
		selectedPageArgs = null;
	}

	private ViewPager getPagerView() {
		View v = getView();
		return v != null ? (ViewPager) v.findViewById(IdRes.pager) : null;
	}

	/**
	 * Tells a page that it came on screen or went off it.
	 */
	static void setFragmentVisible(Fragment fragment, boolean visible) {
		if (fragment instanceof VisibilityAware) {
			VisibilityAware page = (VisibilityAware) fragment;
			FragmentStateVisibilityManager manager = page.getVisibilityManager();
			manager.setHandled(!visible);
			if (visible) {
				manager.show(page);
			} else {
				manager.hideIfShown(page);
			}
		}
	}

	public final ViewPagerState getPageState() {
		return pageState;
	}

	public final int getPageCount() {
		return pageState != null ? pageState.getPageCount() : 0;
	}

	public final int getCurrentPageIndex() {
		return pageState != null ? pageState.getCurrentIndex() : 0;
	}

	/**
	 * Shows the page at this position.
	 */
	public final void setCurrentPage(int index) {
		ViewPager pager = getPagerView();
		if (pager != null && pager.getAdapter() != null) {
			pager.setCurrentItem(index);
		} else if (pageState != null) {
			pageState.setCurrentIndex(index);
		}
	}

	/**
	 * Selects the page of this fragment class, now or when the pages are built; args, if given,
	 * are the arguments that page is created with.
	 */
	public final void selectPage(String pageTag, Bundle args) {
		selectedPageTag = pageTag;
		selectedPageArgs = args;
		if (pageState != null) {
			int index = pageState.indexOf(pageTag);
			if (index >= 0) {
				setCurrentPage(index);
			}
		}
	}

	public final void selectPage(int index) {
		setCurrentPage(index);
	}

	/**
	 * Shows the page asked for with selectPage, else the first page.
	 */
	public final void selectInitialPage() {
		int index = selectedPageTag != null ? indexOfPageTag(selectedPageTag) : -1;
		setCurrentPage(index >= 0 ? index : 0);
	}

	/**
	 * The position of the page of this fragment class, or -1.
	 */
	public final int indexOfPageTag(String pageTag) {
		return pageState != null && pageTag != null ? pageState.indexOf(pageTag) : -1;
	}

	/**
	 * The fragment class name of the page at this position, or null.
	 */
	public final String getPageTag(int index) {
		return pageState != null && index >= 0 && index < pageState.getPageCount()
				? pageState.getPageInfo(pageState.getPageIndex(index)).className : null;
	}

	/**
	 * The page fragment of this fragment class, if that page is shown.
	 */
	public final Fragment findFragmentByTag(String pageTag) {
		int index = indexOfPageTag(pageTag);
		return index >= 0 ? getFragmentAt(index) : null;
	}

	public final Fragment getFragmentAt(int index) {
		return isAdded() ? getNavigator().getPageFragment(this, index) : null;
	}

	public final Fragment getCachedFragment(int index) {
		return getFragmentAt(index);
	}

	/**
	 * The page on screen.
	 */
	public final Fragment getCurrentFragment() {
		return getFragmentAt(getCurrentPageIndex());
	}

	/**
	 * The title of the page at this position, for its tab.
	 */
	final String getFragmentTag(int index) {
		Fragment page = getFragmentAt(index);
		return page instanceof TitleProvider ? ((TitleProvider) page).getTitle(true) : null;
	}

	/**
	 * Whether the state has the same pages, in the same order, as the one shown.
	 */
	protected final boolean matchesPageState(ViewPagerState state) {
		if (pageState == null || state.getPageCount() != pageState.getPageCount()) {
			return false;
		}
		for (int i = 0; i < state.getPageCount(); i++) {
			if (!state.getPageInfo(state.getPageIndex(i)).className
					.equals(pageState.getPageInfo(pageState.getPageIndex(i)).className)) {
				return false;
			}
		}
		return true;
	}

	protected ViewPagerState createDefaultState() {
		return createPageState();
	}

	public final View findView(int id) {
		return getView() != null ? getView().findViewById(id) : null;
	}

	/**
	 * Closes this screen.
	 */
	public final void close() {
		getNavigator().goBack(this);
	}

	// ==== host

	public final ScreenNavigator getNavigator() {
		return ((MainTabbedActivity) getActivity()).getViewPagerManager();
	}

	public final ScreenNavigator getPager() {
		return getNavigator();
	}

	public final IPlayerService getMusicService() {
		return ((MainTabbedActivity) getActivity()).getPlaybackHelper().getService();
	}

	public final PreferenceTools getPreferenceTools() {
		return ((MainTabbedActivity) getActivity()).getPreferenceTools();
	}

	public final LocalUserAccount getAccount() {
		return ((MainTabbedActivity) getActivity()).getUserAccount();
	}

	// ==== menu and analytics: the page on screen has its say, then the common menu

	@Override
	public void populateMenu(Menu menu, MenuInflater inflater) {
		Fragment page = getCurrentFragment();
		if (page instanceof MenuPopulator) {
			((MenuPopulator) page).populateMenu(menu, inflater);
		}
		((MainTabbedActivity) getActivity()).getMenuHandler().inflateMenu(menu, inflater);
	}

	@Override
	public void prepareMenu(Menu menu) {
		Fragment page = getCurrentFragment();
		if (page instanceof MenuPreparer) {
			((MenuPreparer) page).prepareMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment page = getCurrentFragment();
		if (page instanceof MenuItemListener && ((MenuItemListener) page).onOptionsItemSelected(item)) {
			return true;
		}
		return ((MainTabbedActivity) getActivity()).getMenuHandler().handleMenuItem(item);
	}

	@Override
	public PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public final String getScreenName() {
		PelvaZoAnalytics.TwAnalyticScreen screen = getAnalyticsScreen();
		return screen != null ? screen.toString() : null;
	}
}
