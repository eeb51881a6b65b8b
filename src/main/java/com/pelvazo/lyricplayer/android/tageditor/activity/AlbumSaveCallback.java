/*
 * Receives the result of writing tags to the head of AlbumTagSaveTask.pendingFiles. Success hands
 * that path to the media scanner, whose completion advances the queue; failure tears down the
 * scanner and progress dialog, then toasts and closes if still added.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.widget.Toast;

import com.pelvazo.lyricplayer.android.tageditor.common.TagSaveListener;
import com.pelvazo.lyricplayer.resources.StringResources;

final class AlbumSaveCallback implements TagSaveListener {

    final AlbumTagSaveTask owner;

    AlbumSaveCallback(AlbumTagSaveTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // When the activity is no longer added nothing is scanned, so onScanCompleted never fires
        // and the queue stops here.
        if (owner.activity.isAdded()) {
            owner.scanner.scanFile(owner.pendingFiles.get(0).second, null);
        }
    }

    @Override
    public final void onFailure() {
        owner.scanner.disconnect();
        owner.scanner = null;
        owner.progressDialog.dismiss();
        if (owner.activity.isAdded()) {
            Toast.makeText(owner.activity.getActivity(),
                    owner.activity.getResources().getString(StringResources.error_saving_tag),
                    Toast.LENGTH_SHORT).show();
            owner.activity.close();
        }
    }
}
