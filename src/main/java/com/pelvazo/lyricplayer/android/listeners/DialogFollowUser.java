/*
 * Runs one follow or unfollow request for a user behind an indeterminate progress dialog and
 * reports the outcome to the fragment that started it. The caller sets the user and a flag with
 * setUserArguments and reads the result bundle with the static getters, which share the argument
 * keys. processState drives a three-step state machine: INITIAL starts a FollowUserTask, TASK
 * waits for it, and DONE shows a toast, updates caches on success, sends RESULT_OK and removes the
 * dialog from the pager. The state ordinal and the API result survive recreation through saved
 * state; the running task does not, and it is detached and cancelled in onDestroy.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiErrorCode;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.SilentProgressDialog;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class DialogFollowUser extends AbsDialogFragment {
    
    /**
     * Keys carry the class's canonical name as a prefix, so they stay apart from other entries in
     * the same bundle, including the saved-state bundle shared with the parent.
     */
    private static final String KEY_PREFIX = DialogFollowUser.class.getCanonicalName();
    
    private static final String USER_ID_KEY = KEY_PREFIX + ".user_id";
    private static final String START_KEY = KEY_PREFIX + ".start";
    private static final String STATE_KEY = KEY_PREFIX + ".state";
    private static final String API_RESULT_KEY = KEY_PREFIX + ".api_result";
    
    /**
     * Saved by ordinal, so reordering these constants changes what a restored value means.
     */
    enum State {
        INITIAL, TASK, DONE;
    }
    
    UserId userId;
    /**
     * Value of the START_KEY argument: false when the dialog is opened by
     * AbsFollowerListActivity.follow, true when it is opened by unfollow.
     */
    boolean follow;
    State state;
    /**
     * Non-null only while a request runs. A TASK state with a null task, as after recreation,
     * makes processState finish at once.
     */
    FollowUserTask task;    
    ApiStdResult apiResult;
    
    Context getAppContext() {
        return getActivity().getApplicationContext();
    }
    
    /**
     * Called when the task finishes. If the fragment is not resumed, processState does nothing
     * here and onResume completes the work later.
     */
    void onTaskCompleted(ApiStdResult result) {
        new StringBuilder("DialogFollowUser::onTaskCompleted: uuid[").append(userId).append("] apires[").append(result)
        .append("]");
        task = null;
        apiResult = result;
        state = State.DONE;
        processState();
    }
    
    MainTabbedActivity getMainActivity() {
        return (MainTabbedActivity) getActivity();
    }
    
    /**
     * Must be called before onCreate runs, because onCreate reads these arguments without a null
     * check.
     */
    public final void setUserArguments(UserId userId, boolean start) {
        
        Bundle args = new Bundle();
        args.putParcelable(USER_ID_KEY, userId);
        args.putBoolean(START_KEY, start);
        
        super.setArguments(args);
    }
    
    /**
     * These getters read both the argument bundle and result bundles, since createResultBundle
     * writes the same keys; a null bundle yields null or false.
     */
    public static UserId getUserId(Bundle b) {
        if(b != null) {
            return b.getParcelable(USER_ID_KEY);
        }
        
        return null;
    }
    
    public static boolean isFollowRequest(Bundle b) {
        if(b != null) {
            return b.getBoolean(START_KEY);
        }
        
        return false;
    }
    
    public static ApiStdResult getApiResult(Bundle b) {
        if(b != null) {
        	return b.getParcelable(API_RESULT_KEY);
        }
        
        return null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        userId = args.getParcelable(USER_ID_KEY);
        follow = args.getBoolean(START_KEY);
        
        int stateId = 0;
        
        if(savedInstanceState != null) {
            stateId = savedInstanceState.getInt(STATE_KEY);
        }
        
        // fall back to the first state if the saved ordinal is out of range
        State[] stateList = State.values();
        
        // Only 0 to 2 are valid for three states; a stored 5 or -1 becomes 0, which is INITIAL.
        if(stateId < 0 || stateId >= stateList.length) {
            stateId = 0;
        }
        
        state = stateList[stateId];
        
        apiResult = null;
        
        if(savedInstanceState != null) {
            apiResult = savedInstanceState.getParcelable(API_RESULT_KEY);
        }
        
        // On first creation only, a cancelled result with no API result is sent before any work
        // starts. The RESULT_OK sent by processState later carries the real outcome.
        if(savedInstanceState == null) {
        	sendResult(Activity.RESULT_CANCELED, createResultBundle(null));
        }
        
    }
    
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // This progress dialog is the whole UI, which is why onCreateView returns null.
        SilentProgressDialog pd = new SilentProgressDialog(getActivity());
        pd.setMessage(getString(R.string.loading_list));
        pd.setIndeterminate(true);
        return pd;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs processState. It starts the task the first time and completes a result
        // that arrived while the fragment was paused.
        processState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // The ordinal matches the index that onCreate looks up in State.values().
        outState.putInt(STATE_KEY, state.ordinal());
        outState.putParcelable(API_RESULT_KEY, apiResult);
    }

    @Override
    public void onDestroy() {
        
        if(task != null) {
            task.detach();
            task.cancel();
            task = null;
        }
        
        super.onDestroy();
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }
    
    final void processState() {
        
        boolean goBack = false;
        
        // Nothing happens while the fragment is not resumed; onResume repeats the call.
        if(!isResumed()) {
            goBack = false;
        } else if(state == State.INITIAL) {
            // should fetch if we're here
            state = State.TASK;
            // If fetch fails, the dialog closes at once and the caller gets RESULT_OK with a null
            // API result.
            goBack = !fetch();
        } else if(state == State.TASK) {
            // TASK with no task is reached after recreation, since the task is not saved; the
            // dialog then closes with whatever result was restored.
            if(task == null) {
                goBack = true;
            }
        } else {
            
            new StringBuilder("DialogFollowUser::processState: [done] apires[")
                .append(apiResult)
                .append("]");
            
            String toastMsg = null;
            
            // A null result is reported as a communications error.
            if(apiResult == null) {
                toastMsg = getString(R.string.communications_error);
            } else {
                
                if(apiResult.success == false) {
                    
                    // The muse-limit message is used only when follow is false, that is, for
                    // requests made through follow; every other failure gets the generic error.
                    if(follow == false && 
                            apiResult.errorCode == ApiErrorCode.MUSE_LIMIT_REACHED.getCode()) {
                        // check if muse limit reached
                        toastMsg = getString(R.string.max_muses);
                    } else {
                        // something else
                        toastMsg = getString(R.string.communications_error);
                    }
                } else {
                    
                    // non erroneous action
                    
                    // perform actions on the cache manager
                    DataCacheManager cacheManager = ((MainTabbedActivity) getActivity()).getCacheManager();
                    // On success the own count moves by +1 when follow is true and by -1 when it
                    // is false, and the news cache is refreshed.
                    cacheManager.getProfileCache().adjustOwnCount(follow ? 1 : -1);
                    cacheManager.getCacheManager().getNewsCache().refresh();
                    
                    String uidUsername = userId.getUsername();
                    
                    // On success, a user id without a username gets no toast.
                    if (TextUtils.isEmpty(uidUsername) == false) {
                        toastMsg = getString(follow ? 
                                R.string.you_following_user : 
                                R.string.you_not_following_user, uidUsername);
                    }
                }
            }
            
            if(!TextUtils.isEmpty(toastMsg)) {
                Toast.makeText(
                        getActivity().getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
            }
            
            goBack = true;
        }
        
        if(goBack) {
            
            new StringBuilder("DialogFollowUser::processState: will go back apires[")
            .append(apiResult)
            .append("]");
            
            // The result bundle carries the user, the follow flag and the API result, which may be
            // null.
            sendResult(Activity.RESULT_OK, createResultBundle(apiResult));
            removeFromPager();
        }
    }
    
    /**
     * Starts the follow task; returns false if it could not be started.
     */
    private boolean fetch() {
        
        // fetch returns false when there is no user, when the uuid is empty, or when the user is
        // not logged in; processState then closes the dialog.
        if(userId == null) {
            return false;
        }
        
        String otherUserUuid = userId.getUuid();
        
        if(TextUtils.isEmpty(otherUserUuid)) {
            new StringBuilder("DialogFollowUser::processState: no other uuid UUID[").append(userId)
            .append("]");
            
            return false;
        }
        
        if(!getTaskRunner().isLoggedIn()) {
            return false;
        }
        
        // The running task is kept in task, so onDestroy can cancel it and processState can tell
        // that it is still pending.
        task = new FollowUserTask(this);
        task.execute(new Void[0]);
        return true;
    }
    
    private Bundle createResultBundle(ApiStdResult result) {
    	Bundle b = new Bundle();
    	b.putParcelable(USER_ID_KEY, userId);
    	b.putBoolean(START_KEY, follow);
    	b.putParcelable(API_RESULT_KEY, result);
    	return b;
    }
}
