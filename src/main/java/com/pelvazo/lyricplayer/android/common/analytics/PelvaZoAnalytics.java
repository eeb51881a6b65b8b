/*
 * Gives the app one object for reporting analytics: each public tracking method packs its
 * arguments into a Bundle under fixed keys and passes them, with a numeric action string, to
 * sendOrQueue. sendOrQueue either starts TwAnalyticsService with an intent carrying that action
 * and those extras, or, while queueing is on, appends the pair to pendingEvents. Turning queueing
 * off calls scheduleFlush. PelvaZoAnalyticsHandler then replays the queue one event per handler
 * message, on the handler's thread, in the order the events were queued. The same object is also a
 * HistoryListener, so request start and finish callbacks become timing reports.
 */
package com.pelvazo.lyricplayer.android.common.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelvazo.common.Pair;
import com.pelvazo.common.twapi.HistoryListener;

import java.util.ArrayList;
import java.util.Map;

public final class PelvaZoAnalytics implements HistoryListener{

    /**
     * Message code that PelvaZoAnalyticsHandler reads as "send the oldest queued event"; it passes
     * any other code on to the default Handler dispatch.
     */
    static final int MESSAGE_FLUSH_NEXT = 1;

    /**
     * Social networks with a display label. toString returns the label, so printing or
     * concatenating a constant gives e.g. "Facebook", not "FACEBOOK".
     */
    public static enum Network {
        PELVAZO        ("PelvaZo"),
        FACEBOOK        ("Facebook"),
        TWITTER         ("Twitter"),
        TUMBLR          ("Tumblr");

        private String label;

        private Network(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return this.label;
        }
    }

    /**
     * Screens that trackScreen can report. Only the ordinal crosses to the service, which looks
     * the constant up again with values(). The service then reports the label from toString, so
     * the label decides the screen name seen in reports.
     */
    public static enum TwAnalyticScreen
    {
        SPASH_SCREEN                ("Splash Screen"),
        INFO_SCREEN                 ("Info Screen"),
        HOME_SCREEN                 ("Home Screen"),
        SEARCH_MY_MUSIC             ("Search My Music"),
        SEARCH_LYRICS               ("Search Lyrics"),
        SEARCH_RESULTS              ("Search Results"),
        MY_MUSIC_SONGS              ("My Music Songs"),
        MY_MUSIC_ARTISTS            ("My Music Artists"),
        MY_MUSIC_ALBUMS             ("My Music Albums"),
        MY_MUSIC_PLAYLISTS          ("My Music Playlists"),
        MAPS                        ("Maps"),
        FOLLOWERS                   ("Followers Screen"),
        SONGBOX_FEED                ("SongBox Feed"),
        FOLLOWING                   ("Following Screen"),
        CHARTS                      ("Charts Screen"),
        STREAMING                   ("Streaming Section"),
        VIDEO                       ("Video Screen"),
        GAMES                       ("Games Section"),
        SONG_ID                     ("Song ID Section"),
        MY_MUSIC_ARTISTS_ALBUMS     ("My Music Artists Albums"),
        MY_MUSIC_ALBUM_SONGS        ("My Music Album Songs"),
        MY_MUSIC_PLAYLIST_SONGS     ("My Music Playlist Songs"),
        FULL_PROFILE                ("Full Profile"),
        COUNTRY_LOOKUP              ("Country Lookup"),
        SONG_PREVIEW                ("Song Preview"),
        RADIO_TIME                  ("Radio Time"),
        LAST_FM                     ("Last FM"),
        SHOUTCAST                   ("Shoutcast Screen"),
        VIDEO_SEARCH_RESULTS        ("Video Search Results"),
        VIDEO_FAVORITES             ("Video Favorities"),
        LOCAL_VIDEOS                ("Local Videos"),
        PROFILE_SCREEN              ("Profile Screen"),
        TOP_SONGS                   ("Top Songs"),
        PLAY_HISTORY                ("Play History"),
        SHARE_HISTORY               ("Share History"),
        SONG_ID_LIST                ("Song ID List"),
        ARTIST_VARIETY              ("Artist variety"),
        ARTISTS_ALBUMS_PREVIEW      ("Artists Albums Preview"),
        MOG                         ("MOG"),
        ACCOUNT                     ("Account"),
        SETTINGS                    ("Settings"),
        ABOUT                       ("About"),
        TAGS_BASIC                  ("Tags Basic"),
        TAGS_ARTWORK                ("Tags Artwork"),
        TAGS_DETAIL                 ("Tags Detail"),
        LYRICS_LANGUAGE             ("Lyrics Language"),
        FULL_SCREEN_LYRICS          ("Full Screen Lyrics"),
        SHARE_SCREEN                ("Share Screen"),
        NOW_PLAYING_LOCAL           ("Now Playing Local"),
        NOW_PLAYING_STREAMING       ("Now Playing Streaming"),
        NOW_PLAYING_VIDEO           ("Now Playing Video"),
        WIDGETS                     ("Widgets"),
        SEND_FEEDBACK               ("Send Feedback"),
        SLEEP_TIMER                 ("Sleep Timer"),
        FRIEND_FINDER               ("Friend Finder"),
        GIGYA_LOGIN                 ("Gigya Login"),
        FRIEND_RESULTS              ("Friend Results"),
        FRIEND_FINDER_POPUP         ("Friend finder popup"),
        LOCATION_POPUP              ("Location popup"),
        SKIN_SELECTION_POPUP        ("Skin selection popup"),
        PRIVACY_POLICY              ("Privacy Policy"),
        PURCHASE_CONFIRMATION       ("Purchase Confirmation"),
        AMAZON_LOGIN                ("Amazon login"),
        DOWNLOAD_FAILED             ("Download Failed"),
        DOWNLOADS                   ("Downloads"),
        //Login flow
        LOGIN_POPUP                 ("Login/Register Popup"),
        LOGIN_SCREEN                ("Login Screen"),
        LOGIN_DETAILS               ("Login Details"),
        CREATE_ACCOUNT              ("New User Registration"),
        CREATE_SCREEN_NAME          ("Create Screen Name"),
        LOGIN_SCREEN_STARTUP        ("Login Screen (at startup)"),

        SCREEN_TIPS                 ("Screen Tips"),

        SONG_ID_LISTEN              ("Song ID Listen"),
        SONG_ID_HISTORY             ("Song ID History"),
        AUTOMATIC_FRIEND_FINDER     ("Automatic Friend Finder"),

        SONGBOX_ACTIVE              ("SongBox Active"),
        SONGBOX_MORE_PLAYS          ("SongBox More Plays"),
        SHOW_ALL_COMMENTS           ("Show All Comments"),

        NOW_PLAYING_SONGID          ("Now Playing Section Song ID "),

        SONGBOX_DETAILS             ("SongBox Details Page"),
        SHOW_ALL_LIKES              ("Show All Like Users"),

        SONGBOX_NEWS                ("SongBox News"),
        NOTIFICATION_SETTINGS       ("Notifications Settings"),
        ARTIST_ALL_SONGS            ("Artist All Songs"),
        LIKES_AND_COMMENTS          ("Likes and Comments Screen"),

        PREVIEWS_HISTORY            ("Previews Screen"),
        LOGIN_SCREEN_CONTENT        ("Login Screen Content"),
        SONGID_ERROR                ("Song ID Error Screen"),
        PLAY_QUEUE                  ("Play Queue"),

        SONGBOX_TRENDING            ("SongBox Trending"),

        COMMUNITY_PHOTO_STREAM      ("Community Photo Stream"),

        SELECT_FRIENDS              ("Select Friends Popup") ,
        INBOX                       ("Inbox"),

        LIBRARY                           ("Library"),
        LOCAL                             ("Local"),
        ONBOARDING_1                      ("Onboarding 1"),
        ONBOARDING_2                      ("Onboarding 2"),
        ONBOARDING_3                      ("Onboarding 3"),
        LAST_FM_SETTINGS                  ("Last FM Settings"),
        WEB_VIEW                          ("Web"),
        POST_RESULTS                      ("Post Results"),
        CHANGE_SCREEN_NAME                ("Change Screen Name"),
        CHANGELOG                         ("Changelog"),
        TUMBLR_LOGIN                      ("Tumblr Login"),
        TRENDING_LANGUAGE_CHOOSER         ("Trending Language Chooser"),
        EQUALIZER                         ("Equalizer"),
        SIDE_NAV                          ("Side Nav"),
        PLAY_STORE_PLUS_ONE               ("Play Store Plus One");


        private final String label;
        private TwAnalyticScreen(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return label;
        }
    }

    /**
     * Used both to build the service intents and to start them. The constructor takes the
     * application context.
     */
    private Context context;
    /*
     *  While queueing is on, analytics events are held in this queue and sent one by one
     *  once queueing is turned off.
     */
    ArrayList<Pair<String, Bundle>> pendingEvents;

    /**
     * When true, sendOrQueue stores events instead of sending them. PelvaZoAnalyticsHandler reads
     * this field directly and stops replaying as soon as it is true again.
     */
    boolean queueing;

    /**
     * Made with the no-argument Handler constructor, so it is bound to the Looper of the
     * constructing thread, and every flush step runs on that thread.
     */
    private Handler handler;

    /**
     * Starts with queueing off and an empty queue, so events go out at once until
     * setQueueing(true) is called. Must run on a thread that has a Looper, because the handler is
     * created here.
     */
    public PelvaZoAnalytics(Context applicationContext)
    {
        this.context = applicationContext;
        this.pendingEvents = new ArrayList<Pair<String, Bundle>>();
        this.handler = new PelvaZoAnalyticsHandler(this);
    }

    /**
     * Only a real change of state does anything; passing the current value is ignored. Switching
     * from on to off starts draining the queue. Switching on leaves queued events in place, and a
     * flush in progress stops at its next step because the handler checks the flag.
     */
    public final void setQueueing(boolean queueing) {
        if (this.queueing != queueing) {
            this.queueing = queueing;
            if (!this.queueing) {
                scheduleFlush();
            }
        }
    }

    /**
     * Clears every message and callback on the handler first, so at most one flush message is ever
     * waiting, then posts a new one only if events remain. The handler calls this again after each
     * event, so the queue is walked one item per message. For example, three queued events take
     * three handler passes, and the fourth call posts nothing.
     */
    final void scheduleFlush() {
        this.handler.removeCallbacksAndMessages(null);
        if (!pendingEvents.isEmpty()) {
            this.handler.sendEmptyMessage(MESSAGE_FLUSH_NEXT);
        }
    }

    /**
     * Queues the pair while queueing is on. Otherwise it sends the pair at once as an explicit
     * intent to TwAnalyticsService, with command as the action the service switches on. A
     * SecurityException from startService is swallowed, so that event is dropped and the caller is
     * not told.
     */
    void sendOrQueue(String command, Bundle extras) {
        if (queueing) {
            pendingEvents.add(new Pair<String, Bundle>(command, extras));
        } else {
            Intent intent = new Intent(context, TwAnalyticsService.class);
            intent.setAction(command);
            intent.putExtras(extras);
            try {
                context.startService(intent);
            } catch (SecurityException e) {
            }
        }
    }

    /**
     * Sends only the enum ordinal, under "enum ordinal", with action "2". The service turns the
     * ordinal back into the constant and reports its label as a screen view.
     */
    public final void trackScreen(TwAnalyticScreen screenId)
    {
        Bundle extras = new Bundle();
        extras.putInt("enum ordinal", screenId.ordinal());
        sendOrQueue("2", extras);
    }

    /**
     * Free-form screen name sent with action "1". The service reports nothing when the name is
     * null or empty.
     */
    public final void trackScreenName(String screen)
    {
        Bundle extras = new Bundle();
        extras.putString("screen name", screen);
        sendOrQueue("1", extras);
    }

    /**
     * Action "9", for the main tracker. The service passes eventValue on as the event value,
     * except that 0 is sent as no value, so a real value of zero cannot be told apart from none.
     */
    public final void trackEvent(String category, String action, String label, long eventValue)
    {
        Bundle extras = new Bundle();
        extras.putString("event category", category);
        extras.putString("event action", action);
        extras.putString("event label", label);
        extras.putLong("event long", eventValue);
        sendOrQueue("9", extras);
    }

    /**
     * Sends each entry of the map as its own event in the given category.
     * @param category
     * @param variables
     */
    public final void trackEventExtras(String category, final Map<String, String> variables)
    {
        Bundle extras = new Bundle();
        extras.putString("event category", category);
        // toExtras copies the map into a serializable wrapper, or gives null for a null map, in
        // which case the service logs nothing for this call. In the service, each entry's key
        // becomes the event action and its value the event label.
        extras.putSerializable("event extras", TwAnalyticsService.toExtras(variables));
        sendOrQueue("12", extras);
    }

    /**
     * Same fields as trackEvent but with action "16", which the service sends to its separate
     * background tracker. The value is fixed at 0, which the service reports as no value.
     */
    public final void trackBackgroundEvent(String category, String action, String label)
    {
        Bundle extras = new Bundle();
        extras.putString("event category", category);
        extras.putString("event action", action);
        extras.putString("event label", label);
        extras.putLong("event long", 0);
        sendOrQueue("16", extras);
    }

    /**
     * Action "15". Network, action and target go unchanged to the tracker's social report. Because
     * this takes a String, a caller holding a Network constant passes its label via toString.
     */
    public final void trackSocial(String network, String action, String target){
        Bundle extras = new Bundle();
        extras.putString("event network", network);
        extras.putString("event action", action);
        extras.putString("event target", target);
        sendOrQueue("15", extras);
    }

    /**
     * Action "3" makes the service rebuild its main tracker on the QA tracking property. The
     * service's flag goes back to false whenever the service is created again.
     */
    public final void enableQaMode()
    {
        Bundle extras = new Bundle();
        extras.putBoolean("qa mode", true);
        sendOrQueue("3", extras);
    }

    /**
     * Action "5". The service keeps timeCreated under requestName until the matching finish
     * arrives. A second start with the same name before its finish replaces the stored time.
     */
    @Override
    public final void onRequestStarted(String requestName, long timeCreated)
    {
        Bundle extras = new Bundle();
        extras.putString("request name", requestName);
        extras.putLong("request time", timeCreated);
        sendOrQueue("5", extras);
    }

    /**
     * Action "4". The service subtracts the stored start time from timeCreated and reports the
     * difference as an "api" timing; e.g. a start at 1000 and a finish at 1350 give 350. A finish
     * with no stored start reports nothing.
     */
    @Override
    public final void onRequestFinished(String requestName, long timeCreated)
    {
        Bundle extras = new Bundle();
        extras.putString("request name", requestName);
        extras.putLong("request time", timeCreated);
        sendOrQueue("4", extras);
    }

    /**
     * Action "11". The service sends it as a non-fatal exception and skips it when the description
     * is empty.
     */
    public final void trackException(String description)
    {
        Bundle extras = new Bundle();
        extras.putString("exception description", description);
        sendOrQueue("11", extras);
    }

    /**
     * Action "7" goes to the service's second analytics client, not the Google tracker. The extras
     * here are always null, so the event is recorded with no properties, and its name gets the
     * "SMPA - " prefix.
     */
    public final void trackEventName(String eventName)
    {
        Bundle extras = new Bundle();
        extras.putString("event name", eventName);
        extras.putSerializable("event extras", TwAnalyticsService.toExtras(null));
        sendOrQueue("7", extras);
    }
    /**
     * Action "8". The service builds its second analytics client if needed and identifies the user
     * with this uuid.
     */
    public final void setUuid(String uuid)
    {
        Bundle extras = new Bundle();
        extras.putString("uuid", uuid);
        sendOrQueue("8", extras);
    }


    /**
     * Action "13". idx and value go straight to the tracker's custom dimension with no range check
     * here, and the service ignores the call while its tracker is null.
     */
    public final void setCustomDimension(int idx, String value)
    {
        Bundle extras = new Bundle();
        extras.putInt("position", idx);
        extras.putString("property", value);
        sendOrQueue("13", extras);
    }

    /**
     * Action "14", the metric counterpart of setCustomDimension, with a long value and the same
     * null-tracker rule in the service.
     */
    public final void setCustomMetric(int idx, long value)
    {
        Bundle extras = new Bundle();
        extras.putInt("position", idx);
        extras.putLong("property", value );
        sendOrQueue("14", extras);
    }

    /**
     * Reports the accepted-events count as custom metric 1.
     */
    @Override
    public final void onEventsAccepted(long value) {
        setCustomMetric(1, value);
    }

}
