/*
 * Holds the lyric shown by a view and drives fetching it. A caller asks for a song with loadSong
 * or reload, which records FetchParams in the shared State. The subclass's fetchLyric is then
 * called at once, or, while the loading flag is set, later from stopLoading. Results come back
 * through onLyricResult, which turns failures into error statuses or stores the lyric, then calls
 * every registered listener. State, FetchParams and SongLyric are Parcelable, so a view can save
 * the whole State and hand it back through setState.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.LyricLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class AbsLyricViewController {
    /**
     * Registered listeners, called in the order they were added; addListener skips a listener that
     * the list already contains (by equals).
     */
    private final Vector<ActionListener> listeners = new Vector<ActionListener>();
    private State state = new State();

    /**
     * Sets the loading flag first, so a fetch pending in State is held back until stopLoading,
     * then drops all listeners.
     */
    public final void release() {
        startLoading();

        int size = listeners.size();
        // Walks from the end so that each removal leaves the indices still to be visited
        // unchanged.
        for (int i = size - 1; i >= 0; i--) {
            listeners.remove(i);
        }
    }

    /**
     * Calls refreshView on every call, even when the flag was already set.
     */
    public final void startLoading() {
        if (!state.isLoading()) {
            state.setLoading(true);
        }
        refreshView();
    }

    /**
     * Does nothing unless loading was set; this neither refreshes the view nor notifies listeners.
     */
    public final void stopLoading() {
        if (state.isLoading()) {
            state.setLoading(false);
            // Runs the fetch that loadSong or setState held back while loading.
            if (state.isFetchPending()) {
                fetchLyric(state.getFetchParams());
            }
        }
    }

    public final State getState() {
        return state;
    }

    /**
     * Throws AssertionError on null. The controller keeps the passed object itself and changes it
     * later, not a copy.
     */
    public final void setState(State viewState) {
        if (viewState == null) {
            throw new AssertionError();
        }

        // refreshView runs before the new state is stored, so the subclass still sees the old
        // state during that call.
        refreshView();
        state = viewState;
        // Start fetching here only if not in a loading state
        if (state.isFetchPending() && !state.isLoading()) {
            fetchLyric(state.getFetchParams());
        }
        notifyListeners();
    }

    /**
     * Prefers the song of the lyric already held and falls back to the song of a pending fetch;
     * with neither, nothing happens.
     */
    public final void reload() {
        Song song = null;
        if (state.getSongLyric() != null) {
            song = state.getSongLyric().getSong();
        }

        if (song == null && state.getFetchParams() != null) {
            song = state.getFetchParams().getSong();
        }

        if (song != null) {
            loadSong(song);
        }
    }

    /**
     * Asks getKey on every call, so a change of key makes even the same song fetch again.
     */
    public final void loadSong(Song song) {
        String key = getKey();
        if (state.getSongLyric() != null
                && state.isLyricLoaded()
                && state.getSongLyric().getSong().equals(song)
                && state.getSongLyric().getKey().equals(key)) {
            // The same song is already being shown
            // Refresh
            notifyListeners();
        } else {
            // Start a fetch
            FetchParams params = new FetchParams(song, key);
            // startFetch clears the current SongLyric and throws if the song or key is null. It
            // comes first, as a lyric the cache holds arrives during fetchLyric.
            state.startFetch(params);
            // While loading, the params stay in State and stopLoading issues the fetch.
            if (!state.isLoading()) {
                fetchLyric(params);
            }
            notifyListeners();
        }
    }

    /**
     * Must follow loadSong or setState with fetch params, because applyLyric throws AssertionError
     * when State has none.
     */
    public final void onLyricResult(NetworkDataError e, Lyric lyrics) {
        // An error or a null lyric only becomes an error status when nothing is shown yet; an
        // existing lyric is kept and listeners are not told.
        if (e != null || lyrics == null) {
            // Don't wipe out lyric that has already been found
            if (state.hasLyrics()) {
                return;
            }
            else {
                if (e == null) {
                    // A null lyric with no error gets the same status as an error value the switch
                    // does not list.
                    state.setErrorStatus(268435464);
                } else {
                switch (e) {
                case PARSE_ERROR:
                    state.setErrorStatus(268435463);
                    break;
                case IO_ERROR:
                    state.setErrorStatus(268435462);
                    break;
                default:
                    state.setErrorStatus(268435464);
                    break;
                }
                }
            }
        } else if (state.hasLyrics() && lyrics.getLines().size() == 0) {
            // A lyric with lines is already set and the received one has none, so return.
            return;
        } else {
            // Replaces status and SongLyric but keeps the fetch params, so reload can still find
            // the song.
            state.applyLyric(lyrics);
        }
        notifyListeners();
    }

    /**
     * Uses the Vector's fail-fast iterator, so onAction must not add or remove listeners while
     * this loop runs.
     */
    private void notifyListeners() {
        for (ActionListener listener : listeners) {
            listener.onAction();
        }
    }

    public final void addListener(ActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Called by startLoading and by setState, before the new state is stored.
     */
    protected abstract void refreshView();

    /**
     * Starts fetching the lyric described by the given params.
     */
    protected abstract void fetchLyric(FetchParams params);

    /**
     * Must not return null when a fetch starts, because startFetch throws AssertionError on a null
     * key.
     */
    protected abstract String getKey();

    /**
     * Immutable request for one song under one key. flags is 0 from the public constructor and is
     * only copied and parceled.
     */
    public static class FetchParams implements Parcelable {
        private final Song song;
        private final String key;
        private final int flags;

        public FetchParams(Song song, String key) {
            this.song = song;
            this.key = key;
            this.flags = 0;
        }

        /**
         * Shares the same Song object; only the holder is new.
         */
        public FetchParams(FetchParams params) {
            this.song = params.song;
            this.key = params.key;
            this.flags = params.flags;
        }

        public final Song getSong() {
            return song;
        }

        public final String getKey() {
            return key;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel constructor below must read the fields in this same order: song, key, flags.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(song, flags);
            dest.writeString(key);
            dest.writeInt(this.flags);
        }

        FetchParams(Parcel in) {
            this.song = in.readParcelable(Song.class.getClassLoader());
            this.key = in.readString();
            this.flags = in.readInt();
        }

        public static final Parcelable.Creator<FetchParams> CREATOR = new Parcelable.Creator<FetchParams>() {
            @Override
            public FetchParams createFromParcel(Parcel source) {
                return new FetchParams(source);
            }

            @Override
            public FetchParams[] newArray(int size) {
                return new FetchParams[size];
            }
        };
    }

    /**
     * Pairs a song and key with their lyric. Both constructors clone the Song and build a new
     * Lyric, so the caller's objects are not held directly.
     */
    public static class SongLyric implements Parcelable {
        private Song song;
        private Lyric lyric;
        private String key;

        public SongLyric(Song song, String key, Lyric lyrics) {
            this.song = (Song) song.clone();
            this.key = key;
            // A null lyric becomes an empty Lyric, so later calls need no null check for lyric.
            this.lyric = (lyrics != null) ? new Lyric(lyrics) : new Lyric();
        }

        public SongLyric(SongLyric songLyric) {
            this.song = (Song) songLyric.song.clone();
            this.key = songLyric.key;
            this.lyric = new Lyric(songLyric.lyric);
        }

        public final LyricLine getLine(int index) {
            return lyric.getLines().get(index);
        }

        /**
         * Treats a null line list as zero lines; getLine and getLines do not.
         */
        public final int getLineCount() {
            ArrayList<LyricLine> lines = lyric.getLines();
            return (lines != null) ? lines.size() : 0;
        }

        public final int getLyricFlags() {
            return lyric.getPosition();
        }

        public final int getLyricState() {
            return lyric.getCount();
        }

        /**
         * True only when getLyricState returns 2.
         */
        public final boolean isTimed() {
            return 2 == getLyricState();
        }

        public final int getLyricId() {
            return lyric.getOffset();
        }

        public final Song getSong() {
            return song;
        }

        public final String getKey() {
            return key;
        }

        /**
         * Sets every line to -1, then gives the first line time 0.
         */
        public final void resetTiming() {
            for (LyricLine line : lyric.getLines()) {
                line.setTime(-1L);
            }
            if (hasLines()) {
                this.getLine(0).setTime(0L);
            }
        }

        public final boolean hasLines() {
            return getLineCount() > 0;
        }

        public final boolean isFirstLineFlagged() {
            return hasLines() ? getLine(0).hasTime() : false;
        }

        /**
         * Get the index of the current lyric line. Of course this only works properly for timed
         * lyrics.
         *
         * @param time the song position
         */
        public final int findLineIndex(long time) {
            // Example with line times 0, 5000 and 9000: time 6000 passes i=1 (5000 ≤ 6000) and
            // stops at i=2 (9000 > 6000), returning 1; time 12000 runs off the end and returns 2.
            if (!hasLines()) { // what we've got is not good...
                return -1; // default status
            }
            else {
                if (!isFirstLineFlagged()) {
                    return 0; // first line has no time, stay on it
                }
                for (int i = 1; i < getLineCount(); i++) {
                    if (getLine(i).getTime() > time) {
                        // this one's too big, take the one before
                        return (i - 1);
                    }
                    // otherwise fall to next line
                }
                // If we get here, we've passed the end. Check vs the last index.
                return (getLineCount() - 1);
            }
        }

        /**
         * Utility method that provides access to lines list
         */
        public final List<LyricLine> getLines() {
            // Returns the Lyric's own list, so changes to it alter this SongLyric.
            return lyric.getLines();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * song is read back in the Parcel constructor with SongLyric's class loader; lyric travels
         * as a Serializable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(song, flags);
            dest.writeString(key);
            dest.writeSerializable(lyric);
        }

        SongLyric(Parcel in) {
            this.song = in.readParcelable(getClass().getClassLoader());
            this.key = in.readString();
            this.lyric = (Lyric) in.readSerializable();
        }

        public static final Parcelable.Creator<SongLyric> CREATOR = new Parcelable.Creator<SongLyric>() {
            @Override
            public SongLyric createFromParcel(Parcel source) {
                return new SongLyric(source);
            }

            @Override
            public SongLyric[] newArray(int size) {
                return new SongLyric[size];
            }
        };
    }

    /**
     * Status, fetch params, current SongLyric and the loading flag. The status is read through bit
     * masks and is only set through setAll.
     */
    public static class State implements Parcelable {
        // no lyric loaded
        private int status = 536870916;

        //Note that status is private
        public final int getStatus() {
            return status;
        }

        private FetchParams params = null;
        /**
         * Each of these three checks tests one bit, so several statuses can answer true to the
         * same check.
         */
        public final boolean isLyricLoaded() {
            return (status & 0x20000000) != 0;
        }
        public final boolean isFetchPending() {
            return (status & 0x40000000) != 0;
        }
        public final boolean hasLyrics() {
            return (status & 0x8000000) != 0;
        }

        /**
         * Lines are loaded but not timed yet, so the user can time them.
         */
        public final boolean isSyncAvailable() {
            // Exact match on the status applyLyric gives a lyric that has lines but no flagged
            // first line.
            return status == 671088642;
        }

        private SongLyric songLyric = null;
        public final SongLyric getSongLyric() {
            return songLyric;
        }

        public final FetchParams getFetchParams() {
            return params;
        }

        /**
         * Throws AssertionError if song or key is null. Drops the current SongLyric and stores the
         * new params.
         */
        protected final void startFetch(FetchParams params) {
            if (params.getSong() == null || params.getKey() == null) {
                throw new AssertionError();
            }

            // fetch pending
            setAll(1073741827, params, null);
        }

        /**
         * The SongLyric is built from the params set by startFetch, not from the lyric's own song.
         * A non-zero getLyricFlags stores a status with no SongLyric. Lines pick one of two
         * statuses depending on isFirstLineFlagged. No lines, or a null lyric, gives the starting
         * status.
         */
        protected final void applyLyric(Lyric lyrics) {
            if (params == null || params.getSong() == null || params.getKey() == null) {
                throw new AssertionError();
            }

            if (lyrics != null) {
                SongLyric newSongLyric = new SongLyric(params.getSong(), params.getKey(), lyrics);
                if (newSongLyric.getLyricFlags() != 0) {
                    setStatus(536870917, null);
                } else if (newSongLyric.hasLines()) {
                    if (!newSongLyric.isFirstLineFlagged()) {
                        setStatus(671088642, newSongLyric);
                    } else {
                        setStatus(671088641, newSongLyric);
                    }
                } else { // no lines and no error
                    setStatus(536870916, null);
                }
            } else { // no lyric
                setStatus(536870916, null);
            }
        }

        /**
         * Accepts only the three values onLyricResult passes; any other throws AssertionError.
         */
        protected final void setErrorStatus(int status) {
            if (status != 268435462 &&
                    status != 268435463 &&
                    status != 268435464) {
                throw new AssertionError();
            }

            setStatus(status, null);
        }

        /**
         * Keeps the current fetch params.
         */
        private void setStatus(int status, SongLyric songLyric) {
            setAll(status, params, songLyric);
        }

        /**
         * Leaves loading untouched, so status changes never clear or set it.
         */
        private void setAll(int status, FetchParams params, SongLyric songLyric) {
            this.status = status;
            this.params = params;
            this.songLyric = songLyric;
        }

        public State() {
            setAll(536870916, null, null);
        }

        /**
         * Copies params and songLyric through their copy constructors, so the new State does not
         * share those holders.
         */
        public State(State state) {
            status = state.status;
            params = state.params != null ? new FetchParams(state.params) : null;
            songLyric = state.songLyric != null ? new SongLyric(state.songLyric) : null;
            loading = state.loading;
        }

        /**
         * Reads status, params, songLyric, loading, the order writeToParcel writes them.
         */
        State(Parcel in) {
            status = in.readInt();
            params = in.readParcelable(FetchParams.class.getClassLoader());
            songLyric = in.readParcelable(SongLyric.class.getClassLoader());
            loading = (in.readByte() != 0);
        }

        /**
         * Separate from status; startLoading and stopLoading change it.
         */
        private boolean loading = false;

        public final boolean isLoading() {
            return loading;
        }

        public final void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeParcelable(params, flags);
            dest.writeParcelable(songLyric, flags);
            dest.writeByte((byte) (loading ? 1 : 0));
        }

        public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
            @Override
            public State createFromParcel(Parcel source) {
                return new State(source);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    } // STATE
}
