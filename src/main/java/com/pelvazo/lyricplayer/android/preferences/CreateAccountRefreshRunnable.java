package com.pelvazo.lyricplayer.android.preferences;

final class CreateAccountRefreshRunnable implements Runnable
{

    final CreateAccountActivity activity;

    CreateAccountRefreshRunnable(CreateAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // This runs later, so the view is refreshed only while the activity is still added.
        if (this.activity.isAdded())
        {
            CreateAccountActivity.refreshAccountView(this.activity);
        }
    }
}
