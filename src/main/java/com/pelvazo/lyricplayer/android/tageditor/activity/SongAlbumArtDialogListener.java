package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class SongAlbumArtDialogListener implements DialogInterface.OnClickListener {

    final SongAlbumArtActivity activity;

    SongAlbumArtDialogListener(SongAlbumArtActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Here which is the index of the tapped dialog item. Item 0 clears the custom art and
        // refreshes the view. Item 1 calls selectCustomImage. Any other index is ignored.
        switch (which) {
            case 0:
                activity.cancelArtRequest();
                activity.setCustomArt((Bitmap) null);
                activity.customArt = null;
                activity.updateArtView();
                activity.startGettingAlbumArt();
                break;
            case 1:
                activity.selectCustomImage();
                break;
            default:
                break;
        }
    }
}
