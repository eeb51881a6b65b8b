/*
 * Reads the success attribute of the reply's root element into the owning task's success field,
 * which parseResponse then returns.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class PersonalMessageSuccessListener implements StartElementListener {

  final PersonalMessageUpdateTask owner;
  
  PersonalMessageSuccessListener(PersonalMessageUpdateTask owner) {
    this.owner = owner;
  }

  public final void start(Attributes attributes) {
    try {
      // parseBoolean gives true only for a case-insensitive "true"; a missing attribute yields
      // null and so false.
      owner.success = Boolean.parseBoolean(attributes.getValue("success"));
      new StringBuilder(
        "Update personal message parsed success: ").append(owner.success);
    } catch (NumberFormatException e) {
      owner.success = false;
    }
  }
}
