/*
 * A stateless parcelable action that opens the profile pager on its invite page.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.listeners.InviteActivity;
import com.pelvazo.lyricplayer.android.profile.ViewPagerFragmentProfile;

public class AfterLoginAddFriends implements AfterLoginAction {

    public static final Parcelable.Creator<AfterLoginAddFriends> CREATOR = new AfterLoginAddFriendsCreator();

    public AfterLoginAddFriends() {}

    /**
     * The byte argument is ignored, so this builds the same empty instance as the no-argument
     * constructor.
     */
    public AfterLoginAddFriends(byte ignored) {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The object has no fields, so nothing is written and nothing needs reading back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // does nothing
    }

    @Override
    public final void execute(MainTabbedActivity activity) {
        // The invite page is selected by class name before the fragment is attached, so the
        // fragment already carries that choice when the pager manager shows it.
        ViewPagerFragmentProfile profile = new ViewPagerFragmentProfile();
        profile.selectPage(InviteActivity.class.getCanonicalName(), null);
        activity.getViewPagerManager().attachFragment(profile);
    }
}
