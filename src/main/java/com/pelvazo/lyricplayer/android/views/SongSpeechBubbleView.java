/*
 * Card view for one shared song: who posted it, album art or a shared image, a lyric excerpt
 * and/or a comment, and who reshared it. setDataFromSongboxInfo fills the song, avatar and time,
 * picks a BubbleMode from whether lyrics and comments exist, and builds the reshare line.
 * onMeasure finishes the layout: it sizes the art area from the ImageMode and collapses the lyric
 * text to ten lines unless expanded is set, switching the more/less link to match. All child views
 * are looked up once at construction into a holder that the other methods use.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.util.URLSpanNoUnderline;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class SongSpeechBubbleView extends FrameLayout {
    /**
     * Passed to every LinkUtils call that builds profile links or links mentions.
     */
    private AppConfig profileContext;
    /**
     * Read in onMeasure to choose between the collapsed ten-line lyric box and the full text.
     */
    private boolean expanded;
    /**
     * Records the max-lines value last set through setLyricMaxLines.
     */
    private int lyricMaxLines;
    private BubbleViewHolder views;
    /**
     * Read only in onMeasure, so a change made through setImageMode shows on the next measure
     * pass.
     */
    private ImageMode imageMode = ImageMode.SQUARE;

    /**
     * Last mode passed to setBubbleMode. setDataFromSongboxInfo reads it back to decide which
     * texts to fill.
     */
    private BubbleMode bubbleMode;
    /**
     * Poster of the current item. Its uuid is left out of the reshare list.
     */
    private CommentUser commentUser;
    /**
     * Reused across items: it is created on first use, and after that its artist and title are
     * overwritten.
     */
    private Song song;
    /**
     * Resharers other than the poster, rendered by updateReshares.
     */
    private ArrayList<UserProfile> reshareUsers;
    /**
     * When false, updateReshares hides the reshare line. The flag is only read on the next update.
     */
    private boolean showReshares = true;

    public enum ImageMode {
        SQUARE,
        HEIGHT_CROPPED,
        FRAMED_HEIGHT_CROPPED
    }


    public SongSpeechBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public SongSpeechBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SongSpeechBubbleView(Context context) {
        super(context);
        initViews(context);
    }

    public enum BubbleMode {
        LYRIC, COMMENT, COMMENT_W_LYRICS, NONE
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // This first pass measures the children with their current params, so the width and the
        // lyric line count below are known.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LinearLayout.LayoutParams artContainerLayoutParams = null;
        RelativeLayout.LayoutParams smallImageLayoutParams = null;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Resize the art container based on the image mode
        switch (imageMode) {
            case SQUARE:
                // Square art uses a container of width by width: a view 1080 px wide gives a 1080
                // x 1080 area.
                artContainerLayoutParams = new LinearLayout.LayoutParams(width, width);
                smallImageLayoutParams = (android.widget.RelativeLayout.LayoutParams) views.albumArt
                        .getLayoutParams();
                smallImageLayoutParams.height = LayoutParams.MATCH_PARENT;
                smallImageLayoutParams.width = LayoutParams.MATCH_PARENT;
                views.albumArt.setVerticalCenter(false);
                break;
            case HEIGHT_CROPPED:
                // A fixed band 168 dp tall at full width. The art fills it and is set to vertical
                // centering.
                artContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        AndroidUtils.dpToPx(getContext(), 168));
                smallImageLayoutParams = (android.widget.RelativeLayout.LayoutParams) views.albumArt
                        .getLayoutParams();
                smallImageLayoutParams.height = LayoutParams.MATCH_PARENT;
                smallImageLayoutParams.width = LayoutParams.MATCH_PARENT;
                views.albumArt.setVerticalCenter(true);
                break;
            case FRAMED_HEIGHT_CROPPED:
                artContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        AndroidUtils.dpToPx(getContext(), 168));
                smallImageLayoutParams = (android.widget.RelativeLayout.LayoutParams) views.albumArt
                        .getLayoutParams();
                smallImageLayoutParams.height = LayoutParams.MATCH_PARENT;
                // The same 168 dp band, but the image is held to 336 dp wide instead of filling
                // the width.
                smallImageLayoutParams.width = AndroidUtils.dpToPx(getContext(), 336);
                views.albumArt.setVerticalCenter(true);
                break;
            default:
                artContainerLayoutParams = null;
                break;
        }

        // One params object is shared by both image views, so the art and the share image get the
        // same size. setUseShareImage leaves only one of them visible.
        views.albumArt.setLayoutParams(smallImageLayoutParams);
        views.avatarImage.setLayoutParams(smallImageLayoutParams);
        views.spacer.setLayoutParams(artContainerLayoutParams);


        // If the lyrics have more lines than the collapsed box can hold, show the expand link;
        // when expanded, set the max lines on the lyric view to a really big number.
        int height = views.timeText.getLineCount();

        // With 14 lines while collapsed, the "more" link shows and the text is clamped to 10
        // lines. With 8 lines, the link is hidden and the text keeps its full height.
        if (!expanded && height > 10) {
            views.countText.setText(StringResources.more);
            collapseLyrics();
            views.countText.setVisibility(VISIBLE);
        } else if (expanded) {
            views.countText.setText(StringResources.less);
            views.countText.setVisibility(VISIBLE);
            expandLyrics();
        } else {
            views.countText.setVisibility(GONE);
            expandLyrics();
        }
        // Measured again, so the children take the sizes of the params set above in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Clamps the lyric view to ten lines and sets its height to match, plus 4 px. A 40 px line
     * height gives 10 * 40 + 4 = 404 px.
     */
    private void collapseLyrics() {
        int lyricAreaHeight = 10;
        setLyricMaxLines(lyricAreaHeight);
        int height = lyricAreaHeight * views.timeText.getLineHeight() + 4;
        ViewGroup.LayoutParams lp = views.timeText.getLayoutParams();
        lp.height = height;
        views.timeText.setLayoutParams(lp);
    }

    /**
     * Undoes collapseLyrics: a 1000-line cap and wrap-content height let the full lyric show.
     */
    private void expandLyrics() {
        setLyricMaxLines(1000);
        ViewGroup.LayoutParams lp = views.timeText.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        views.timeText.setLayoutParams(lp);
    }


    /**
     * Caches the child views found in initViews, so later calls don't search the view tree again.
     */
    private class BubbleViewHolder {
        private TextView titleText;
        private TextView countText;
        private TextView timeText;
        private TextView lyricText;
        private TextView commentText;
        private RemoteImageView2 avatarImage;
        private VerticalCenteringAlbumArtView albumArt;
        private TextView dateText;
        private TextView nameText;
        private AvatarView avatar;
        private ImageView iconImage;
        private ImageView badgeImage;
        private View root;
        private View divider;
        private View border;
        private View footer;
        private TextView subtitleText;
        private View spacer;
    }

    private void initViews(Context context) {
        final LayoutInflater mInflater = LayoutInflater.from(context);

        // Attaches the inflated layout to this view so the findViewById calls below can search it.
        // Every holder field depends on this order.
        mInflater.inflate(Layouts.song_speech_balloon, this, true);

        views = new BubbleViewHolder();
        views.root = findViewById(IdRes.bubble);
        views.divider = findViewById(IdRes.bottom_spacer);
        views.border = findViewById(IdRes.lyrics_container);
        views.spacer = findViewById(IdRes.art_container);
        views.avatarImage = (RemoteImageView2) findViewById(IdRes.shared_pic);
        views.titleText = (TextView) findViewById(IdRes.user_info);
        views.avatar = (AvatarView) findViewById(IdRes.avatar);
        views.subtitleText = (TextView) findViewById(IdRes.song_reshares);
        views.commentText = (TextView) findViewById(IdRes.song_name);
        views.lyricText = (TextView) findViewById(IdRes.artist_name);
        views.albumArt = (VerticalCenteringAlbumArtView) findViewById(IdRes.album_art);
        views.iconImage = (ImageView) findViewById(IdRes.quote_open);
        views.badgeImage = (ImageView) findViewById(IdRes.quote_close);
        views.timeText = (TextView) findViewById(IdRes.lyrics);
        views.countText = (TextView) findViewById(IdRes.expand_link);
        views.nameText = (TextView) findViewById(IdRes.initial_comment);
        views.footer = findViewById(IdRes.clock);
        views.dateText = (TextView) findViewById(IdRes.time);
    }

    /**
     * Applies the matching height right away. The next onMeasure applies it again and sets the
     * link text to more or less.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            expandLyrics();
        } else {
            collapseLyrics();
        }
    }

    public final boolean isExpanded() {
        return expanded;
    }


    public void setShareImageUrl(String url) {
        views.avatarImage.setUrl(url);
    }

    /**
     * Afterwards exactly one of the shared image and the album art is visible.
     */
    public void setUseShareImage(boolean image) {
        if (image) {
            views.avatarImage.setVisibility(View.VISIBLE);
            views.albumArt.setVisibility(View.GONE);
        } else {
            views.albumArt.setVisibility(View.VISIBLE);
            views.avatarImage.setVisibility(View.GONE);
        }
    }

    /**
     * song must not be null, because its artist and title are read here. The artist goes through
     * the by_song format string.
     */
    public void setSong(Song song) {
        this.song = song;
        views.albumArt.setSong(song);
        views.lyricText.setText(getContext().getString(StringResources.by_song, song.artist));
        views.commentText.setText(song.title);
    }

    private void setLyricMaxLines(final int maxLines) {
        views.timeText.setMaxLines(maxLines);
        lyricMaxLines = maxLines;
    }

    /**
     * Lifts the line cap so the new text is measured in full. If it runs past ten lines while not
     * expanded, onMeasure collapses it again.
     */
    public void setBubbleLyrics(String lyrics) {
        setLyricMaxLines(1000);
        views.timeText.setText(lyrics);
    }

    public void setBubbleMode(BubbleMode bubbleMode) {
        this.bubbleMode = bubbleMode;
        // Hides every optional part first, so each mode only turns on what it shows and nothing
        // stays visible from an earlier mode.
        views.badgeImage.setVisibility(GONE);
        views.iconImage.setVisibility(GONE);
        views.timeText.setVisibility(GONE);
        views.nameText.setVisibility(GONE);
        views.border.setVisibility(GONE);
        views.divider.setVisibility(GONE);

        switch (bubbleMode) {
            case COMMENT_W_LYRICS:
                views.root.setBackgroundResource(Drawable2.bg_quote_bubble);
                views.nameText.setVisibility(VISIBLE);
                views.divider.setVisibility(VISIBLE);
                views.border.setVisibility(VISIBLE);
            // COMMENT_W_LYRICS has no break and falls into this case, so it shows the comment plus
            // everything LYRIC shows.
            case LYRIC:
                views.root.setBackgroundResource(Drawable2.bg_quote_bubble);
                views.iconImage.setVisibility(VISIBLE);
                views.badgeImage.setVisibility(View.VISIBLE);
                views.timeText.setVisibility(VISIBLE);
                views.border.setVisibility(VISIBLE);
                views.divider.setVisibility(VISIBLE);
                break;
            case COMMENT:
                views.root.setBackgroundResource(Drawable2.bg_quote_bubble);
                views.nameText.setVisibility(VISIBLE);
                views.divider.setVisibility(VISIBLE);
                break;
            case NONE:
                // Nothing to show: the empty bubble background is used, and the lyric view is
                // cleared and given zero lines.
                views.root.setBackgroundResource(Drawable2.blue_bg_quote_empty_bubble);
                views.timeText.setText(null);
                views.timeText.setMaxLines(0);
                break;
        }
    }

    public void setTime(String time) {
        // Looks up the time view by id on each call. It is the same view the holder keeps as
        // dateText.
        TextView updateTime = (TextView) findViewById(IdRes.time);
        updateTime.setText(time);
    }

    public void setLyricExpandListener(BubbleCallback bubbleCallback) {
        // The toggle listener goes on the more/less link that onMeasure shows and labels.
        ViewUtils.setClickListener(views.countText,
                new BubbleToggleListener(this, bubbleCallback));
    }

    public void setAvatarClickListener(View.OnClickListener listener) {
        ViewUtils.setClickListener(views.avatar, listener);
    }

    public void setDataFromSongboxInfo(SongboxListItemInfo item) {
        // A null item leaves the view unchanged.
        if (item == null) {
            return;
        }

        commentUser = item.getUser();

        // The poster's handle becomes a profile link, and the movement method below makes that
        // span respond to taps.
        CharSequence display = URLSpanNoUnderline.parseLinks(
                LinkUtils.buildProfileLink(profileContext, commentUser.getUuid(),
                        commentUser.getHandle()));
        views.titleText.setText(display);
        LinkUtils.setLinkColor(views.titleText);
        views.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        URLSpanNoUnderline.applyLinkStyle(views.titleText);

        views.avatar.setUrl(commentUser.getAvatarUrl());
        views.avatar.setTag(commentUser);

        if (song == null) {
            song = new Song();
        }

        // An empty or missing share URL falls back to the album art.
        if (StringUtils.isNotEmpty(item.getShareUrl())) {
            setUseShareImage(true);
            setShareImageUrl(item.getShareUrl());
        } else {
            setUseShareImage(false);
        }

        song.artist = item.getArtist();
        song.title = item.getTitle();
        setSong(song);
        setTime(LinkUtils.formatTimeSince(getContext(), item.getTime()));

        // Lyrics and comments give COMMENT_W_LYRICS, lyrics alone give LYRIC, comments alone give
        // COMMENT, and neither gives NONE.
        BubbleMode bubbleMode = item.hasInitialComments() &&
                StringUtils.isNotEmpty(item.getLyrics()) ? BubbleMode.COMMENT_W_LYRICS
                : StringUtils.isNotEmpty(item.getLyrics()) &&
                !item.hasInitialComments() ? BubbleMode.LYRIC
                : item.hasInitialComments() ? BubbleMode.COMMENT
                : BubbleMode.NONE;
        setBubbleMode(bubbleMode);

        // When hasInitialComments is true the comment list must hold at least one entry, since the
        // first one is read. NONE sets no text here because setBubbleMode has already cleared the
        // lyric.
        if (this.bubbleMode == BubbleMode.COMMENT_W_LYRICS) {
            setBubbleLyrics(item.getLyrics());
            setCommentText(item.getComments().get(0).getText());
        } else if (this.bubbleMode == BubbleMode.LYRIC) {
            setBubbleLyrics(item.getLyrics());
            setCommentText((String) null);
        } else if (this.bubbleMode == BubbleMode.COMMENT) {
            setCommentText(item.getComments().get(0).getText());
            setBubbleLyrics(null);
        }

        // Rebuilt for each item and drawn in short form. The full name list needs a later
        // updateReshares(true).
        reshareUsers = item.getReshares().getProfilesExcept(commentUser.getUuid());
        updateReshares(false /* no show all */);
    }

    public void setShowReshares(boolean showReshares) {
        this.showReshares = showReshares;
    }

    /**
     * Builds "reshared by" followed by the first resharer's profile link. If there are more, it
     * adds either "and N others" as one clickable span or, when showAll is true, every name
     * separated by commas. Four resharers with showAll false give the first name, "and", then the
     * plural string for 3.
     */
    final void updateReshares(boolean showAll) {
        if (reshareUsers == null || reshareUsers.isEmpty() || !showReshares) {
            views.subtitleText.setVisibility(GONE);
            return;
        }

        UserId firstUser = reshareUsers.get(0);
        int extraReshares = reshareUsers.size() - 1;
        final SpannableStringBuilder buff = new SpannableStringBuilder(getContext().getString(
                StringResources.song_reshared_by));
        buff.append(" ");

        buff.append(URLSpanNoUnderline.parseLinks(
                LinkUtils.buildProfileLink(profileContext,
                        firstUser.getUuid(),
                        firstUser.getUsername())));
        if (extraReshares > 0) {
            if (!showAll) {
                buff.append(" ");
                buff.append(getContext().getString(StringResources.and));
                buff.append(" ");

                SpannableString otherReshares =
                        new SpannableString(
                                getResources().getQuantityString(StringCountIds.N_others,
                                        extraReshares, extraReshares)
                        );

                // The whole "N others" text becomes one span, handled by a BubbleSpanClickListener
                // built with this view.
                otherReshares.setSpan(new BubbleSpanClickListener(this),
                        0, otherReshares.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                buff.append(otherReshares);
            } else {
                int size = reshareUsers.size();
                // Starts at 1 because the first resharer has already been appended.
                for (int i = 1; i < size; i++) {
                    UserId user = reshareUsers.get(i);
                    buff.append(", ");
                    buff.append(URLSpanNoUnderline.parseLinks(
                            LinkUtils.buildProfileLink(profileContext, user.getUuid(),
                                    user.getUsername())));
                }
            }
        }

        views.subtitleText.setVisibility(VISIBLE);
        views.subtitleText.setMovementMethod(LinkMovementMethod.getInstance());
        views.subtitleText.setText(buff);
        LinkUtils.setLinkColor(views.subtitleText);
    }


    private void setCommentText(String comment) {
        // Mentions are turned into links first. Only a result that holds an anchor tag is parsed
        // into clickable spans; anything else, including null, is set as plain text.
        comment = LinkUtils.linkifyMentions(profileContext, comment);
        TextView v = views.nameText;
        if (comment != null && comment.contains("<a href=\"")) {
            v.setText(URLSpanNoUnderline.parseLinks(comment));
            LinkUtils.setLinkColor(v);
            v.setMovementMethod(LinkMovementMethod.getInstance());
            URLSpanNoUnderline.applyLinkStyle(v);
        } else {
            v.setText(comment);
        }
    }


    /**
     * Only stored. The new sizes apply on the next onMeasure.
     */
    public void setImageMode(ImageMode mode) {
        this.imageMode = mode;
    }
}
