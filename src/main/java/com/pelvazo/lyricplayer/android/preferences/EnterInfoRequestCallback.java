/*
 * Handles the result of submitting the handle from EnterInfoActivity. On success it clears the
 * profile cache and authenticates the local user again through the API client, passing a
 * WelcomeToastRunnable to run afterwards. On error it shows a message chosen by error kind, sends
 * the first-user result and dismisses any progress dialog. onFinish clears the activity's handle
 * task.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.resources.StringResources;

final class EnterInfoRequestCallback implements ResultCallback
{

    final EnterInfoActivity activity;

    EnterInfoRequestCallback(EnterInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onSuccess(Object result, String uid)
    {
        LocalUserAccount user = activity.getTaskRunner();
        // the profiles kept hold the old name: the own profile is fetched again
        EnterInfoActivity.getMainActivity(this.activity).getCacheManager().getProfileCache().clear();
        // Authentication reuses the user's effective uuid and SSO flag; the WelcomeToastRunnable
        // built from this callback reaches the activity through this callback's activity field.
        EnterInfoActivity.getMainActivity(this.activity).getTwApiClient().authenticate(user.getEffectiveUuid(), null, null, user.isSsoUser(), new WelcomeToastRunnable(this));
    }

    @Override
    public final void onError(NetworkDataError error, int code)
    {
        if (error == NetworkDataError.API_ERROR)
        {
            this.activity.showErrorDialog(StringResources.registration_error);
        }
        else
        {
            this.activity.showErrorDialog(StringResources.communications_error);
        }

        // Both error kinds send the first-user result and then dismiss the progress dialog, if one
        // was shown.
        EnterInfoActivity.sendFirstUserResult(this.activity);

        if (this.activity.progressDialog != null)
        {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onFinish()
    {
        EnterInfoActivity.clearHandleTask(this.activity);
    }
}
