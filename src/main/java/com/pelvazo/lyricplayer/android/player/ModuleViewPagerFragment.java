/*
 * Loads the modules that match the current song and turns them into view pager pages.
 * refreshModules asks the activity's playlist match cache for the current song and keeps the
 * returned Cancellable as the one request in flight. setViewPagerModules maps each module to a
 * fragment class name used as the page tag. applyModules then keeps existing pages that still fit
 * the new list in front before the navigator applies the state. The needRefreshModules flag links
 * these steps: it is set when a load is cancelled or cannot start, cleared when a request starts,
 * kept across saved instance state, and acted on in onResume.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.model.ModuleData;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.songmatch.MatchCache;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.home.DashboardActiveSongboxFeedFragment;
import com.pelvazo.lyricplayer.android.home.DashboardPhotostreamFeedFragment;
import com.pelvazo.lyricplayer.android.home.DashboardPopularFeedFragment;
import com.pelvazo.lyricplayer.android.player.module.ModuleFragment;
import com.pelvazo.lyricplayer.android.player.module.WebViewModuleFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;

import java.util.List;

/**
 * Base fragment for rendering modules as view pager items.
 */
public abstract class ModuleViewPagerFragment extends ViewPagerFragment {

    /**
     * Bundle keys for the song binding and the refresh flag. The login binding uses its own
     * literal key in both onCreate and onSaveInstanceState, so the two copies must stay equal.
     */
    private static final String KEY_STATE_SONG = "ModuleViewPagerFragment.key_state_song";
    private static final String KEY_STATE_NEED_REFRESH = "ModuleViewPagerFragment.needRefreshModules";

    /** When set, replaces the modules path in the urls of web view modules. */
    public static String modulesUrlOverride = null;

    /**
     * When false, no song binding is made, so songState stays null, and equalizer modules are
     * dropped from the pager.
     */
    final boolean songStateEnabled;
    private ValueBinding<Song> songState;
    private ValueBinding<String> loginState;

    /**
     * True when modules must be requested at the next resume. It is set on a fresh create, after a
     * cancelled load, or when a refresh ran while the fragment was not resumed.
     */
    private boolean needRefreshModules;
    /**
     * Handle of the in-flight match request. It is non-null only between requestMatch and
     * cancelPendingLoad.
     */
    Cancellable pendingModuleLoad;

    public ModuleViewPagerFragment(boolean songStateEnabled) {
        this.songStateEnabled = songStateEnabled;
    }

    // ==== Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (songStateEnabled) {
            // Restored from the saved bundle under the same key that saveState writes.
            songState = new ValueBinding<Song>(savedInstanceState, KEY_STATE_SONG);
        }

        loginState = new ValueBinding<String>(savedInstanceState, "key_state_login");

        // A fresh create always refreshes. A restored fragment takes the saved flag, and
        // Bundle.getBoolean gives false when the key is absent.
        needRefreshModules = savedInstanceState == null
                || savedInstanceState.getBoolean(KEY_STATE_NEED_REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (songState != null) {
            // Bindings are attached on every resume and removed in onPause, so their listeners
            // only receive changes while the fragment is resumed.
            songState.bindCurrent(((MainTabbedActivity) getActivity()).getLifecycleHelper().getSongState(),
                    new ModuleRefreshListener(this));
        }

        loginState.bindCurrent(((MainTabbedActivity) getActivity()).getLifecycleHelper().getLoginState(),
                new ModuleRefreshListenerAlt(this));

        // Picks up a refresh that was deferred, or one whose load was cancelled by an earlier
        // pause.
        if (needRefreshModules) {
            refreshModules();
        }
    }

    @Override
    public void onPause() {
        // Cancelling a load in flight sets needRefreshModules, so the next onResume requests the
        // modules again.
        cancelPendingLoad();

        if (songState != null) {
            songState.unbind();
        }

        loginState.unbind();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // A no-op when onPause already cancelled, because cancelPendingLoad nulls the handle.
        cancelPendingLoad();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the flag lets a recreated fragment resume a refresh that never finished.
        outState.putBoolean(KEY_STATE_NEED_REFRESH, needRefreshModules);

        if (songState != null) {
            songState.saveState(outState, KEY_STATE_SONG);
        }

        loginState.saveState(outState, "key_state_login");
    }

    // ==== Module Location

    void refreshModules() {
        // Reads the activity's song state directly rather than this fragment's binding, so it
        // works even when songStateEnabled is false.
        Song song = getCurrentSong();

        new StringBuilder("ModuleViewPagerFragment resfreshModules has.song=").append(song != null);

        // With no song nothing is requested, and the flag keeps its current value.
        if (song != null) {
            // Only one request stays in flight. The cancel may set needRefreshModules, which the
            // branch below overwrites.
            cancelPendingLoad();

            // When not resumed, the request is deferred to onResume through the flag.
            if (isResumed()) {
                MatchCache matchCache = ((MainTabbedActivity) getActivity())
                        .getCacheManager().getCacheManager().getPlaylistCache();

                // The request id comes from a stored counter and is advanced after each request.
                // For example, a stored value of 7 sends request 7 and stores 8.
                int requestId = getPreferenceTools().getModulesSinceUpgrade();
                pendingModuleLoad =
                        matchCache.requestMatch(song, requestId, new ModuleSongLoadCallback(this, song));
                needRefreshModules = false;
                getPreferenceTools().setModulesSinceUpgrade(requestId + 1);
            } else {
                needRefreshModules = true;
            }
        }
    }

    /** @return The current song as reported by {@link MainTabbedActivity} */
    protected Song getCurrentSong() {
        return ((MainTabbedActivity) getActivity()).getLifecycleHelper().getSongState().getValue();
    }

    private void cancelPendingLoad() {
        if (pendingModuleLoad != null) {
            pendingModuleLoad.cancel();
            pendingModuleLoad = null;
            needRefreshModules = true;
        }
    }

    // ==== View Pager Building

    void setViewPagerModules(List<ModuleData> modules, int selectedIndex) {
        // Builds a page per supported module, keeping the selection on the same module when
        // earlier modules are skipped, and falls back to the default state when nothing remains.
        ViewPagerState state;
        if (modules != null && modules.size() > 0) {
            state = new ViewPagerState();
            for (ModuleData data : modules) {
                Bundle args = ModuleFragment.createArgs(data);
                String tag;
                // Local modules: the lyrics view uses the subclass's class and its
                // prepareModuleArgs hook, the equalizer needs song state, and the feed needs a
                // logged-in account. Any other local module is skipped.
                if (data.isLocal()) {
                    if (data.isViewLyrics()) {
                        tag = getModuleClassName();
                        prepareModuleArgs(args);
                    } else if (data.isEqualizer()) {
                        if (songStateEnabled) {
                            tag = EqualizerModule.class.getCanonicalName();
                        } else {
                            tag = null;
                        }
                    } else if (data.isPhotostream()) {
                        tag = DashboardPhotostreamFeedFragment.class.getCanonicalName();
                    } else if (data.isPopular()) {
                        tag = DashboardPopularFeedFragment.class.getCanonicalName();
                    } else if (data.isFeed() && getAccount().isLoggedIn()) {
                        tag = DashboardActiveSongboxFeedFragment.class.getCanonicalName();
                    } else {
                        tag = null;
                    }
                } else if (data.isWebview()) {
                    tag = WebViewModuleFragment.class.getCanonicalName();
                    if (modulesUrlOverride != null) {
                        // String.replace swaps every occurrence of that path in the module's
                        // action before the page is added.
                        data.setAction(data.getAction().replace("api.lyrics.example/modules", modulesUrlOverride));
                    }
                } else {
                    new StringBuilder("ModuleViewPagerFragment::setViewPagerModules: unsupported module=").append(data);
                    tag = null;
                }
                // A page was added, so continue skips the selection adjustment below.
                if (tag != null) {
                    state.addPage(tag, args);
                    continue;
                }
                new StringBuilder("ModuleViewPagerFragment::setViewPagerModules: null tag - ").append(data);
                // A skipped module before the selection moves the selection back by one
                if (state.getPageCount() < selectedIndex) {
                    selectedIndex--;
                }
            }
            int count = state.getPageCount();
            if (count > 0) {
                // Clamps an index past the end to the last page. For example, 3 pages with
                // selectedIndex 5 gives 2.
                state.setCurrentIndex(selectedIndex >= count ? count - 1 : selectedIndex);
            }
        } else {
            state = null;
        }
        // A null or empty list, or one where every module was skipped, shows createDefaultState
        // instead.
        applyModules(state == null || state.getPageCount() <= 0 ? createDefaultState() : state);
    }

    protected void prepareModuleArgs(Bundle data) {
        // Override to add arguments for the subclass's own module.
    }

    /**
     * Class name for the subclass's own lyrics module page.
     */
    protected abstract String getModuleClassName();

    /**
     * By default non-web-view pages are never reused, so reuse of them depends on a subclass
     * override.
     */
    protected boolean acceptsModule(ModuleFragment fragment, ModuleData data) {
        return false;
    }

    private void applyModules(ViewPagerState newState) {
        // Counts leading existing pages that were matched to new entries. It stays 0 when the
        // fragment is not resumed or the state is empty, and then the whole state is applied at
        // once.
        int consumedModuleCount = 0;
        if (isResumed() && newState != null && newState.getPageCount() > 0) {
            int ourCount = getPageCount();
            int newCount = newState.getPageCount();

            // orderArray[d] holds the existing page index assigned to new entry d, or null while
            // that entry is unassigned.
            Integer[] orderArray = new Integer[newCount];

            // Walks existing pages from the first and stops at the first one with no match, so
            // only a leading run of pages is reused.
            for (int c = 0; c < ourCount; ++c) {
                Fragment existingFragment = getCachedFragment(c);
                boolean matched = false;
                if (existingFragment instanceof ModuleFragment) {
                    ModuleFragment moduleFragment = (ModuleFragment) existingFragment;

                    // Any web view page takes the first unassigned web view entry, whatever its
                    // URL, and receives that entry's data.
                    if (moduleFragment instanceof WebViewModuleFragment) {
                        forloop:
                        for (int d = 0; d < newCount; ++d) {
                            if (orderArray[d] == null) {
                                ModuleData data = ModuleFragment.readModuleData(newState.getPageArgs(d));
                                if (data.isWebview()) {
                                    orderArray[d] = c;
                                    moduleFragment.setModuleData(data);
                                    matched = true;
                                    break forloop;
                                }
                            }
                        }
                    } else {
                        forloop:
                        for (int d = 0; d < newCount; ++d) {
                            if (orderArray[d] == null) {
                                Bundle pageBundle = newState.getPageArgs(d);
                                // Entries without args are skipped.
                                if (pageBundle != null) {
                                    ModuleData data = ModuleFragment.readModuleData(pageBundle);
                                    if (acceptsModule(moduleFragment, data)) {
                                        orderArray[d] = c;
                                        moduleFragment.setModuleData(data);
                                        matched = true;
                                        break forloop;
                                    }
                                }
                            }
                        }
                    }
                }

                if (matched) {
                    ++consumedModuleCount;
                } else {
                    break;
                }
            }

            // Unassigned entries get indices after the reused ones, in list order. Example: 4 new
            // entries with existing pages 0 and 1 matched to entries 1 and 3 gives
            // [null,0,null,1], which becomes [2,0,3,1].
            if (consumedModuleCount > 0) {
                if (consumedModuleCount != newCount) {
                    // Fill in what's missing
                    int insert = consumedModuleCount;
                    for (int c = 0; c < newCount; ++c) {
                        if (orderArray[c] == null) {
                            orderArray[c] = insert++;
                        }
                    }
                }

                newState.reorderPages(orderArray);
                // When every entry maps to a reused page and matchesPageState holds, only the
                // current page changes. Otherwise the navigator applies the state and is told how
                // many leading pages are reused.
                boolean pageSelected = consumedModuleCount == newCount ? matchesPageState(newState) : false;
                if (pageSelected) {
                    int index = newState.getCurrentIndex();
                    if (index != getCurrentPageIndex()) {
                        setCurrentPage(index);
                    }
                } else {
                    getNavigator().applyState(this, newState, consumedModuleCount);
                }
            }
        }

        // Covers the cases where the fragment is not resumed, the state is null or empty, or no
        // page was reused.
        if (consumedModuleCount == 0) {
            getNavigator().applyState(this, newState, 0);
        }
    }
}
