/*
 * Click handler for the Shoutcast favorite control. It reads the current stream's source URL from
 * the player service and checks it in ShoutCastDatabase. It then shows a toast and refreshes the
 * favorite state for that URL.
 */
package com.pelvazo.lyricplayer.android.player;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastDatabase;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.resources.StringResources;

final class ShoutcastFavoriteClickListener implements View.OnClickListener {
    final ShoutcastPlayerControlsFragment fragment;

    ShoutcastFavoriteClickListener(ShoutcastPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IPlayerService service = fragment.getMusicService();
        // With no service, nothing happens, not even a toast.
        if (service == null) {
            return;
        }

        // See if we need to add or remove
        String sourceUrl;
        // A failed status read ends the click silently.
        try {
            MPDStatus status = service.getStatus();
            sourceUrl = status.sourceUrl;
        } catch (Exception ignored) {
            return;
        }

        // A status without a source URL has nothing to look up, so the click is dropped.
        if (sourceUrl == null) {
            return;
        }

        Context context = fragment.getActivity().getApplicationContext();

        int toastResource;
        // When the URL is not a favorite, the service's startRadio is called. If that call throws,
        // the method returns before any toast or state refresh.
        if (!ShoutCastDatabase.isFavoriteName(context, sourceUrl)) {
            try {
                service.startRadio();
            } catch (Exception e) {
                fragment.getString(StringResources.pelvazo);
                return;
            }
            toastResource = StringResources.station_added_to_favorites;
        } else {
            // A known favorite is removed by the same URL that was used for the lookup.
            ShoutCastDatabase.removeFavoriteByName(context, sourceUrl);
            toastResource = StringResources.station_removed_from_favorites;
        }

        Toast.makeText(fragment.getActivity(), toastResource, Toast.LENGTH_SHORT).show();
        ShoutcastPlayerControlsFragment.updateFavoriteState(fragment, sourceUrl);
    }
}
