/*
 * Handles a click on an invite row by the SocialProviderInfo key stored in the row view's tag. An
 * "email" key starts a send intent with the invite subject and body. An "sms" key starts the
 * intent that the staff object builds. Any other key logs "Invite started" and attaches a
 * FriendFinderActivity for that key to the pager. Rows whose tag is not a SocialProviderInfo do
 * nothing.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvazo.lyricplayer.R;

final class InviteItemClickListener implements AdapterView.OnItemClickListener {
   
   final AbsInviteLoginStaff staff;
   
   InviteItemClickListener(AbsInviteLoginStaff staff) {
      this.staff = staff;
   }
   
   @Override
   public final void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
      if(view.getTag() instanceof SocialProviderInfo) {
         String key = ((SocialProviderInfo)view.getTag()).key;
         if("email".equals(key)) {
            // If startActivity throws, for example because no app handles the intent, the error is
            // swallowed and the click has no effect.
            try {
               Intent emailIntent = new Intent(Intent.ACTION_SEND);
               // The message/rfc822 type makes the system offer mail apps for this send intent.
               emailIntent.setType("message/rfc822");
               emailIntent.putExtra(Intent.EXTRA_SUBJECT, 
                     staff.getString(R.string.email_invite_subject));
               emailIntent.putExtra(Intent.EXTRA_TEXT,
                     staff.getString(R.string.email_invite_body));
               
               staff.startActivity(emailIntent);
            }
            catch(Throwable thr) {
               // launching failed; nothing else to do
            }
         }
         else if("sms".equals(key)) {
            try {
               staff.startActivity(staff.createSmsInviteIntent());
            }
            catch(Throwable thr) {
               // launching failed; nothing else to do
            }
         }
         else {
            staff.getAnalytics().trackEventName("Invite started");
            FriendFinderActivity activity = new FriendFinderActivity();
            activity.setSourceArguments(key, null, null);
            staff.getPager().attachFragment(activity);
         }
      }
   }
}
