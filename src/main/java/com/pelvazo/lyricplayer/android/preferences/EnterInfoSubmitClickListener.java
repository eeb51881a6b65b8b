/*
 * Validates and submits the handle when the submit view is clicked. An empty handle field, or a
 * handle that is neither okay nor still being checked, shows an error dialog; otherwise a
 * cancelable progress dialog appears, using the activity's cancel listener.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.ProgressDialog;
import android.view.View;

import com.pelvazo.lyricplayer.resources.StringResources;

final class EnterInfoSubmitClickListener implements View.OnClickListener
{

    final EnterInfoActivity activity;

    EnterInfoSubmitClickListener(EnterInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (EnterInfoActivity.isEmpty(this.activity.handleField))
        {
            this.activity.showErrorDialog(StringResources.enter_info_required_fields);
        }
        else
            if (this.activity.handleOkay || this.activity.checkPending)
            {
                this.activity.progressDialog = ProgressDialog.show(EnterInfoActivity.getActivityContext(this.activity), null,
                        this.activity.getString(StringResources.adding_new_info), true, true, this.activity.cancelListener);

                // While a check is still pending, the submit is marked pending and the check
                // runnable is posted again to run 1000 ms later; removing it first leaves one
                // queued copy on the handler. Otherwise the handle is submitted at once.
                if (this.activity.checkPending)
                {
                    EnterInfoActivity.markSubmitPending(this.activity);

                    this.activity.handler.removeCallbacks(this.activity.checkRunnable);
                    this.activity.handler.postDelayed(this.activity.checkRunnable, 1000);
                }
                else
                {
                    this.activity.submitHandle();
                }
            }
            else
            {
                this.activity.showErrorDialog(StringResources.handle_invalid);
            }
    }
}
