package com.pelvazo.lyricplayer.android.preferences;

/**
 * Runs when the log-in with the new account's e-mail and password has finished; the screen then
 * closes, or shows the error, as long as it is still added.
 */
final class CreateAccountLoginCallback implements Runnable
{

    final CreateAccountActivity activity;

    CreateAccountLoginCallback(CreateAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (this.activity.isAdded())
        {
            CreateAccountActivity.onLoginFinished(this.activity);
        }
    }
}
