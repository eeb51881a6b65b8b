/*
 * Click handler that looks up the page shown by the control fragment's pager and, only when that
 * page is a TagEditorFragment, calls its discardChanges; any other page ignores the click.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.view.View;

import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;

final class TagEditorCommitClickListener implements View.OnClickListener {

    final TagEditorControlFragment fragment;

    TagEditorCommitClickListener(TagEditorControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final ViewPagerFragment pgFrag = fragment.getPager().getViewPagerFragment();
        if (pgFrag instanceof TagEditorFragment) {
            ((TagEditorFragment) pgFrag).discardChanges();
        }
    }
}
