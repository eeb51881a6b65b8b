package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelvazo.common.view.SongSelectionListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.resources.AnimResources;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Lyric view base for this app. It supplies the app's own message strings and hide animation to
 * the common base class.
 */
public abstract class AbsLyricView extends com.pelvazo.common.view.AbsLyricView {

    private PreferenceTools preferenceTools;

    public AbsLyricView(Context context) {
        this(context, null);
    }

    public AbsLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set a message at construction so the view has one before any lyrics result arrives.
        this.setNoLyricsFoundErrorMessage(context.getString(StringResources.no_lyrics_found));
    }

    /**
     * Sets the listener and stores the preference tools
     * 
     * @param observer the listener passed to the parent view
     * @param preferenceTools the preference tools to keep
     */
    public final void attach(final SongSelectionListener observer, 
            final PreferenceTools preferenceTools) {
        this.setListener(observer);
        this.preferenceTools = preferenceTools;
    }

    /**
     * Displays a message that there were no lyrics found for the selected song
     */
    @Override
    public void setMessageNoLyrics() {
        setNoLyricsFoundErrorMessage(getContext().getString(StringResources.no_lyrics_found));
    }

    /**
     * Displays a message that the lyrics for the selected song are blocked
     */
    @Override
    public void setMessageBlockedLyrics() {
        setNoLyricsFoundErrorMessage(getContext().getString(StringResources.blocked_lyrics));
    }

    /**
     * Displays a message that there were no lyrics found for the selected song and
     * that there is not info yet
     */
    @Override
    public void setMessageNoLyricsYet() {
        // Uses the same string as setMessageNoLyrics, so the "not yet" case shows no separate
        // text.
        setNoLyricsFoundErrorMessage(getContext().getString(StringResources.no_lyrics_found));
    }

    @Override
    protected final Animation getHideAnimation() {
        // A new Animation is loaded on every call, so callers never share one instance's running
        // state.
        return AnimationUtils.loadAnimation(getContext(), AnimResources.wave_scale_out);
    }

}
