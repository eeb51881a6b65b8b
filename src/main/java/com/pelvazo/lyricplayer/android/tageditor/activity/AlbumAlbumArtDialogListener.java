package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class AlbumAlbumArtDialogListener implements DialogInterface.OnClickListener {

    final AlbumAlbumArtActivity activity;

    AlbumAlbumArtDialogListener(AlbumAlbumArtActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Here which is the index of the tapped dialog item. Item 0 clears the custom art and
        // refreshes the view. Item 1 calls showGetImageDialog. Any other index is ignored.
        switch (which) {
            case 0:
                activity.cancelAlbumArtRequest();
                activity.setCustomArt((Bitmap) null);
                activity.newAlbumArt = null;
                activity.updateAlbumArtViews();
                activity.startGettingAlbumArt();
                break;
            case 1:
                AlbumAlbumArtActivity.showGetImageDialog(activity);
                break;
            default:
                break;
        }
    }
}
