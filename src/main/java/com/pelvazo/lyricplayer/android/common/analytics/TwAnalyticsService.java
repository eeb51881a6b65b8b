/*
 * Runs as an Android service that receives analytics intents from PelvaZoAnalytics and forwards
 * them to one of three places: a Google Analytics main tracker, a separate background tracker, or
 * a lazily built KISSmetrics client. onStartCommand reads the action string and extras and picks a
 * branch. ensureTrackers builds the trackers in onCreate and rebuilds them when QA mode changes.
 * Request timings are matched across calls through requestTimes, which lives only as long as this
 * service instance. Multi-value events travel as an Extras wrapper that toExtras creates on the
 * sending side.
 */
package com.pelvazo.lyricplayer.android.common.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Handles the intents sent by PelvaZoAnalytics, one action string per kind of call. An intent
 * lacking an action or extras is ignored and returns START_NOT_STICKY. Every other intent,
 * including an unknown action, returns START_STICKY.
 */
public class TwAnalyticsService extends Service {

    /**
     * Created once, then reused for every tracker lookup.
     */
    private GoogleAnalytics gaInstance;
    private Tracker tracker;
    /**
     * Receives actions "16" and "17"; once built, it is kept across QA mode changes.
     */
    private Tracker backgroundTracker;
    /**
     * Built only when first needed, by action "7" or "8", through ensureAnalyticsClient.
     */
    private com.kissmetrics.sdk.KISSmetricsAPI analyticsClient;
    /**
     * Chooses the tracking property for the main tracker. onCreate resets it to false, and only
     * action "3" changes it.
     */
    private boolean qaMode;
    /**
     * Start times of in-flight requests, keyed by request name. Action "5" fills it, and "4" and
     * "6" remove entries. Being a HashMap, it treats a null name as an ordinary key.
     */
    private Map<String , Long> requestTimes = new HashMap<String , Long>();

    /**
     * Serializable map wrapper, so that any number of values can travel in one intent extra.
     */
    private static class Extras implements Serializable{
        private static final long serialVersionUID = 1L;
        public final HashMap<String, String> values;
        public Extras() {
            this.values = new HashMap<String, String>();
        }
        /**
         * Copies the given map, so later changes to the caller's map do not reach the event.
         */
        public Extras(Map<String, String> values) {
            this.values = new HashMap<String, String>(values);
        }

        @Override
        public String toString() {
            return "{" + this.values + "}";
        }
    }

    /**
     * Sends one main-tracker event per map entry, with the entry key as action, its value as
     * label, and no event value. Null extras send nothing. An exception ends the loop, so entries
     * after the failing one are not sent, and the exception is not rethrown.
     */
    private void logEvents(String category, Extras extras) {
        if (extras != null) {
            try {
                for (Map.Entry<String, String> entry:   extras.values.entrySet()) {
                    new StringBuilder("ANALYTICS: Logged value: ").append( entry.getValue() ).append( " for variable: ").append(entry.getKey());
                    tracker.sendEvent(category, entry.getKey(), entry.getValue(), null);
                }
            } catch (Exception e) {
                new StringBuilder("Failed to log localytics event: ").append(category).append(", ").append(extras);
            }
        }
    }

    /**
     * Same as logEvents, but sends to the background tracker.
     */
    private void logBackgroundEvents(String category, Extras extras) {
        if (extras != null) {
            try {
                for (Map.Entry<String, String> entry:   extras.values.entrySet()) {
                    new StringBuilder("BACKGROUND ANALYTICS: Logged value: ").append( entry.getValue() ).append( " for variable: ").append(entry.getKey());
                    backgroundTracker.sendEvent(category, entry.getKey(), entry.getValue(), null);
                }
            } catch (Exception e) {
                new StringBuilder("Failed to log localytics event: ").append(category).append(", ").append(extras);
            }
        }
    }

    /**
     * Does nothing while both trackers exist. Otherwise it rebuilds the main tracker from qaMode,
     * using the app's API key when QA mode is off, and builds the background tracker only if it is
     * missing. Action "3" nulls just the main tracker to force the first part.
     */
    private void ensureTrackers() {
        if (this.tracker == null || this.backgroundTracker == null)
        {
            if (this.gaInstance == null) {
                this.gaInstance = GoogleAnalytics.getInstance(getApplicationContext());
            }

            // QA mode reports to its own tracking property
            if (qaMode) {
                this.tracker = gaInstance.getTracker("YOUR_QA_TRACKING_ID");
            }
            else {
                this.tracker = gaInstance.getTracker(((LyricPlayerLib) getApplication()).getApiKey());
            }
            if (this.backgroundTracker == null)
            {
                this.backgroundTracker = gaInstance.getTracker("YOUR_BACKGROUND_TRACKING_ID");
            }
        }
    }

    /**
     * Runs once per service instance. It creates the client, identifies a logged-in user by uuid,
     * and sets default properties for later records, adding "Handle" only for a non-empty uuid.
     * The time zone is the raw offset in whole hours, truncated by integer division: 19800000 ms
     * gives 5, and -12600000 ms gives -3.
     */
    private void ensureAnalyticsClient() {
        if (this.analyticsClient == null) {
            long start = System.currentTimeMillis();
            this.analyticsClient = com.kissmetrics.sdk.KISSmetricsAPI.sharedAPI("YOUR_API_KEY", getApplicationContext());

            Map<String, String> defaultParams = new HashMap<String,String>();
            LocalUserAccount appState = ((LyricPlayerLib) this.getApplication()).getAppState();
            if (appState.isLoggedIn()) {
                this.analyticsClient.identify(appState.getUuid());
                if (StringUtils.isNotEmpty(appState.getUuid())) {
                    defaultParams.put("Handle", appState.getUuid());
                }
            }

            defaultParams.put("SMPA Version", ((LyricPlayerLib) this.getApplication()).getSecret());

            defaultParams.put("TimeZone", "" + (TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60));
            this.analyticsClient.set(defaultParams);

            new StringBuilder("Kiss instantiation time: ").append(System.currentTimeMillis() - start);
        }
    }

    /**
     * Records under "SMPA - " plus the name, e.g. "Share" becomes "SMPA - Share" and a null name
     * becomes "SMPA - null". Null extras record the event with no properties.
     */
    private void logSmpaEvent(String eventName, Extras extras) {
        ensureAnalyticsClient();

        this.analyticsClient.record("SMPA - " + eventName, extras != null ? extras.values : null);
        if (extras != null) {
            /* debug only */
            for (String key: extras.values.keySet()) {
                new StringBuilder("Name: ").append(key).append(" Value: ").append(extras.values.get(key));
            }
        }
    }

    /**
     * Used only as a started service; binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A sticky restart by the system delivers a null intent, which takes the START_NOT_STICKY
     * path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnValue = START_NOT_STICKY;
        if (intent != null) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();

            if (action != null && extras != null) {
                new StringBuilder("TwAnalyticsService action ").append(action).append(" extras: ").append(AndroidUtils.describeExtras(intent));
                if (action.equals("2")) {
                    // The ordinal indexes values() directly; a missing key gives 0, the first
                    // screen.
                    PelvaZoAnalytics.TwAnalyticScreen screen = PelvaZoAnalytics.TwAnalyticScreen.values()[extras.getInt("enum ordinal", 0)];
                    if (screen != null) {
                        new StringBuilder("ANALYTICS: tagged screen ").append(screen.toString()).append(" - ").append(screen.toString());
                        tracker.sendView(screen.toString());
                    }
                }
                else if (action.equals("3"))
                {
                    // Any value, true or false, nulls the main tracker so it is rebuilt for the
                    // chosen property. The background tracker is kept, and dimensions or metrics
                    // set on the replaced tracker object stay with it.
                    qaMode = extras.getBoolean("qa mode", false);
                    tracker = null;  //this will drop existing tracker and force new one to be made with QA account
                    ensureTrackers();
                }
                else if (action.equals("4")) {
                    String requestName = extras.getString("request name");
                    long timeCreated = extras.getLong("request time", 0);
                    // Removing the start time means a second finish with the same name reports
                    // nothing.
                    Long startTime = requestTimes.remove(requestName);
                    if (startTime != null) {
                        new StringBuilder("ANALYTICS: End request ").append(requestName).append(" (").append((timeCreated - startTime)).append(")");
                        tracker.sendTiming("api", (timeCreated - startTime), requestName, null);
                    }
                }
                else if (action.equals("5")) {
                    String requestName = extras.getString("request name");
                    long timeCreated = extras.getLong("request time", 0);
                    // Overwrites any earlier start stored under the same name.
                    requestTimes.put(requestName , timeCreated);
                }
                else if (action.equals("6")) {
                    String requestName = extras.getString("request name");
                    // Drops a stored start without reporting a timing.
                    requestTimes.remove(requestName);
                }
                else if (action.equals("1")) {
                    String screenName = extras.getString("screen name");
                    if (StringUtils.isNotEmpty(screenName)) {
                        tracker.sendView(screenName);
                    }
                }
                else if (action.equals("9")) {
                    String category = extras.getString("event category");
                    String eventAction = extras .getString("event action");
                    String label = extras.getString("event label");
                    Long value = extras.getLong("event long",0);
                    new StringBuilder("ANALYTICS: Logged category: ").append(category).append( " action: ").append(eventAction).append(" label: ").append(label).append(" value: ").append(value);
                    // Zero is mapped to null, so no event value is attached.
                    tracker.sendEvent(category, eventAction, label, value.longValue()==0?null:value);
                }
                else if (action.equals("16")) {
                    String category = extras.getString("event category");
                    String eventAction = extras .getString("event action");
                    String label = extras.getString("event label");
                    Long value = extras.getLong("event long",0);
                    new StringBuilder("BACKGROUND ANALYTICS: Logged category: ").append(category).append( " action: ").append(eventAction).append(" label: ").append(label).append(" value: ").append(value);
                    backgroundTracker.sendEvent(category, eventAction, label, value.longValue()==0?null:value);
                }
                else if (action.equals("12")) {
                    Extras multipleExtras = null;
                    try {
                        // A wrong type under "event extras" is caught and treated as no extras,
                        // which logEvents ignores.
                        multipleExtras = (Extras) extras.getSerializable("event extras");
                    } catch (Exception e) {
                    }
                    String category = extras.getString("event category");
                    logEvents(category, multipleExtras);
                }
                else if ("15".equals(action)) {
                    String network = extras.getString("event network");
                    String socialAction = extras.getString("event action");
                    String target = extras.getString("event target");
                    new StringBuilder("ANALYTICS: Logged social: network= ").append(network).append(", action=").append(socialAction).append(", target=").append(target);
                    tracker.sendSocial(network, socialAction, target);
                }
                else if ("17".equals(action)) {
                    // Does for the background tracker what action "12" does for the main one.
                    Extras multipleExtras = null;
                    try {
                        multipleExtras = (Extras) extras.getSerializable("event extras");
                    } catch (Exception e) {
                    }
                    String category = extras.getString("event category");
                    logBackgroundEvents(category, multipleExtras);
                }
                else if (action.equals("11")) {
                    String desc = extras.getString("exception description");
                    if (StringUtils.isNotEmpty(desc)) {
                        tracker.sendException(desc, false);
                    }
                }
                else if (action.equals("7")) {
                    Extras multipleExtras = null;
                    try {
                        multipleExtras = (Extras) extras.getSerializable("event extras");
                    } catch (Exception e) {
                    }
                    // logSmpaEvent builds the second client first if needed.
                    logSmpaEvent(extras.getString("event name"), multipleExtras);
                }
                else if (action.equals("8"))
                {
                    String uuid = extras.getString("uuid");
                    ensureAnalyticsClient();
                    this.analyticsClient.identify(uuid);
                }
                else if (action.equals("13"))
                {
                    int idx = extras.getInt("position");
                    String value = extras.getString("property" );
                    if ( tracker != null  )
                    {
                        new StringBuilder("ANALYTICS: Setting GA dimension, position: ").append ( idx ).append(", value: " ).append ( value );
                        tracker.setCustomDimension ( idx, value );
                    }
                }
                else if (action.equals("14"))
                {
                    int idx = extras.getInt("position");
                    long value = extras.getLong("property" );
                    if ( tracker != null  )
                    {
                        new StringBuilder("ANALYTICS: Setting GA metric, position: ").append ( idx ).append(", value: " ).append ( value );
                        tracker.setCustomMetric ( idx, value );
                    }
                } else {
                    new StringBuilder("TwAnalyticsService onStartCommand unhandled ").append(intent);
                }
                // Reached for every intent that has an action and extras, including unhandled
                // actions.
                returnValue = START_STICKY;
            } else {
                new StringBuilder("TwAnalyticsService onStartCommand no ").append(intent);
            }
        }

        return returnValue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplication();

        // A new service instance always starts outside QA mode, whatever an earlier instance used.
        qaMode = false;
        ensureTrackers();
    }

    @Override
    public void onDestroy() {
        if (this.tracker != null) {
            this.tracker.close();
            this.tracker = null;
        }
        super.onDestroy();
    }

    /**
     * Null in, null out; otherwise the map is wrapped in a copy, which the service's branches cast
     * back to Extras.
     */
    static Serializable toExtras(Map<String, String> hashMap) {
        return hashMap != null ? new Extras(hashMap) : null;
    }
}
