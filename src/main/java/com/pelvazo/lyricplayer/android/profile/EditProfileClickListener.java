/*
 * Opens EditProfileFragment for the current profile as a page for result with request code 1,
 * which UserProfileActivity.onResult checks to take back the edited profile.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

final class EditProfileClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    EditProfileClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        EditProfileFragment frag = new EditProfileFragment();
        frag.setArguments(EditProfileFragment.createArguments(activity.profile));
        activity.getPager().openPageForResult(frag, activity, 1);
    }
}
