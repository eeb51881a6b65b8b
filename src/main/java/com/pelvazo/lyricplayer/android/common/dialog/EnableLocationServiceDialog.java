/*
 * Shows a yes/no prompt asking the user to turn on location services. Choosing yes opens the
 * system location settings screen. onCreateDialog builds the alert and registers this fragment as
 * the positive-button listener, so onClick runs only for that button. The negative button has no
 * listener, so it only closes the dialog. No separate content view or analytics screen is
 * supplied.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.StringResources;

public class EnableLocationServiceDialog extends AbsDialogFragment implements DialogInterface.OnClickListener {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogForFragment dialog = new AlertDialogForFragment(getActivity());
        dialog.setMessageResource(StringResources.location_service_body_center);
        dialog.setTitle(StringResources.location_service_title);
        dialog.setPositiveButton(StringResources.yes, this);
        // A null listener means "no" dismisses the dialog without any further action.
        dialog.setNegativeButton(StringResources.no, null);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The alert built in onCreateDialog is the whole UI, so no inflated view is returned.
        return null;
    }
    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // startActivity needs an attached host, and the click can arrive after the fragment has
        // been detached.
        if (getActivity() != null) {
            Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e1) {
                // Fall back to the security settings screen when no location settings screen exists
                Intent j = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                // If neither settings screen can be opened, the failure is swallowed and the
                // dialog simply closes.
                try {
                startActivity(j);
                }
                catch (ActivityNotFoundException e2) { }
            }
        }
    }
}
