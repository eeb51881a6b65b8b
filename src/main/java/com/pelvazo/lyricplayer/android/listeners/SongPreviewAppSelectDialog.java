/*
 * Offers two song preview apps in a dialog and reports the choice back to the caller. onCreate
 * sends RESULT_CANCELED as the starting result and reads the ContextSong from the arguments. Each
 * app row is tagged with its SongPreviewAppId. A click can save that id as the default and then
 * tries to launch the preview. On success the dialog only leaves the pager. On failure, or when a
 * later RESULT_OK arrives through onResult, it sends RESULT_OK with the song and then leaves.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;

public class SongPreviewAppSelectDialog extends AbsDialogFragment 
         implements View.OnClickListener, ResultCallback {
   
   private ContextSong song;
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.song_preview_app_select_dialog, container, false);
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Cancelled by default
      sendResultCode(Activity.RESULT_CANCELED);
      Bundle arguments = this.getArguments();
      // Without arguments, or without a "song" entry, the song stays null and sendSongResult then
      // sends an empty bundle.
      this.song = arguments != null 
            ? (ContextSong)arguments.getSerializable("song") 
            : null; 
   }
   
   @Override
   public void onActivityCreated(Bundle arg0) {
      super.onActivityCreated(arg0);
      
      this.bindAppItem(R.id.item1, PreferenceTools.SongPreviewAppId.SEVEN_DIGITAL, R.string.preview, R.drawable.icon_7digital);
      this.bindAppItem(R.id.item2, PreferenceTools.SongPreviewAppId.SPOTIFY, R.string.full_songs, R.drawable.icon_7digital);
   }

   /**
    * Missing views are skipped. Without a root view the item is neither bound nor clickable, and
    * an absent icon or text view keeps its layout content.
    */
   private void bindAppItem(int rootResId, PreferenceTools.SongPreviewAppId appId, int titleResId, int iconResId) {
      View root = this.findViewById(rootResId);
      if(root != null) {
         // onClick reads the app id back from this tag.
         root.setTag(appId);
         ViewUtils.setClickListener(root, this);
         
         ImageView icon = (ImageView)root.findViewById(R.id.item_icon);
         if(icon != null) {
            icon.setImageDrawable(getActivity().getResources().getDrawable(iconResId));
         }
         TextView text = (TextView)root.findViewById(R.id.item_text);
         if(text != null) {
            text.setText(titleResId);
         }
      }
   }
   
   @Override
   public void onClick(View v) {
      PreferenceTools.SongPreviewAppId id = (PreferenceTools.SongPreviewAppId)v.getTag();
      // The layout must contain the always_use_application checkbox, because it is used below
      // without a null check.
      CheckBox alwaysUse = (CheckBox)this.findViewById(R.id.always_use_application);
      
      // Launch song
      SongPreviewLauncher previewLauncher = new SongPreviewLauncher((MainTabbedActivity)getActivity());
      
      // The default is saved before the launch, so it is kept even when the launch fails.
      if(alwaysUse.isChecked()) {
         this.getPreferenceTools().setSongPreviewAppId(id);
      }
      
      if(previewLauncher.previewSongWith(id, this.song)) {
         this.removeFromPager();
      } else {
         this.sendSongResult();
      }
   }
   
   @Override
   public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
      return null;
   }
   
   @Override
   public final void onResult(int requestId, int resultCode, Bundle data) {
      // Only RESULT_OK forwards the song; any other code leaves the dialog in place.
      if(resultCode == Activity.RESULT_OK) {
         // Send back the song!
         sendSongResult();
      }
   }
   
   private void sendSongResult() {
      ContextSong song = this.song;
      Bundle bundle = new Bundle();
      if(song != null) {
         bundle.putSerializable("song", song);
      }
      this.sendResult(Activity.RESULT_OK, bundle);
      this.removeFromPager();
   }
}
