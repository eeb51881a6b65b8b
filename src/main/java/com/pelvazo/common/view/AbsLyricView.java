package com.pelvazo.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.pelvazo.common.model.SongLyrics.ChangeListener;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongLyrics;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.LyricLine;

import java.util.ArrayList;
import android.os.Parcel;

/**
 * Base for lyric views. It tracks which lyric line matches the playback position and leaves
 * drawing to subclasses through resetView and onLineChanged.
 */
public abstract class AbsLyricView extends FrameLayout {

    public AbsLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsLyricView(Context context) {
        this(context, null);
    }

    private View contextMenuButton;

    SongLyrics songLyrics;

    private SongSelectionListener listener;

    /**
     * -1 means no line is chosen yet. setSong resets to it whenever it builds a new SongLyrics.
     */
    private int currentLineIndex = -1;
    /**
     * Cached bounds of the current line. While the position stays inside them, setPosition skips
     * the line lookup.
     */
    private long lineStartTime, lineEndTime;
    private long position;
    /**
     * Added to the position only for the line lookup. setSong clears it to 0 on every call, even
     * when the lyrics are kept.
     */
    private long switchedPosDelta;

    private boolean supportsTiming = true;

    private boolean forceUpdate = false;

    private String noLyricsFoundErrorMessage = "";

    /**
     * Set if this is ready to display lyrics
     */
    protected boolean lyricsReady = false;

    private final ChangeListener lyricsListener = new LyricViewRefresher(this);

    private Handler handler = new LyricViewHandler(this);


    public final void setListener(SongSelectionListener l) {
        listener = l;
    }

    /**
     * Builds a fresh SongLyrics when the song or source text differs or forceReload is set.
     * Otherwise, if lines are already loaded, it replays onLyricsLoaded so the next setPosition
     * recomputes the line. A null song is ignored. The listener must be set first, since a rebuild
     * always calls it.
     */
    public void setSong(Song s, String src, boolean forceReload) {
        if (s == null) {
            return;
        }

        switchedPosDelta = 0L;
        if (songLyrics == null || !s.equals(songLyrics.getSong()) || !songLyrics.getSourceText().equals(src) || forceReload) {
            if (songLyrics != null) {
                // Detach the old instance so its later change events no longer reach this view.
                songLyrics.setListener(null);
            }

            resetView();
            songLyrics = new SongLyrics(s, src);
            songLyrics.setListener(lyricsListener);
            songLyrics.setSourceText(src);
            songLyrics.clearLines();
            songLyrics.disableSync();

            songLyrics.setSong(s);
            currentLineIndex = -1;
            lineEndTime = lineStartTime = 0L;

            // A disabled view still gets a new SongLyrics but reports dismissal
            // instead of starting a load.
            if (isEnabled()) {
                lyricsReady = false;
                // result code 1: lyrics are being loaded
                songLyrics.updateResultCode(1);
                listener.onSongSelected(songLyrics.getSong(), songLyrics.getSourceText());
                setVisibility(View.VISIBLE);
            } else {
                listener.onDismissed();
            }

            onSongChanged();
        } else if (songLyrics != null && songLyrics.getLines().size() > 0) {
            // Makes the next setPosition look up the line even if the position is inside the
            // cached bounds.
            forceUpdate = true;
            onLyricsLoaded(songLyrics);
        }
    }

    protected void onSongChanged() {
        // default do nothing
    }

    public void setMessageNoLyrics() {
        setNoLyricsFoundErrorMessage("No Lyrics Found");
    }

    public void setMessageBlockedLyrics() {
        setNoLyricsFoundErrorMessage("Lyrics Blocked by Publisher");
    }

    public void setMessageNoLyricsYet() {
        setNoLyricsFoundErrorMessage("No Lyrics Yet");
    }

    /**
     * Applies a fetch result. On an error or a missing lyric, lines already loaded with result
     * code 0 or 7 are kept. Otherwise lines are cleared and the error maps to code 3 for a parse
     * error, 2 for an IO error and 4 for anything else.
     */
    public void setLyric(NetworkDataError e, Lyric lyric) {
        if (songLyrics != null) {
            if (e != null || lyric == null) {
                if ((songLyrics.resultCode == 0
                        || songLyrics.resultCode == 7)
                        && songLyrics.getLineCount() != 0) {
                    // in cases where we had success and we already have lyrics,
                    // don't display an error
                }
                else {
                    resetView();
                    songLyrics.clearLines();
                    if (e == null) {
                        songLyrics.updateResultCode(4);
                    }
                    else switch(e) {

                        case PARSE_ERROR:
                            songLyrics.updateResultCode(3);
                            break;
                        case IO_ERROR:
                            songLyrics.updateResultCode(2);
                            break;
                        default:
                            songLyrics.updateResultCode(4);
                    }
                }
                return;
            }

            // Default message, replaced below when the lyric is blocked or has no lines.
            setMessageNoLyrics();
            songLyrics.setPosition(lyric.getDuration());
            songLyrics.setType(lyric.getOffset());
            songLyrics.setState(lyric.getCount());

            // If we had any text, clear out views before showing lines
            resetView();

            ArrayList<LyricLine> lines = lyric.getLines();
            // A nonzero position clears the lines and sets code 8 together with the blocked
            // message.
            if (lyric.getPosition() != 0) {
                songLyrics.clearLines();
                songLyrics.updateResultCode(8);
                setMessageBlockedLyrics();
            }
            else if (lines != null && lines.size() > 0) {
                // With lines present, the result code is left as it was.
                songLyrics.setLines(lines.toArray(new LyricLine[lines.size()]));
            }
            else {
                if ((songLyrics.resultCode == 0
                        || songLyrics.resultCode == 7)
                        && songLyrics.getLineCount() != 0) {
                    // in cases where we had success and we already have lyrics,
                    // don't display an error
                    // This is only for EMPTY lyric error cases, not exception cases (IO/parse error)
                }
                else {
                    songLyrics.clearLines();
                    songLyrics.updateResultCode(6);
                    setMessageNoLyricsYet();
                }
            }
        }
    }

    /**
     * Returns the animation used when hiding this view, or null for none.
     */
    protected Animation getHideAnimation() {
        return null;
    }

    /**
     * Sets the current position of the song, showing the line for that time
     * @param position
     */
    public void setPosition(long position) {
        setPosition(position, false /* force */);
    }
    public void setPosition(long position, boolean force) {
        this.position = position;
        if (songLyrics == null || lyricsReady == false) {
            return;
        }

        if (forceUpdate ||
            (!songLyrics.getLines().isEmpty() && force) ||
            this.position > lineEndTime ||
            this.position < lineStartTime) {

            forceUpdate = false;
            int i = songLyrics.getLineIndexAt(this.position + switchedPosDelta);
            // Runs before currentLineIndex is updated, so subclasses get both the previous and the
            // new index.
            if (currentLineIndex != i || force) {
                // if we have changed lines or are forcing, call for line change
                onLineChanged(currentLineIndex, i);
            }
            currentLineIndex = i;

            // set new start and end points
            if (currentLineIndex > 0) {
                // Index 0 or -1 keeps a start of 0, so positions before the first line stay inside
                // the bounds.
                lineStartTime = songLyrics.getLines().get(currentLineIndex).getTime();
            }
            else { lineStartTime = 0L; }

            // The last line has no next line, so Long.MAX_VALUE means the position never passes
            // its end.
            if (currentLineIndex + 1< songLyrics.getLines().size()) {
                lineEndTime = songLyrics.getLines().get(currentLineIndex + 1).getTime();
            }
            else { lineEndTime = Long.MAX_VALUE; }
        }
    }

    public final SongLyrics getLyrics() {
        return songLyrics;
    }

    public void setLyrics(SongLyrics lyrics) {
        this.songLyrics = lyrics;
    }

    public final boolean hasTimedLyrics() {
        // Timing needs synced lyrics and a view that has not turned timing off.
        return songLyrics != null && songLyrics.isSynced() && supportsTiming;
    }

    public void setSupportsTiming(boolean st) {
        supportsTiming = st;
    }

    /**
     * Resets the view, callback to children views
     */
    protected abstract void resetView();

    /**
     * Force reload of 'this' lyrics
     */
    public final void reload() {
        // Only reloads while a load is pending (result code 1). Finished or failed lyrics are left
        // alone.
        if (songLyrics != null && songLyrics.resultCode == 1) {
            setSong(songLyrics.getSong(), songLyrics.getSourceText(), true);
        }
    }

    @Override
    /** override
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    protected void onRestoreInstanceState(Parcelable state) {
        // Other states go straight to the superclass, and the fields here keep their values.
        if (state instanceof AbsLyricView.AbsLyricViewState == false) {
            // not our own state, let the superclass handle it
            new StringBuilder("AbsLyricView:onRestoreInstanceState: ").append(state);
            super.onRestoreInstanceState(state);
            return;
        }

        AbsLyricView.AbsLyricViewState ss = (AbsLyricView.AbsLyricViewState)state;
        super.onRestoreInstanceState(ss.superState);

        // Restore this...
        songLyrics = ss.lyrics;
        supportsTiming = ss.supportsTiming;
        currentLineIndex = ss.lineIndex;
        position = ss.position;
        lineEndTime = ss.lineEndTime;
        lineStartTime = ss.lineStartTime;
        lyricsReady = ss.lyricsReady;

        if (songLyrics != null) {
            // Re-attach the listener that onSaveInstanceState detached.
            songLyrics.setListener(lyricsListener);
        }

        // Now if we need to display  the line...
        if (shouldRestorePosition(ss) && songLyrics!=null && position >= 0 && songLyrics.getLineCount() > 0)
        {
            // if state changes, then maybe simulate "seek" to the correct position
            onLineChanged(0, songLyrics.getLineIndexAt(position));
        }
    }

    protected abstract void onLineChanged(int old, int cur);

    protected abstract boolean shouldRestorePosition(AbsLyricView.AbsLyricViewState ss);


    public void setContextMenuButton(View contextMenuButton) {
        this.contextMenuButton = contextMenuButton;
    }

    public final View getContextMenuButton() {
        return contextMenuButton;
    }


    /**
     * Detaches the lyrics listener and, if a load is still pending (code 1), tells the listener it
     * was dismissed. The listener must be set whenever a load can be pending. Restore attaches the
     * lyrics listener again.
     */
    @Override
    /** override
     * @see android.view.View#onSaveInstanceState()
     */
    protected Parcelable onSaveInstanceState() {
        // before saving, detach the listener and dismiss a pending load
        if (songLyrics != null) {
            songLyrics.setListener(null);
            if (songLyrics.resultCode == 1) {
                listener.onDismissed();
            }
        }

        AbsLyricView.AbsLyricViewState ss = new AbsLyricView.AbsLyricViewState();

        // save the data
        ss.superState = super.onSaveInstanceState();
        ss.lyrics = songLyrics;
        ss.position = position;
        ss.lineEndTime = lineEndTime;
        ss.lineStartTime = lineStartTime;
        ss.lineIndex = currentLineIndex;
        ss.supportsTiming = supportsTiming;
        ss.lyricsReady = lyricsReady;
        return ss;
    }

    public final boolean isLyricsReady() {
        return lyricsReady;
    }

    /**
     * Call me with lyrics once they have loaded before you call update view
     */
    protected void onLyricsLoaded(SongLyrics lyrics) {
        // result codes 0 and 7 count as ready
        lyricsReady = lyrics != null && (
                           lyrics.resultCode == 0
                        || lyrics.resultCode == 7);
        // Drops any queued message 1 once lyrics arrive.
        cancelPendingUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops all queued messages so none reach this view after it leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Set listener to be called when error on lyrics has been clicked
     * @param l
     */
    public void setOnErrorClickListener(OnClickListener l) { }  // nothing to explicitly call by default for subclasses

    /**
     * Set listener to be called when progress on lyrics has been clicked
     * @param l
     */
    public void setOnProgressClickListener(OnClickListener l) { }  // nothing to explicitly call by default for subclasses

    /**
     * The view is disabled as well as hidden, so a later setSong reports dismissal instead of
     * loading.
     */
    protected final void hideWithAnimation() {
        Animation hide = getHideAnimation();
        if (hide != null) {
            startAnimation(hide);
        }
        setEnabled(false);
        setVisibility(View.GONE);
    }

    public final void cancelPendingUpdate() {
        handler.removeMessages(1);
    }

    public void setNoLyricsFoundErrorMessage(String type) {
        noLyricsFoundErrorMessage = type;
    }

    public void setSwitchedPosDelta(long delta) {
        switchedPosDelta = delta;
    }

/**
 * Class for saving state of LyricView
 */
public static class AbsLyricViewState implements Parcelable {
    Parcelable superState;
    public SongLyrics lyrics;
    long position, lineEndTime, lineStartTime;
    /**
     * -1 matches the view's "no line" index when nothing was saved.
     */
    int lineIndex = -1;

    boolean supportsTiming = true;
    boolean lyricsReady = false;

    public AbsLyricViewState() { }

    /**
     * Reads fields in the exact order writeToParcel writes them: super state, lyrics, the three
     * longs, the line index, then the two booleans. Both sides must change together.
     */
    public AbsLyricViewState(Parcel in) {
        superState = in.readParcelable(Parcelable.class.getClassLoader());
        lyrics = in.readParcelable(SongLyrics.class.getClassLoader());
        // Array lengths must match the arrays written, or the typed array reads fail.
        long[] ldata = new long[3];
        in.readLongArray(ldata);
        position = ldata[0];
        lineEndTime = ldata[1];
        lineStartTime = ldata[2];
        lineIndex = in.readInt();
        boolean[] bdata = new boolean[2];
        in.readBooleanArray(bdata);
        supportsTiming = bdata[0];
        lyricsReady = bdata[1];
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
        out.writeParcelable(lyrics, flags);
        out.writeLongArray(new long[]{position, lineEndTime, lineStartTime});
        out.writeInt(lineIndex);
        out.writeBooleanArray(new boolean[]{supportsTiming, lyricsReady});
    }

    public static final Parcelable.Creator<AbsLyricView.AbsLyricViewState> CREATOR = new LyricViewStateCreator();

    public final int getLineIndex() {
        return lineIndex;
    }
}
} // end class AbsLyricView
