/*
 * SAX end-text callback for the error element of the personal message reply; it receives the text
 * and leaves the owning task unchanged.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.sax.EndTextElementListener;

final class PersonalMessageEndTextListener implements EndTextElementListener {

  final PersonalMessageUpdateTask owner;
  
  PersonalMessageEndTextListener(PersonalMessageUpdateTask owner) {
    this.owner = owner;
  }

  public final void end(String text) {
  }
}
