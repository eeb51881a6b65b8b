/*
 * Shows a list dialog of image sources and reports the tapped item's position to the requesting
 * fragment. DialogGetImage reads that position back through getSourceArgument to start the camera
 * or the gallery. A cancel result is sent as soon as the fragment is created, before any choice; a
 * tap then sends RESULT_OK with the position.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.AlertDialogForFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.ArrayResources;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Image source chooser dialog
 */
public class DialogImageSource extends AbsDialogFragment implements DialogInterface.OnClickListener {

   private static final String KEY_SOURCE = DialogImageSource.class.getCanonicalName() + ".source";
   
   /**
    * Extracts the chosen image source from a result bundle
    */
   public static ImageSource getSourceArgument(Bundle b) {
      // The stored int is used as an ImageSource ordinal, so the entries in add_photo_values must
      // follow the enum's order; a missing key reads as 0, the first constant, and DialogGetImage
      // calls this only after RESULT_OK.
      return ImageSource.values()[b.getInt(KEY_SOURCE)];
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // The bundle holds no source, so DialogGetImage treats this as a cancel.
      sendResult(Activity.RESULT_CANCELED, new Bundle());
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialogForFragment d = new AlertDialogForFragment(getActivity());
      d.setTitle(StringResources.pick_a_source);
      d.setItems(ArrayResources.add_photo_values, this);
      // Tapping outside dismisses without a click, so no RESULT_OK is sent.
      d.setCanceledOnTouchOutside(true);
      return d;
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Returning null leaves all dialog content to onCreateDialog.
      return null;
   }
   
   @Override
   public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
      return null;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Without a target fragment no result is sent for the tap.
      if( getTargetFragment() != null ) {
         Bundle result = new Bundle();
         
         // fill out result bundle
         result.putInt(KEY_SOURCE, which);
         
         // send result back
         sendResult(Activity.RESULT_OK, result);
      }
   }
}
