/*
 * Dialog fragment that shows an indeterminate please-wait dialog while a RedirectTask resolves a
 * shortened URI. It then hands the resolved URI to IntentUriHandler as a VIEW intent and removes
 * itself. Progress is a three-step state machine (INITIAL, TASK, DONE). processState drives it on
 * each resume and again when the task reports back through onRedirectResolved. The state ordinal
 * and the resolved URI survive recreation, so a restart after DONE still opens the result; the
 * running task does not survive.
 */
package com.pelvazo.lyricplayer.android.common;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.SilentProgressDialog;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.StringResources;

public class DialogFollowRedirects extends AbsDialogFragment
{
    private static final String tag = DialogFollowRedirects.class.getCanonicalName();
    /**
     * Keys carry the class's canonical name as a prefix, so they stay distinct from other entries
     * in the same Bundle.
     */
    private static final String shortenedUriKey = tag + "._shortened_uri";
    private static final String stateKey = tag + ".state";
    private static final String uriKey = tag + ".uri";

    String sourceUri;
    String resolvedUri;
    RedirectTask redirectTask;
    DialogFollowRedirectsState state;

    static MainTabbedActivity getLibrary(DialogFollowRedirects dialog)
    {
        return (MainTabbedActivity)dialog.getActivity();
    }

    // Stores the resolved uri and moves on to the done state.
    static void onRedirectResolved(DialogFollowRedirects dialog, String uri)
    {
        // debug message, built but not logged
        new StringBuilder("DialogFollowRedirects::onTaskCompleted: uri[").append(uri).append("] for[").append(dialog.sourceUri)
                .append("]");
        // Clearing the task first stops onDestroy from trying to cancel a task that has already
        // finished.
        dialog.redirectTask = null;
        dialog.resolvedUri = uri;
        dialog.state = DialogFollowRedirectsState.DONE;
        // processState returns at once unless the fragment is resumed; in that case DONE is acted
        // on at the next onResume.
        dialog.processState();
    }

    /**
     * Replaces the whole arguments bundle. onCreate reads this argument without a null check on
     * the bundle, so this must be called before the fragment is created.
     */
    public final void setShortenedUri(String s)
    {
        Bundle b = new Bundle();
        b.putString(shortenedUriKey, s);
        super.setArguments(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        sourceUri = b.getString(shortenedUriKey);
        int i = 0;
        if (savedInstanceState != null)
            i = savedInstanceState.getInt(stateKey);
        DialogFollowRedirectsState[] states = DialogFollowRedirectsState.values();
        // With no saved state the index is 0, which is INITIAL. An out-of-range saved value also
        // falls back to INITIAL; for example, 5 with three states gives index 0.
        state = states[i < 0 || i >= states.length ? 0 : i];
        resolvedUri = null;
        if (savedInstanceState != null)
            resolvedUri = savedInstanceState.getString(uriKey);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        SilentProgressDialog silentprogressdialog = new SilentProgressDialog(getActivity());
        silentprogressdialog.setMessage(getString(StringResources.please_wait));
        silentprogressdialog.setIndeterminate(true);
        return silentprogressdialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        processState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(stateKey, state.ordinal());
        outState.putString(uriKey, resolvedUri);
    }

    @Override
    public void onDestroy()
    {
        // The task is detached from this dialog and cancelled, not kept. After recreation the
        // restored TASK state finds no task and closes.
        if (redirectTask != null)
        {
            redirectTask.clearDialog();
            redirectTask.cancel();
            redirectTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen()
    {
        return null; // not any
    }


    final void processState()
    {
        if (!isResumed()) return;
        boolean closeDialog = false;
        if (state == DialogFollowRedirectsState.INITIAL)
        {
            state = DialogFollowRedirectsState.TASK;
            if (!TextUtils.isEmpty(sourceUri))
            {
                redirectTask = new RedirectTask(this);
                redirectTask.execute(new String[] { sourceUri });
            } else
            {
                // An empty or missing source URI skips the task and closes at once, with state
                // already set to TASK.
                closeDialog = true;
            }
        } else
        if (state != DialogFollowRedirectsState.TASK)
        {
            // Any state other than INITIAL and TASK is DONE, so the dialog always closes. The URI
            // is opened only when it is non-empty; a null or empty result just closes.
            closeDialog = true;
            new StringBuilder("DialogFollowRedirects::processState: [done] uri[").append(resolvedUri).append("]");
            if (!TextUtils.isEmpty(resolvedUri))
            {
                Uri uri = Uri.parse(resolvedUri);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                MainTabbedActivity maintabbedactivity = (MainTabbedActivity)getActivity();
                (new IntentUriHandler(maintabbedactivity, intent)).handleIntent();
            }
        } else
        if (redirectTask == null)
        {
            // TASK with no task, as after recreation, closes without opening anything.
            closeDialog = true;
        }
        if (closeDialog)
        {
            removeFromPager();
        }
    }
}
