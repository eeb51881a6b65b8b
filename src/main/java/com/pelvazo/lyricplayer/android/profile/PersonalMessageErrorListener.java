/*
 * Copies the code attribute of the reply's error element into the owning task's errorCode, which
 * onPostExecute compares against its retry codes.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class PersonalMessageErrorListener implements StartElementListener {

  final PersonalMessageUpdateTask owner;
  
  PersonalMessageErrorListener(PersonalMessageUpdateTask owner) {
    this.owner = owner;
  }

  public final void start(Attributes attributes) {
    new StringBuilder(
        "Update personal message error code: ").append(attributes.getValue("code"));
    // Without a code attribute errorCode becomes null, so no retry is attempted.
    owner.errorCode = attributes.getValue("code");
  }
}
