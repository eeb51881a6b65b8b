/*
 * Supplies a popup menu with a single Remove entry (id 1) for a favorite row. Choosing it deletes
 * the station at the fragment's selectedPosition from favorites and reloads the list.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import java.util.ArrayList;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.lyricplayer.resources.StringResources;

final class FavoritesMenuCallback implements ItemListCallback {
	
	final FavoritesMenuListener owner;

	FavoritesMenuCallback(FavoritesMenuListener ownerIn) {
		this.owner = ownerIn;
	}

	@Override
	public final void onProgress(int sampled) {
		// Only id 1 is offered in getItems, and any other value is ignored.
		if (sampled == 1) {
			//remove favorite
			ShoutCastDatabase.removeFavorite(owner.activity.getActivity().getApplicationContext(),
					owner.activity.stations.get(owner.activity.selectedPosition));
			// Passing null is enough, since the bundle is used only to obtain an inflater.
			owner.activity.loadFavorites(null);
		}
	}

	@Override
	public final ArrayList<ItemInfo> getItems() {
		ArrayList<ItemInfo> menuItems = new ArrayList<ItemInfo>();
		menuItems.add(new ItemInfo(1, StringResources.remove));
		return menuItems;
	}
	
}
