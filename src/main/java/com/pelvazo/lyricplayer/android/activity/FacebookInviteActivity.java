/*
 * Opens a Facebook session with publish permission as soon as the activity is created. When the
 * app-request dialog is asked for, it builds a request web dialog titled and worded for the app.
 * That dialog is addressed to the friend id from the intent extras when one was passed. Activity
 * results are forwarded to the session so its login flow can finish.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class FacebookInviteActivity extends Activity {
    private Session session;
    private String friendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Session.Builder builder = new Session.Builder(this);
        builder.setApplicationId("YOUR_FACEBOOK_APP_ID");
        session = builder.build();

        ArrayList<String> someList = new ArrayList<String>();
        someList.add("publish_actions");
        Session.OpenRequest request = new Session.OpenRequest(this);
        request.setPermissions(someList);
        request.setCallback(new FacebookSessionCallback(this));
        session.openForPublish(request);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stays null when the intent has no extras or no friend_id; the dialog then omits the
            // to parameter and is sent without a preset recipient.
            friendId = extras.getString("friend_id");
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only this dialog id builds the invite; any other id falls back to the platform's default
        // dialog creation.
        if (id == 875675) {

            Bundle params = new Bundle();
            params.putString("title", "LyricsApp");
            params.putString("message", String.format(getString(StringResources.invite_body), "LyricsApp"));
            if (this.friendId != null) {
                params.putString("to", this.friendId);
            }
            WebDialog.Builder builder = new WebDialog.Builder(this, this.session, "apprequests", params);
            builder.setOnCompleteListener(new FacebookInviteCompleteListener(this));
            dialog = builder.build();
        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.session.onActivityResult(this, requestCode, resultCode, data);
    }
}
