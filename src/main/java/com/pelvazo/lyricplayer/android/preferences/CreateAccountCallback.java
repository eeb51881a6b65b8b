/*
 * Reacts to the outcome of an account-creation request for a CreateAccountActivity. On success it
 * logs in with the same email and password it was built with; an API error shows a message chosen
 * by the error code, and any other failure shows the communications error. onStart does nothing,
 * and onFinish clears the activity's task.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.ApiErrorCode;
import com.pelvazo.lyricplayer.resources.StringResources;

final class CreateAccountCallback implements ResultCallback
{

    final String email;
    final String password;

    final CreateAccountActivity activity;

    CreateAccountCallback(CreateAccountActivity activity, String email, String password)
    {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onSuccess(Object result, String uid)
    {
        CreateAccountActivity.logIn(this.activity, this.email, this.password);
    }

    @Override
    public final void onError(NetworkDataError error, int code)
    {
        if (error == NetworkDataError.API_ERROR)
        {
            // Only the existing-email code gets its own message; every other API error code falls
            // back to the general registration error.
            if (ApiErrorCode.CREATE_ACCOUNT_EXISTING_EMAIL.getCode() == code)
            {
                this.activity.showErrorDialog(StringResources.create_account_existing_email);
            }
            else
            {
                this.activity.showErrorDialog(StringResources.registration_error);
            }
        }
        else
        {
            this.activity.showCommunicationsError();
        }
    }

    @Override
    public final void onFinish()
    {
        // The finished task is dropped; the progress stays up for the log-in that follows.
        CreateAccountActivity.clearTask(this.activity);
    }
}
