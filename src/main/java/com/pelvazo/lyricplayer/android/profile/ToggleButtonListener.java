/*
 * Swaps the list's switchable section between the shares and top artists adapters when a header
 * toggle is clicked. It removes the old section, unchecks both toggles, then checks the clicked
 * one and either adds its adapter under the same section name or, when that data is empty, sets
 * the empty message fields. The clicked button id is saved in heading, so populateList and
 * onSaveInstanceState keep the choice.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

import com.pelvazo.common.view.ToggleButtonText;
import com.pelvazo.lyricplayer.android.adapters.Section;
import com.pelvazo.lyricplayer.android.adapters.SectionedAdapter;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Switch to a different adapter using the section trick.
 */
final class ToggleButtonListener implements View.OnClickListener {
    final ProfileHeaderViewProvider provider;
    final View view;

    ToggleButtonListener(ProfileHeaderViewProvider factory, View view) {
        this.provider = factory;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        final UserProfileActivity src = provider.activity;

        // The list adapter is the SectionedAdapter built in populateList, which is what the cast
        // relies on.
        SectionedAdapter mergedAdapter = (SectionedAdapter) src.getListAdapter();
        Section section = mergedAdapter.findSection("switchable content");
        // The section is absent when the previous choice had no data, so removal is skipped then.
        if (section != null) {
            mergedAdapter.getSections().remove(section);
        }

        src.topArtistsToggle.setChecked(false);
        src.sharesToggle.setChecked(false);

        int selectedButtonId = v.getId();

        if (selectedButtonId == UserProfileActivity.SHARES_BUTTON_ID) {
            src.sharesToggle.setChecked(true);

            // Null and empty lists both count as no shares; the message differs for the user's own
            // profile and someone else's.
            if (src.profile.getSongboxItems() == null || src.profile.getSongboxItems().isEmpty()) {
                src.emptyMessageId = (src.isSelfMode()) ? StringResources.no_shares_self : StringResources.no_shares_other;
                src.emptyVisible = true;
            } else {
                mergedAdapter.addSection("switchable content", src.sharesAdapter);
                src.emptyVisible = false;
            }
        } else if (selectedButtonId == UserProfileActivity.TOP_ARTISTS_BUTTON_ID) {
            src.topArtistsToggle.setChecked(true);
            // Null or zero-length tags leave the section out and set the top artists empty
            // message.
            if (src.profile.getTags() == null || src.profile.getTags().length <= 0) {
                src.emptyMessageId = StringResources.message_empty_top_artists;
                src.emptyVisible = true;
            } else {
                mergedAdapter.addSection("switchable content", src.topArtistsAdapter);
                src.emptyVisible = false;
            }
        }

        src.heading = selectedButtonId;
        mergedAdapter.notifyDataSetChanged();
        src.getListView().invalidateViews();
        ((ToggleButtonText) view.findViewById(src.heading)).setChecked(true);
    }

}
