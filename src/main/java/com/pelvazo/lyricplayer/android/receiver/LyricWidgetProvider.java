package com.pelvazo.lyricplayer.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.Assertions;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.service.PlaybackData;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public class LyricWidgetProvider extends AppWidgetProvider {

  private void sendInvalidateWidget(Context context) {
    Intent i = new Intent(context, PelvaZoMPD.class);
    i.setAction("com.pelvazo.android.intent.INVALIDATE_WIDGET");
    context.startService(i);
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    // ask for updates:
    this.sendInvalidateWidget(context);
  }

  @Override
  public void onReceive(Context context, Intent i) {
    super.onReceive(context, i);

    MPDStatus mpd = LyricWidgetProvider.getStatusFromIntent(context, i);
    if (null == mpd) {
      // Unable to create MPDStatus from provided intent, ask the service to invalidate the widget
      this.sendInvalidateWidget(context);

      return;
    }

    new StringBuilder("LyricWidgetProvider::handleIntent MPD mode = ").append(mpd.mode).append(", status = ")
        .append(mpd.status);
    
    if (mpd.isActive()) {
      this.updateWidget(context, mpd);
    } else {
      // Not active
      if (!"DELAYED_UPDATE".equals(i.getAction())) {
        // Sending out a pending intent to update the widget with a delay of 50ms
        Intent iDelayedUpdate = LyricWidgetProvider.createUpdateIntent(context, mpd, true);
        PendingIntent pi =
            PendingIntent.getBroadcast(context, 0, iDelayedUpdate, PendingIntent.FLAG_UPDATE_CURRENT);

        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50, pi);
      } else {
        // The delay was already applied, update the widget
        this.updateWidget(context, mpd);
      }
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }

  private void setAlbumArt(RemoteViews remoteViews, MPDStatus status) {
    // determine song icon to use:
    PlaybackData pd = PelvaZoMPD.getPlaybackData(status.toSong());
    Bitmap iconBmp = (null != pd) ? pd.art : null;

    if (iconBmp != null) {
      remoteViews.setBitmap(IdRes.img_album, "setImageBitmap", iconBmp);
    } else {
      remoteViews.setImageViewResource(IdRes.img_album,
          Drawable2.moto_icon_widget_album);
    }
  }

  private void updateWidget(Context context, MPDStatus mpd) {
    new StringBuilder("Preparing remote view for mode: ").append(mpd.mode).append(", status = ")
        .append(mpd.status);

    RemoteViews remoteViews = null;
    int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
        this.getWidgetComponent(context));

    // if there are no widgets active, then discard the message
    if (ids == null || ids.length <= 0) {
      // no widgets present for our update intent
      return;
    }
    
    // handle case where we are the free version but the carrier edition is installed
    boolean replacedByCarrierWidget = 
        "com.pelvazo.lyricplayer.android".equals(context.getPackageName()) &&
        AndroidUtils.isPackageInstalled(context, "com.pelvazo.lyricplayer.verizon");

    if (replacedByCarrierWidget) {
      // use the free widget but disable it with a message pointing to the other edition:
      remoteViews = new RemoteViews(context.getPackageName(),
          Layouts.widget);
      
      remoteViews.setViewVisibility(IdRes.img_frame, View.GONE);
      remoteViews.setViewVisibility(IdRes.txt_shuffle_all, View.GONE);
      remoteViews.setViewVisibility(IdRes.txt_now_playing, View.VISIBLE);
      remoteViews.setViewVisibility(IdRes.songTitle, View.VISIBLE);

      remoteViews.setViewVisibility(IdRes.controls_shuffle_all, View.GONE);
      remoteViews.setViewVisibility(IdRes.controls, View.GONE);
      
      remoteViews.setTextViewText(IdRes.txt_now_playing,
          context.getString(StringResources.widget_disabled));
      remoteViews.setTextViewText(IdRes.songTitle,
          context.getString(StringResources.widget_disabled_use_verizon));
      
    } else {
      switch (mpd.mode) {
      case LOCAL:
      case IDLE:
        remoteViews = new RemoteViews(context.getPackageName(),
            Layouts.widget);
        if (mpd.isActive()) {
          // Show album art and title
          remoteViews.setViewVisibility(IdRes.img_frame, View.VISIBLE);

          // Hide 'Shuffle All'
          remoteViews.setViewVisibility(IdRes.txt_shuffle_all, View.GONE);
          remoteViews.setViewVisibility(IdRes.txt_now_playing, View.VISIBLE);
          remoteViews.setViewVisibility(IdRes.songTitle, View.VISIBLE);

          // Show playback controls
          remoteViews.setViewVisibility(IdRes.controls_shuffle_all, View.GONE);
          remoteViews.setViewVisibility(IdRes.controls, View.VISIBLE);

          // Set album art, artist and title
          setAlbumArt(remoteViews, mpd);
          
          // Set play or pause image based on current status
          remoteViews.setImageViewResource(
              IdRes.btn_pause,
              (mpd.status == MPDStatus.STATUS.PLAYING) ? Drawable2.default_btn_widget_pause
                  : Drawable2.default_btn_widget_play);

          remoteViews.setViewVisibility(IdRes.btn_rwd, View.VISIBLE);
          remoteViews.setViewVisibility(IdRes.btn_ffw, View.VISIBLE);

          // Setup click intents for rewind and ffwd
          remoteViews.setOnClickPendingIntent(
              IdRes.btn_rwd,
              PelvaZoMPD.createPendingIntent(context,
                  "pelvazo.intent.action.SKIP_PREV",
                  PelvaZoMPD.CommandOrigin.WIDGET));
          remoteViews.setOnClickPendingIntent(
              IdRes.btn_ffw,
              PelvaZoMPD.createPendingIntent(context,
                  "pelvazo.intent.action.SKIP_NEXT",
                  PelvaZoMPD.CommandOrigin.WIDGET));

          // Set artist and title information
          String strArtist = mpd.artist;
          if (TextUtils.isEmpty(mpd.artist)
              || "<unknown>".equals(mpd.artist)) {
            strArtist = context.getString(StringResources.unknown);
          }

          String strTitle = mpd.title;
          if (TextUtils.isEmpty(mpd.title)
              || "<unknown>".equals(mpd.title)) {
            strTitle = context.getString(StringResources.unknown);
          }

          remoteViews.setTextViewText(IdRes.txt_now_playing, strArtist);
          remoteViews.setTextViewText(IdRes.songTitle, strTitle);


          // Setup onClick intents
          remoteViews.setOnClickPendingIntent(IdRes.btn_rwd,
              PelvaZoMPD.createPendingIntent(context, "pelvazo.intent.action.SKIP_PREV", PelvaZoMPD.CommandOrigin.WIDGET));
          remoteViews.setOnClickPendingIntent(IdRes.btn_pause,
              PelvaZoMPD.createPendingIntent(context, "pelvazo.intent.action.PLAY_PAUSE", PelvaZoMPD.CommandOrigin.WIDGET));
          remoteViews.setOnClickPendingIntent(IdRes.btn_ffw,
              PelvaZoMPD.createPendingIntent(context, "pelvazo.intent.action.SKIP_NEXT", PelvaZoMPD.CommandOrigin.WIDGET));

          // And the playing text...
          remoteViews.setOnClickPendingIntent(IdRes.img_album,
              createContentIntent(context, mpd));
          remoteViews.setOnClickPendingIntent(IdRes.btn_logo,
              createContentIntent(context, mpd));
          
        } else {
          // Hide the album art and title
          remoteViews.setViewVisibility(IdRes.img_frame, View.GONE);

          // Set the shuffle_all button visible and show
          remoteViews.setViewVisibility(IdRes.txt_shuffle_all, View.VISIBLE);
          remoteViews.setViewVisibility(IdRes.txt_now_playing, View.GONE);
          remoteViews.setViewVisibility(IdRes.songTitle, View.INVISIBLE);

          // Hide the playback controls
          remoteViews.setViewVisibility(IdRes.controls_shuffle_all, View.VISIBLE);
          remoteViews.setViewVisibility(IdRes.controls, View.GONE);

          // Setup onClick intents
          remoteViews.setOnClickPendingIntent(
              IdRes.btn_logo,
              PendingIntent.getActivity(context, 0,
                  com.pelvazo.lyricplayer.android.common.IntentUriHandler.createMainIntent(context), 0));

          remoteViews.setOnClickPendingIntent(IdRes.btn_shuffle_all,
              PelvaZoMPD.createPendingIntent(context, "pelvazo.intent.action.PARTY_SHUFFLE", PelvaZoMPD.CommandOrigin.WIDGET));
        }
        break;

      case SHOUTCAST:
        remoteViews = new RemoteViews(context.getPackageName(),
            Layouts.widget);

        // Show album art and title
        remoteViews.setViewVisibility(IdRes.img_frame, View.VISIBLE);

        // Hide 'Shuffle All'
        remoteViews.setViewVisibility(IdRes.txt_shuffle_all, View.GONE);
        remoteViews.setViewVisibility(IdRes.txt_now_playing, View.VISIBLE);
        remoteViews.setViewVisibility(IdRes.songTitle, View.VISIBLE);

        // Show playback controls
        remoteViews.setViewVisibility(IdRes.controls_shuffle_all, View.GONE);
        remoteViews.setViewVisibility(IdRes.controls, View.VISIBLE);

        // Set stream name and empty title
        remoteViews.setTextViewText(IdRes.txt_now_playing,
            mpd.sourceUrl);
        remoteViews.setTextViewText(IdRes.songTitle, "");

        // Hide rewind and ffwd buttons - they will not be used for shoutcasts
        remoteViews.setViewVisibility(IdRes.btn_rwd, View.INVISIBLE);
        remoteViews.setViewVisibility(IdRes.btn_ffw, View.INVISIBLE);

        if (mpd.isActive()) {
          // A loading stream can be stopped, as a playing one
          boolean stoppable = mpd.status == MPDStatus.STATUS.PLAYING || mpd.status == MPDStatus.STATUS.BUFFERING;
          // Set play or pause image based on current status
          remoteViews.setImageViewResource(
              IdRes.btn_pause,
              stoppable ? Drawable2.default_btn_widget_stop : Drawable2.default_btn_widget_play);
          // Set stop or play intent based on current status
          remoteViews
              .setOnClickPendingIntent(
                  IdRes.btn_pause,
                  PelvaZoMPD.createPendingIntent(
                      context, stoppable ? "pelvazo.intent.action.STOP" : "pelvazo.intent.action.PLAY_PAUSE",
                      PelvaZoMPD.CommandOrigin.WIDGET));

          remoteViews.setOnClickPendingIntent(IdRes.img_album,
              createContentIntent(context, mpd));
          remoteViews.setOnClickPendingIntent(IdRes.btn_logo,
              createContentIntent(context, mpd));
        } else {
          // Set play image
          remoteViews.setImageViewResource(IdRes.btn_pause,
              Drawable2.default_btn_widget_play);
          // Set play intent
          remoteViews.setOnClickPendingIntent(
              IdRes.btn_pause,
              PelvaZoMPD.createPendingIntent(context,
                  "pelvazo.intent.action.PLAY_PAUSE",
                  PelvaZoMPD.CommandOrigin.WIDGET));

          remoteViews.setOnClickPendingIntent(IdRes.img_album,
              createContentIntent(context, mpd));
          remoteViews.setOnClickPendingIntent(IdRes.btn_logo,
              createContentIntent(context, mpd));
        }

        // Set album art depending on presence of artwork
        setAlbumArt(remoteViews, mpd);

        break;

      default:
        Assertions.fail();
      }
    }

    // the widgets found above: every widget of this provider
    AppWidgetManager.getInstance(context).updateAppWidget(ids, remoteViews);
  }

  private ComponentName getWidgetComponent(Context context) {
    return new ComponentName(context, this.getClass());
  }

  private PendingIntent createContentIntent(Context context, MPDStatus status) {
    Intent resultIntent;
    switch (status.mode) {
    case LOCAL:
    case SHOUTCAST:
      resultIntent = com.pelvazo.lyricplayer.android.common.IntentUriHandler.createLyricsIntent(context);
      break;

    default:
      resultIntent = com.pelvazo.lyricplayer.android.common.IntentUriHandler.createMainIntent(context);
    }

    return PendingIntent.getActivity(context, 0 /* no requestCode */,
        resultIntent, 0 /* no flags */);
  }

  /**
   * Helper function extracting the MPDStatus out of a widget intent
   * 
   * @param context
   *          the application context
   * @param i
   *          the intent passed to the widget
   * 
   * @return a MPDStatus object or null
   */
  private static MPDStatus getStatusFromIntent(Context context, Intent i) {
    MPDStatus mpd = null;
    if (null != i && null != context && i.hasExtra(MPD_STATUS_KEY_NAME)) {
      byte[] data = i.getByteArrayExtra(MPD_STATUS_KEY_NAME);
      if (null != data) {
        Parcel parcel = Parcel.obtain();
        try {
          // Parse the data
          parcel.unmarshall(data, 0, data.length);
          parcel.setDataPosition(0);

          // Only accept data that was written for an MPDStatus
          if (MPDStatus.class.getName().equals(parcel.readString())) {
            parcel.setDataPosition(0);

            // And then construct the MPD status
            mpd = (MPDStatus) parcel.readParcelable(context.getClassLoader());
          }
        } catch (Exception e) {
          // No need to handle exceptions here
        } finally {
          // Release the parcel object
          parcel.recycle();
        }
      }
    }

    return mpd;
  }

  /**
   * Helper method to create an intent – pre-filled with parcelable data –
   * starting the LyricWidgetProvider.
   * 
   * @param context
   *          the application context
   * @param mpdStatus
   *          status information of the MPD currently running
   * @param delayed
   *          true, if the intent should carry the DELAYED_UPDATE action
   * @return a pre-filled intent object to call
   */
  private static Intent createUpdateIntent(Context context,
      MPDStatus mpdStatus, boolean delayed) {
    Intent i = null;
    if (null != context) {
      i = new Intent(context, LyricWidgetProvider.class);
      
      if (delayed) {
        // Explicitly set the DELAYED_UPDATE action...
        i.setAction("DELAYED_UPDATE");
      }

      // Pack extra parcelable data (like the mpd status information)...
      if (null != mpdStatus && null != mpdStatus) {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeParcelable(mpdStatus, 0);
          byte[] data = parcel.marshall();
          i.putExtra(MPD_STATUS_KEY_NAME, data);
        }
        // No need to handle any exceptions here
        finally {
          // Release the parcel object
          parcel.recycle();
        }
      }
    }

    return i;
  }

  /**
   * Public method to create an intent that updates the widget.
   * 
   * @param context
   *          the application context
   * @param status
   *          status information of the MPD currently running
   * 
   * @return a pre-filled intent
   */
  public static Intent createIntent(Context context, MPDStatus status) {
    return createUpdateIntent(context, status, false /*
                                                      * no delay is applied by
                                                      * default
                                                      */);
  }

  /**
   * Custom name defining the key for the parcelable intent's extra data of the
   * MPDStatus information
   */
  private static final String MPD_STATUS_KEY_NAME = "MPD_STATUS";
}
