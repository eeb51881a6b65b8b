package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.lyricart.ui.DialogGetImage;
import com.pelvazo.lyricplayer.android.tageditor.common.AlbumInfo;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;

/**
 * Album art page of the tag editor. newAlbumArt holds the user's choice: the blankBitmap sentinel
 * means unchanged, null means revert to default, and any other bitmap is a picked image.
 * currentAlbumArt holds the art found by lookup.
 */
public class AlbumAlbumArtActivity extends AbsAlbumActivity implements View.OnClickListener, ResultCallback {

    private Song song;
    Bitmap currentAlbumArt;

    AlbumArtSource albumArtSource;
    AlbumArtRequest albumArtRequest;
    Bitmap newAlbumArt;

    static void onGettingAlbumArtCompleted(AlbumAlbumArtActivity activity, Bitmap bitmap, AlbumArtSource source) {
        // debug message, not logged
        new StringBuilder("AlbumAlbumArtActivity::onGettingAlbumArtCompleted: has.i=").append(bitmap != null)
                .append(" src=").append(source);
        // The finished request is dropped first, so a later cancelAlbumArtRequest does not cancel
        // a request that has already completed.
        activity.albumArtRequest = null;
        activity.currentAlbumArt = bitmap;
        activity.albumArtSource = source;
        activity.updateAlbumArtViews();
    }

    static void showGetImageDialog(AlbumAlbumArtActivity activity) {
        // The dialog is only shown while this page is active.
        if (activity.isShown()) {
            DialogGetImage image = new DialogGetImage();
            image.startForCroppedBitmap();
            // the picked image comes back through onResult with request code 1
            activity.getPager().showForResult(image, activity, 1);
        }
    }

    @Override
    public final String getTitle(boolean shortForm) {
        return getString(R.string.tag_editor_artwork);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_editor_album_album_art, container, false);
        ViewUtils.setOnClickListener(view.findViewById(R.id.change), this);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialize album art
        newAlbumArt = getCustomArt();
        
        updateAlbumArtViews();
    }
    
    @Override
    public final void onShown() {
        super.onShown();
        // Art is looked up each time the page is shown, not when it is created.
        startGettingAlbumArt();
    }
    
    @Override
    public void onDestroyView() {
        // Any pending lookup is cancelled when the view goes away. updateAlbumArtViews also
        // returns early when there is no view.
        cancelAlbumArtRequest();
        super.onDestroyView();
    }
    
    @Override // from interface ResultCallback
    public final void onResult(int request, int code, Bundle data) {
        
        // debug message, not logged
        new StringBuilder("AlbumAlbumArtActivity::onResult: req=").append(request).append(" code=").append(code);
        // from album art dialog
        if (request == 1 && 
            code == Activity.RESULT_OK && data != null) {

            // Results with another request code, a non-OK code or no data are ignored. A null
            // image leaves the current choice unchanged.
            Bitmap image = DialogGetImage.getImageArgument(data);
            if (image != null) {
                newAlbumArt = image;

                setCustomArt(newAlbumArt);
                
                updateAlbumArtViews();

            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.change: {
            // change button for the album art
            AlertDialog.Builder dlgChangeAlbumArt = new AlertDialog.Builder(getActivity());
            // The listener receives the position of the chosen item, so this order (default first,
            // custom image second) must stay fixed.
            dlgChangeAlbumArt.setItems(
                    new String[] { getString(R.string.default_album_art),
                                   getString(R.string.select_custom_image) },
                    new AlbumAlbumArtDialogListener(this));
            dlgChangeAlbumArt.create().show();
            break;
        }
        }
    }
    
    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.TAGS_ARTWORK;
    }
    
    void cancelAlbumArtRequest() {
        if (albumArtRequest != null) {
            albumArtRequest.clearListener();
            albumArtRequest = null;
        }
    }
    
    final void startGettingAlbumArt() {
        
        // Any earlier lookup is cancelled first, so at most one request is outstanding.
        cancelAlbumArtRequest();
        
        // look up the art unless a custom image has been picked
        if (isShown() && (newAlbumArt == TagEditorFragment.blankBitmap || newAlbumArt == null)) {
            AlbumInfo info = getAlbumInfo();
            if (info == null) {
                song = null;
                currentAlbumArt = null;
                albumArtSource = null;
            } else {
                
                Song s = new Song();
                // AlbumActivity keeps the ALBUM column as the artist name and ARTIST as the album name.
                s.album = info.getArtistName();
                s.albumId = info.getAlbumId();
                s.artist = info.getAlbumName();
                if (TextUtils.isEmpty(s.artist) ||
                    TextUtils.isEmpty(s.album)) {
                    // debug message, not logged
                    new StringBuilder("AlbumAlbumArtActivity::startGettingAlbumArt: no album info[").append(s)
                            .append("]");
                    song = null;
                    currentAlbumArt = null;
                } else {
                    // When the album differs from the last lookup, the old art is dropped so the
                    // previous album's image is not shown while loading.
                    if (!s.equals(song)) {
                        // debug message, not logged
                        new StringBuilder("AlbumAlbumArtActivity::startGettingAlbumArt: album changed: old[")
                                .append(song).append("] new [").append(s).append("]");
                        currentAlbumArt = null;
                    }
                    song = s;
                    // Library and network sources are always searched. The custom source is added
                    // only while the art is unchanged.
                    int sourceFlags = AlbumArtSource.LIBRARY.flag |
                                      AlbumArtSource.NETWORK.flag;
                    if (newAlbumArt == TagEditorFragment.blankBitmap) {
                        // custom art is only allowed when reverting to the default
                        sourceFlags |= AlbumArtSource.CUSTOM.flag;
                    }
                    AlbumArtRequest request = albumArtRequest = new AlbumArtRequest(
                                    song.albumId,
                                    song.artist,
                                    song.album,
                                    song.title,
                                    0,
                                    0,
                                    false,
                                    sourceFlags,
                                    new AlbumArtLoadedListener(this),
                                    true);
                    // A non-null result is shown at once. Otherwise currentAlbumArt keeps its
                    // value until AlbumArtLoadedListener reports back.
                    Bitmap curBitmap = ((MainTabbedActivity) getActivity())
                                            .getApp().getAlbumArt().loadBitmap(request);
                    if (curBitmap != null) {
                        currentAlbumArt = curBitmap;
                    }
                }
            }
        }
        updateAlbumArtViews();
    }
    
    
    /**
     * This may be called from callbacks at any time; without a view it does nothing.
     */
    final void updateAlbumArtViews() {
        if (getView() == null) {
            return;
        }
        
        boolean hasArt;
        // The custom indicator shows for a picked image, or for unchanged art whose lookup
        // found art from the custom source.
        if ((newAlbumArt != TagEditorFragment.blankBitmap && newAlbumArt != null) ||
            (newAlbumArt == TagEditorFragment.blankBitmap && albumArtSource == AlbumArtSource.CUSTOM)) {
            hasArt = true;
        } else {
            hasArt = false;
        }
        
        // show new thumbnail art if we have it, old art otherwise 
        Bitmap bmp;
        // A picked image wins. Otherwise the looked-up art is used, and the generic icon is the
        // fallback.
        if (newAlbumArt != null && newAlbumArt != TagEditorFragment.blankBitmap) {
            bmp = newAlbumArt;
        } else {
            bmp = currentAlbumArt;
        }

        ImageView albumThumb = (ImageView) findView(R.id.music_album_art);
        if (bmp != null) {
            albumThumb.setImageBitmap(bmp);
        } else {
            albumThumb.setImageResource(R.drawable.icon_generic_album_large);
        }
        
        // show/hide custom indicator
        View customImage = findView(R.id.album_art_source);
        View customLabel = findView(R.id.album_art_source_label);
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift.
        customImage.setVisibility(hasArt ? View.VISIBLE : View.INVISIBLE);
        customLabel.setVisibility(hasArt ? View.VISIBLE : View.INVISIBLE);
    }
}
