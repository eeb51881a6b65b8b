package com.pelvazo.lyricplayer.android.systemmessages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvazo.common.twapi.model.SystemMessage;
import com.pelvazo.common.twapi.task.SystemMessagesTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.viewpager.ServiceDialogState;

/**
 * Manages the whole process of asking the server for current system information
 * and displaying it to users.<br>
 * <i>System Information</i> contains notifications about some changes on the
 * servers. It is always to be confirmed by user.<br>
 * The process <b>requestInfo()</b> starts is completely asynchronous:
 * <ul>
 * <li>ask the server for System Information if the interval since the previous
 * request is over</li>
 * <li>ask user to make a choice when System Information was received</li>
 * <li>queue the dialog if another dialog is being shown</li>
 * <li>show dialog to user.</li>
 * </ul>
 */
public class SystemMessageManager {
    
    /** Activity with dialogs and some more */
    MainTabbedActivity activity;
    /** How many retries the manager has made */
    int retryCount;
    /** Message chosen from the last successful response */
    SystemMessage currentMessage;
    /** Time when last request happened in elapsed realtime millis */
    long requestTime;
    /** The time when the currentMessage was requested */
    long lastFetchTime;
    /** Task to request system messages from the server */
    SystemMessagesTask infoTask;
    /** State of the dialog showing the current message */
    ServiceDialogState dialogState;
    
    /**
     * Starts in NONE, so nothing is shown until a fetch picks a message.
     */
    public SystemMessageManager(MainTabbedActivity activity) {
        this.activity = activity;
        dialogState = ServiceDialogState.NONE;
    }
    
    /**
     * Reads back exactly what saveState wrote. The dialog state is stored as an ordinal, so
     * reordering ServiceDialogState constants breaks restored state.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentMessage = (SystemMessage) savedInstanceState.getParcelable(INFO_KEY);
            dialogState = ServiceDialogState.values()[savedInstanceState.getInt(INFO_STATE_KEY)];
            lastFetchTime = savedInstanceState.getLong(TIME_INFO_KEY);
            requestTime = savedInstanceState.getLong(TIME_GET_INFO_KEY);
            retryCount = savedInstanceState.getInt(RETRY_COUNT_KEY);
            // A state without a message cannot be shown, so it falls back to NONE.
            if (currentMessage == null) {
                dialogState = ServiceDialogState.NONE;
            }
        }
    }

    /**
     * Starts sequence of tasks to get to know if there is something for user to
     * be seen.<br/>
     * That sequence is based on interval between requests and retries of
     * getting info that has failed. Therefore, it is ok to call it once again.
     */
    public final void requestInfo() {
        // A message fetched earlier but not yet shown, e.g. after recreation, gets another attempt
        // before any new fetch.
        if (dialogState == ServiceDialogState.SET_TO_SHOW) {
            showDialogWhenPossible();
        }
        
        // Only one request runs at a time. A running task is left alone and keeps its result.
        if (infoTask == null) {
            boolean queryToCloud = true;
            
            long current = SystemClock.elapsedRealtime();
            
            // A requestTime of 0 means no request was made yet. A stored time later than the
            // current elapsed realtime is not trusted. Both cases query at once.
            if (requestTime > 0 && requestTime <= current) {
                long interval = REFRESH_INTERVAL_MS;
                // A success copies requestTime into lastFetchTime, so unequal values mean the last
                // request failed. Failures are retried every 15 min (900,000 ms) until retryCount
                // reaches 3. After that, and after a success, the wait is 4 h (14,400,000 ms).
                if (requestTime != lastFetchTime && retryCount < MAX_RETRIES) {
                    interval = RETRY_INTERVAL_MS;
                }
                if (current - requestTime < interval) {
                    queryToCloud = false;
                }
            }
            
            if (queryToCloud) {
                new StringBuilder("ManagerSystemMessages::startGettingInfo: rc=").append(retryCount);
                cancelInfoTask();
                infoTask = new SystemMessagesTask(new InfoRequestCallback(this), this.activity.getTwApiClient(), this.activity);
                infoTask.start();
                // The callback copies this into lastFetchTime on success.
                requestTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Must stay in step with restoreState: same keys, same types.
     */
    public final void saveState(Bundle outState) {
        outState.putParcelable(INFO_KEY, currentMessage);
        outState.putInt(INFO_STATE_KEY, dialogState.ordinal());
        outState.putLong(TIME_INFO_KEY, lastFetchTime);
        outState.putLong(TIME_GET_INFO_KEY, requestTime);
        outState.putInt(RETRY_COUNT_KEY, retryCount);
    }

    /**
     * Also clears infoTask, so the next requestInfo may start a fresh request.
     */
    public final void cancelRequest() {
        cancelInfoTask();
    }

    private void cancelInfoTask() {
        if (infoTask != null) {
            infoTask.cancel();
            infoTask = null;
        }
    }

    /**
     * Tries to show the dialog and changes state to QUEUED if failed
     */
    final void showDialogWhenPossible() {
        // When the activity refuses, the state becomes QUEUED. Otherwise ShowDialogTask sets SHOWN
        // when it runs.
        if (!activity.enqueueServiceDialog(new ShowDialogTask(this), MainTabbedActivity.ServiceDialogPriority.SYSTEM_MESSAGE)) {
            this.dialogState = ServiceDialogState.QUEUED;
        }
    }

    /**
     * Tells what user has decided about current message
     */
    final void onUserConfirmation(SystemMessage info, boolean accepted) {
        new StringBuilder("ManagerSystemMessages::onUserConfirmation: info=[").append(info).append("] acc=")
                .append(accepted);
        // Only an accepted message with a non-empty e opens anything. When no app can handle the
        // URI, the exception is caught and nothing more happens.
        if (info != null && accepted && !TextUtils.isEmpty(info.url)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
            } catch (android.content.ActivityNotFoundException anfe) {
                new StringBuilder("ManagerSystemMessages::onUserConfirmation: failed [").append(info.url).append("]");
            }
        }
    }
    
    /**
     * All keys carry the class name prefix to stay unique within the activity's saved bundle.
     */
    private final static String INFO_KEY = SystemMessageManager.class.getCanonicalName() + ".info";
    private final static String INFO_STATE_KEY = SystemMessageManager.class.getCanonicalName() + ".info_state";
    private final static String TIME_INFO_KEY = SystemMessageManager.class.getCanonicalName() + ".time_info";
    private final static String TIME_GET_INFO_KEY = SystemMessageManager.class.getCanonicalName() + ".time_get_info";
    private final static String RETRY_COUNT_KEY = SystemMessageManager.class.getCanonicalName() + ".retry_count";

    /** 
     * Minimum interval between requests after a success or after all retries
     * have failed
     */
    private static long REFRESH_INTERVAL_MS = 4*60*60*1000;
    /** Interval between retries after info retrieval has failed */
    private static long RETRY_INTERVAL_MS = 15*60*1000;
    /** Number of retries before falling back to the refresh interval */
    private static int MAX_RETRIES = 3;
}
