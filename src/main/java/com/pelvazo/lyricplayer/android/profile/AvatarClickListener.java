/*
 * Opens a ProfileAvatarDialog page from the profile header, handing it the viewed user's id under
 * uuid and the bitmap already shown in the avatar view under avatar_small_bmp.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the avatar in a dialog once a picture is loaded.
 */
final class AvatarClickListener implements View.OnClickListener {
    final ProfileHeaderViewProvider provider;
    AvatarClickListener(ProfileHeaderViewProvider provider) {
        this.provider = provider;
    }
    @Override
    public final void onClick(View v) {
        Bitmap avatar = provider.activity.avatarView.getSourceBitmap();

        // With no source bitmap there is nothing to show, so the click is ignored.
        if (avatar != null) {
            ProfileAvatarDialog avatarDialog = new ProfileAvatarDialog();
            String userId = provider.activity.profile.getUserId();
            Bundle bundle = new Bundle();
            bundle.putString("uuid", userId);
            bundle.putParcelable("avatar_small_bmp", avatar);
            avatarDialog.setArguments(bundle);

            provider.activity.getPager().openPage(avatarDialog);
        }
    }
}
