/*
 * Video results screen whose context menu offers Play and Add to favorites. Play is handled here,
 * then the base class handles add-to-favorites and consumes every item.
 */
package com.pelvazo.lyricplayer.android.video;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.StringResources;

public class GeneralVideoResultsActivity extends AbsGeneralVideoResultsActivity {
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			// Menu.FIRST + 21 is the Play item added below; after playing, control still reaches
			// the base class, which returns true.
			case Menu.FIRST + 21:
				((MainTabbedActivity)getActivity()).createPlayerController().playVideos(videos, selectedIndex);
				break;
		}

		return super.onContextItemSelected(item);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The base call first stores selectedIndex, which both items rely on.
        menu.add(0, Menu.FIRST + 21, 0, getString(StringResources.play));
        menu.add(0, Menu.FIRST, 0, getString(StringResources.add_favorites));
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return TwAnalyticScreen.VIDEO_SEARCH_RESULTS;
    }

    @Override
	public final String getTitle(boolean large) {
		return getString(StringResources.videos);
	}
}
