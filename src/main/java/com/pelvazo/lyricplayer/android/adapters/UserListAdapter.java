/*
 * Image list of users that turns on a generic-user default icon. For each row it supplies the user
 * name where the base class asks for an image URL.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;

import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.user.UserNameProvider;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.lyricplayer.resources.Drawable2;

import java.util.List;

public final class UserListAdapter extends RemoteImageListAdapter<UserNameProvider>
{
    public <T extends UserNameProvider> UserListAdapter(List<T> values, RemoteImageLoader loader, BitmapType bt,
            Context ctx) {
        super(values, loader, bt, ctx);
        // Turns on the base class's default image, whose resource comes from getDefaultImageResId.
        enableDefaultImage();
    }

    @Override
    protected final int getDefaultImageResId() { return Drawable2.icon_generic_user_list_light; }

    @Override
    protected final String getImageUrl(int position) {
        // The user's name, not a URL, is what the base class receives as this row's image key.
        return getItemAt(position).getUserName();
    }
}
