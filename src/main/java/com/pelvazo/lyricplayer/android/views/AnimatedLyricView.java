/*
 * Shows song lyrics in a scrolling ListView, with a spinner and a styled error text stacked in one
 * centred RelativeLayout. The parent class reports lyric loads through onLyricsLoaded, which picks
 * between the spinner, the list and a message based on the result code; for a successful load it
 * feeds the adapter the song's lines plus blank padding lines. Playback time arrives through
 * setPosition, which is ignored for five seconds after a user scroll unless the position is exact.
 * Line changes go to onLineChanged and are handed to a LyricScrollHandler, while a ListScroller
 * restores the saved line after state restoration.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.model.SongLyrics;
import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.common.view.AbsLyricView.AbsLyricViewState;
import com.pelvazo.common.view.ListScroller;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.adapters.LyricTextAdapter;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.resources.Styleable;
import com.pelvazo.lyricplayer.resources.Styles;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated view that shows the lyrics to the currently selected song
 */
public class AnimatedLyricView extends AbsLyricView {
    /**
     * Default text appearance for the current line; XML attribute 0 of AnimatedLyricView can
     * replace it.
     */
    public static final int lyricCurStyle = Styles.textLyricCur;
    /**
     * Default text appearance for upcoming lines; XML attribute 1 can replace it.
     */
    public static final int lyricNextStyle = Styles.textLyricNext;

    /**
     * When false, the sync header stays hidden whether or not the lyrics are timed.
     */
    private boolean syncable = true;

    /**
     * Receives the scroll offset and active line index packed into message arg1 and arg2 by
     * postUpdate.
     */
    private final Handler handler = new LyricScrollHandler(this);

    private int curStyleRes;
    private int nextStyleRes;

    private CustomProgressBar progressBar;

    private TextView errorText;

    ListView listView;

    private boolean fadingEdge = true;

    private int dividerHeight = 0;

    LyricTextAdapter adapter;

    private View syncHeader;
    
    /**
     * Wall-clock milliseconds compared against System.currentTimeMillis in setPosition. It is
     * package-private and never assigned in this class; while it stays 0, the five-second window
     * has always passed.
     */
    long lastUserScrollTime;

    /**
     * Scrolls the list to a given line index; shouldRestorePosition uses it to jump back to the
     * saved line.
     */
    ListScroller syncHelper;

    public AnimatedLyricView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for use in xml
     * 
     * @param context the current activity context
     * @param attrs the attributes from the layout xml
     */
    public AnimatedLyricView(Context context, AttributeSet attrs) {
        // The parent constructor already sets the no-lyrics message, so the child views are built
        // after that.
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        final FrameLayout.LayoutParams fillParentFrameLayout = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        final RelativeLayout.LayoutParams wrapLayout = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        wrapLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout parent = new RelativeLayout(context);
        parent.setGravity(Gravity.CENTER);
        parent.setLayoutParams(fillParentFrameLayout);

        curStyleRes = lyricCurStyle;
        nextStyleRes = lyricNextStyle;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LyricView);
            a.getInt(0, 5); // read but not used
            a.recycle();

            a = context.obtainStyledAttributes(attrs, Styleable.AnimatedLyricView);

            curStyleRes = a.getResourceId(0, lyricCurStyle);
            nextStyleRes = a.getResourceId(1, lyricNextStyle);

            fadingEdge = a.getBoolean(3, fadingEdge);
            // The dimension is cast to int, so fractional pixels are dropped, e.g. 1.7 px becomes
            // 1.
            dividerHeight = (int) a.getDimension(4, 0);

            a.recycle();

        }

        // the progress bar should be a child of the parent
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar = new CustomProgressBar(getContext());
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar);

        errorText = new TextView(getContext());
        errorText.setGravity(Gravity.CENTER);
        errorText.setVisibility(View.GONE);
        errorText.setLayoutParams(wrapLayout);
        parent.addView(errorText);

        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // portrait
        if (metrics.heightPixels > metrics.widthPixels) {
            parms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            parms.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parms.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        listView = new ListView(context);
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as a list header, so list positions are one or more
        // ahead of adapter indices; getLineTime subtracts the header count to undo this.
        syncHeader = vi.inflate(Layouts.animated_lyric_sync_header, null);
        listView.addHeaderView(syncHeader);
        adapter = new LyricTextAdapter(context);
        adapter.setCurrentStyle(curStyleRes);
        adapter.setNextStyle(nextStyleRes);
        // The adapter is attached only after both styles are set, so the first rows already use
        // the XML styles.
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        listView.setVerticalFadingEdgeEnabled(fadingEdge);
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);
        listView.setDividerHeight(dividerHeight);
        listView.setOnScrollListener(new AnimatedLyricScrollListener(this));
        syncHelper = new ListScroller();
        syncHelper.setListView(listView);
        syncHelper.setMode(1);

        final int padding = AndroidUtils.dpToPx(getContext(), 0);
        // Only temporary: updatePadding at the end of the constructor replaces it with 8 dp on the
        // left and right.
        listView.setPadding(padding, padding, AndroidUtils.dpToPx(getContext(), 8), padding);
        parent.addView(listView, fillParentFrameLayout);
        addView(parent, fillParentFrameLayout);
        updatePadding();
    }

    /**
     * Sets the listener which is used when a lyric is clicked on
     * 
     * @param listener the listener to notify
     */
    public void setLyricClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Sets if this lyric view can be synced or not
     * 
     * @param syncable true if this lyric view can be synced or false otherwise
     */
    public void setSyncable(boolean syncable) {
        // Turning syncing off hides the header right away; turning it on shows nothing until the
        // next successful load recomputes the header.
        this.syncable = syncable;
        if (!syncable) {
            setShowSyncIndicator(false);
        }
    }

    @Override
    protected final void resetView() {
        adapter.setLines(null);
    }

    @Override
    protected final void onSongChanged() {
        errorText.setVisibility(View.GONE);
        // -1 means no line is highlighted until the next line change arrives for the new song.
        adapter.setCurrentPosition(-1);
    }

    @Override
    public void setPosition(long time) {
        setPosition(time, false);
    }

    @Override
    public void setPosition(long time, boolean isExactPosition) {
        // Milliseconds since the last user scroll. For example, a scroll 3000 ms ago drops a plain
        // update, but an exact position still gets through.
        long lastUserScroll = System.currentTimeMillis() - lastUserScrollTime;
        // Skip updates within 5 seconds of the last user scroll unless the position is exact
        if (lastUserScroll > 5000 || isExactPosition) {
            super.setPosition(time, isExactPosition);
        }
    }

    @Override
    protected final void onLineChanged(int scroll, int activeLinePosition) {
        postUpdate(scroll, activeLinePosition, true);
    }

    /**
     * dispatchMessage runs the handler's handleMessage at once on the calling thread instead of
     * queueing it, so the scroll happens before this returns; updateDelay has no effect here.
     */
    protected void postUpdate(int scroll, int activeLinePosition, boolean updateDelay) {
        Message message = handler.obtainMessage();
        message.arg1 = scroll;
        message.arg2 = activeLinePosition;
        handler.dispatchMessage(message);
    }

    @Override
    protected final void onLyricsLoaded(SongLyrics lyrics) {
        super.onLyricsLoaded(lyrics);
        boolean toggleHide = false;
        // Codes 0 and 7 show the list. Code 1 shows the spinner over an invisible list. Codes 2
        // and 8 and any other code show a message and clear the lines.
        switch (lyrics.resultCode) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                setShowSyncIndicator(false);
                errorText.setVisibility(View.GONE);
                toggleHide = true;
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                setShowSyncIndicator(false);
                showMessage(StringResources.no_internet_connection);
                toggleHide = true;
                break;
            case 7:
            case 0:

                // Refreshes rows before the list becomes visible; the padded lines set below
                // replace the data again.
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                // only show the sync indicator if there are no timed lyrics
                // and the view is syncable
                setShowSyncIndicator(!hasTimedLyrics() && syncable);

                updatePadding();

                // Needs getLyrics() to be filled, which the super.onLyricsLoaded call above
                // handles first.
                appendPaddingLines();

                errorText.setVisibility(View.GONE);
                break;
            case 8:
                progressBar.setVisibility(View.GONE);
                setShowSyncIndicator(false);
                showMessage(StringResources.blocked_lyrics);
                toggleHide = true;
                break;
            default:
                progressBar.setVisibility(View.GONE);
                setShowSyncIndicator(false);
                showMessage(StringResources.no_lyrics_found);
                toggleHide = true;
                break;
        }

        // hide the view unless the lyrics were loaded
        View view = getContextMenuButton();
        // getContextMenuButton may return null, in which case nothing is shown or hidden.
        if (view != null) {
            // The menu button is shown only for codes 0 and 7, the only cases that leave
            // toggleHide false.
            view.setVisibility(toggleHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Resets the padding to be correct for the current display settings
     */
    private void updatePadding() {
        final int bottomPadding;
        if (!hasTimedLyrics() && syncable) {
            bottomPadding = 0;
        } else {
            bottomPadding = 0;
        }
        // Whatever bottomPadding holds, the list always gets 8 dp left and right and 0 dp top and
        // bottom.
        listView.setPadding(AndroidUtils.dpToPx(getContext(), 8), 
                AndroidUtils.dpToPx(getContext(), 0), AndroidUtils.dpToPx(getContext(), 8), 
                AndroidUtils.dpToPx(getContext(), 0));
    }

    private void showMessage(final int message) {
        errorText.setVisibility(View.VISIBLE);
        // Clears the adapter lines so old lyrics don't remain behind the message.
        this.resetView();

        String str = getContext().getString(message);
        final TextView errorTextCopy = errorText;
        final TextAppearanceSpan tsCur = new TextAppearanceSpan(getContext(),
                com.pelvazo.lyricplayer.resources.Styles.textLyricCur);
        final TextAppearanceSpan tsLater = new TextAppearanceSpan(getContext(),
                com.pelvazo.lyricplayer.resources.Styles.textFullLyricsNext);

        int sep = str.indexOf("\n");
        final SpannableString ss = new SpannableString(str);
        // Text before the first newline gets the current-line style and the rest gets the later
        // style. For example, "No lyrics\nTry later" has sep 9, so 0–9 is styled as current. With
        // no newline, or a newline at index 0, the whole string takes the later style.
        if (sep > 0) {
            ss.setSpan(tsLater, sep, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(tsCur, 0, sep, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(tsLater, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        errorTextCopy.setText(ss);
    }

    /**
     * Sets if the sync indicator should be displayed or not
     * 
     * @param showSyncIndicator true if the sync indicator should be displayed or false otherwise
     */
    public void setShowSyncIndicator(boolean showSyncIndicator) {
        syncHeader.setVisibility(showSyncIndicator ? View.VISIBLE : View.GONE);
        // Forces visible rows to redraw so the list picks up the header's new visibility.
        listView.invalidateViews();
    }

    /**
     * Appends a series of empty lines to the end of the lyric lines
     */
    private void appendPaddingLines() {
        // Works on a copy, so the list held by getLyrics() keeps its original size.
        List<LyricLine> lines = new ArrayList<LyricLine>(getLyrics().getLines());
        int lastIndex = lines.size();
        final int bottomPadding = 5;
        for (int i = 0; i < bottomPadding; i++) {
            // Time -1 and empty text mark a blank filler row; getLineTime returns -1 for these.
            // Inserting at the fixed index lastIndex behaves like appending because the fillers
            // are identical, so 20 lines become 25.
            LyricLine line = new LyricLine(-1, 0, "");
            lines.add(lastIndex, line);
        }
        adapter.setLines(lines);
    }

    @Override
    protected final boolean shouldRestorePosition(AbsLyricViewState state) {
        // Null lyrics give false. A nonzero code (including 7) replays onLyricsLoaded to rebuild
        // the spinner or message and also gives false. Only code 0 restores the list and scroll
        // line and gives true.
        if (state.lyrics != null) {
            if (state.lyrics.resultCode != 0) {
                onLyricsLoaded(state.lyrics);
            } else {
                appendPaddingLines();
                syncHelper.scrollToPosition(state.getLineIndex(), 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnErrorClickListener(final View.OnClickListener clickListener) {
        if (errorText != null) {
            ViewUtils.setClickListener(errorText, clickListener);
        }
    }

    @Override
    public void setOnProgressClickListener(final View.OnClickListener clickListener) {
        if (progressBar != null) {
            ViewUtils.setClickListener(progressBar, clickListener);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Restoring state can change the list, so the fixed horizontal padding is applied again.
        updatePadding();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending scroll messages so none reach the list once the view has left the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    protected final ListView getListView() {
        return listView;
    }

    protected final LyricTextAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the time stamp (in milliseconds) for the line at the specified position
     * 
     * @param position the list position, including the list view header
     * @return the time stamp in milliseconds
     */
    public final long getLineTime(int position) {
        // Subtracts the header rows: with one header, list position 3 reads adapter item 2.
        return ((LyricLine) adapter.getItem(position - listView.getHeaderViewsCount())).getTime();
    }
}
