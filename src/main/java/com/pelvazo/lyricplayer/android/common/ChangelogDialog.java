/*
 * Dialog fragment that shows a changelog in an alert with a "what's new" title and an OK button.
 * The message is the header string, a blank line, then the pro changelog text. onCreateView
 * returns null, so the only UI is the dialog built in onCreateDialog. The fragment reports
 * CHANGELOG as its analytics screen.
 */
package com.pelvazo.lyricplayer.android.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.StringResources;

public class ChangelogDialog extends AbsDialogFragment
{
    @Override
    public final Dialog onCreateDialog(Bundle b)
    {
        Context context = getActivity();
        String text = context.getString(StringResources.changelog_header) + "\n\n";
        // The cast requires the host activity to be a MainTabbedActivity; any other host throws
        // ClassCastException here.
        MainTabbedActivity tabbedactivity = (MainTabbedActivity)getActivity();
        tabbedactivity.getApplication();
        text = text + context.getString(StringResources.changelog_pro);
        AlertDialogForFragment alertdialog = new AlertDialogForFragment(getActivity());
        alertdialog.setTitle(StringResources.whats_new);
        alertdialog.setMessage(text);
        alertdialog.setPositiveButton(StringResources.ok, null);
        return alertdialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen()
    {
        return TwAnalyticScreen.CHANGELOG;
    }

}
