/*
 * Runs a social-network login as a state machine inside a dialog that shows only a progress view.
 * processState performs the action for the current state in a loop: steps that need nothing
 * external continue at once, while steps that start a network or Gigya call return and wait. Every
 * asynchronous reply lands in one shared OperationState, which records an event and calls
 * onOperationEvent; that method picks the next state and calls processState again. The
 * OperationState survives activity recreation through a static field, so a reply that arrives
 * while no dialog is attached is replayed by the next instance.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.gigya.Identity;
import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.common.twapi.task.OldUserInfoTask;
import com.pelvazo.common.twapi.task.PaidUserTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.GigyaTool;
import com.pelvazo.lyricplayer.android.common.LoginListener;
import com.pelvazo.lyricplayer.android.common.LoginResultListener;
import com.pelvazo.lyricplayer.android.common.UidListener;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.common.gigya.IdentityStore;

/**
 * DialogFragment used for the login process
 *
 */
public class LoginSocialDialog extends AbsDialogFragment implements ResultCallback {

    /**
     * Key of the redirect URI inside the "userData" bundle that sendResultCode attaches to every
     * result.
     */
    private static final String REDIRECT_URI_KEY = "redirectUri";
    /**
     * The network name, always String.
     */
    private String network;

    /**
     * Created lazily by getGigyaClient, so each dialog instance builds at most one client.
     */
    private com.gigya.socialize.android.GSAPI gigyaSocialize;

    /**
     * Held so onDestroy, and a repeated WILL_GET_SOCIAL_UUID step, can cancel a request still in
     * flight.
     */
    AccountTask socialUuidTask;
    /**
     * Held so onDestroy, and a repeated WILL_MERGE_ACCOUNTS step, can cancel a merge still in
     * flight.
     */
    OldUserInfoTask mergeAccountsTask;

    // State of the running operation; handed over to retainedOperationState
    // on destroy unless the dialog was removed from the pager.
    LoginSocialDialog.OperationState operationState;
    /**
     * Static so that it outlives the destroyed instance and can be picked up by the next one in
     * onActivityCreated; it holds one state at a time and is cleared as soon as it is read.
     */
    private static LoginSocialDialog.OperationState retainedOperationState;

    /**
     * Set when processState is called before the fragment is resumed; onResume then runs the
     * deferred step.
     */
    private boolean waitingForResume;
    /**
     * Written to the saved instance state, so a recreated dialog restarts from the same step.
     */
    LoginSocialDialog.State state;

    // Class methods

    /**
     * Sets the arguments this dialog needs
     *
     * @param network
     */
    public final void setLoginArguments(String network, String redirectUri) {
        // onActivityCreated reads these arguments without a null check, so this must be called
        // before the dialog is shown.
        Bundle args = new Bundle();
        
        args.putString("network", network);

        // user data goes into a separate bundle
        Bundle userData = new Bundle();
        // The redirect URI travels in its own bundle because that bundle, not the whole argument
        // set, is returned with every result code.
        userData.putString(REDIRECT_URI_KEY, redirectUri);
        args.putBundle("userData", userData);
        setArguments(args);
    }

    // Overridden AbsDialogFragment methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog only shows a progress animation; all work is driven by processState and the
        // operation callbacks.
        return inflater.inflate(Layouts.progress_fade, container, false);
    }

    /**
     * Restores the step, attaches the surviving operation state, replays any reply that arrived
     * while no dialog was attached, and then resumes the state machine.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set default exit code
        sendResultCode(Activity.RESULT_CANCELED);

        // retrieve arguments
        // let crash if no arguments
        Bundle args = getArguments();
        // always with type String
        network = args.getString("network");

        // restore state
        if (savedInstanceState != null) {
            // A recreated dialog resumes from the saved step; a new one has no saved state and
            // falls back to INITIAL below.
            state = (LoginSocialDialog.State)savedInstanceState.getSerializable("state");
        }
        if (state == null) {
            state = LoginSocialDialog.State.INITIAL;
        }

        // check for performed operations
        operationState = retainedOperationState;
        // Cleared at once, so a retained operation state is handed to exactly one new instance.
        retainedOperationState = null;
        // States before MAIN_LOGIN have not started any callback-driven work, so they begin again
        // with a fresh OperationState and any retained one is dropped.
        if (state.ordinal() < LoginSocialDialog.State.MAIN_LOGIN.ordinal()) {
            operationState = new LoginSocialDialog.OperationState();
        }

        // nothing to continue with
        if (operationState == null) {
            // A state at or past MAIN_LOGIN with no retained operation state has lost its pending
            // reply, so the dialog closes with the default cancelled result.
            removeFromPager();
            return;
        }

        // Reattaching lets later callbacks reach this instance through notifyDialog.
        operationState.dialog = this;

        // handle completed operation
        if (operationState.event != LoginSocialDialog.OperationState.Event.NONE) {
            // A callback fired while the dialog was detached: its event was stored but not
            // delivered, so it is handled now.
            onOperationEvent();
        }
        // The network tasks were cancelled in onDestroy, so they are started again.
        else if (state == LoginSocialDialog.State.WAIT_SOCIAL_UUID) {
            state = LoginSocialDialog.State.WILL_GET_SOCIAL_UUID;
        }
        else if (state == LoginSocialDialog.State.MERGE_ACCOUNTS) {
            state = LoginSocialDialog.State.WILL_MERGE_ACCOUNTS;
        }

        // continue processing
        processState();
    }

    /**
     * Runs the step that processState deferred because the fragment was not yet resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (waitingForResume) {
            processState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
    }

    /**
     * Running tasks are cancelled; the operation state is detached and, unless removeFromPager
     * marked it cancelled, parked in the static field for the next instance.
     */
    @Override
    public void onDestroy() {
        // close network tasks
        if (mergeAccountsTask != null) {
            mergeAccountsTask.cancel();
            mergeAccountsTask = null;
        }
        if (socialUuidTask != null) {
            socialUuidTask.cancel();
            socialUuidTask = null;
        }
        // detach the operation state and keep it only if not cancelled
        if (operationState != null) {
	        operationState.dialog = null;
	        if (!operationState.cancelled) {
	        	retainedOperationState = operationState;
	        }
	        operationState = null;
        }
        super.onDestroy();
    }

    /**
     * Receives results of fragments started by this dialog.
     */
    @Override
    public final void onResult(int requestCode, int resultCode, Bundle data) {

    	// Request code RESULT_FIRST_USER matches the LoginDialogFragment started in the INITIAL
    	// step; results with other codes are ignored.
    	if (state == LoginSocialDialog.State.LOGIN_TW) {
        	// handle a LoginDialogFragment result
            if (requestCode == Activity.RESULT_FIRST_USER) {
                // Any result other than RESULT_OK, including custom codes, is reported to the
                // caller as a cancellation.
                sendResultCode(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                // remove this dialog from the fragment pager
                removeFromPager();
            }        	
        }
        else if(state == LoginSocialDialog.State.ASK_ABOUT_MERGE_ACCOUNTS) {
            // A RESULT_OK reply to request RESULT_FIRST_USER + 1 leads to the merge step.
            if (requestCode == Activity.RESULT_FIRST_USER + 1) {
            	
            	// result on whether we accept to merge accounts
            	state = resultCode == Activity.RESULT_OK ?
            			LoginSocialDialog.State.WILL_MERGE_ACCOUNTS :
            			LoginSocialDialog.State.SET_UID_TO_GIGYA;
            	// continue anyway
            	processState();
            	
            }
        }
    }

    // Overridden AbsFragment methods

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.LOGIN_SCREEN_CONTENT;
    }

    // Overridden AbsDialogFragment methods

    @Override
    public final void sendResultCode(int resultCode) {
        // Every result carries the userData bundle stored by setLoginArguments, so the caller gets
        // its redirect URI back.
        super.sendResult(resultCode, getArguments().getBundle("userData"));
    }

    /**
     * Marking the operation cancelled keeps onDestroy from retaining it, and detaching the dialog
     * makes notifyDialog drop any late callback.
     */
    @Override
    public final void removeFromPager() {
    	if (operationState != null) {
    		operationState.cancelled = true;
    		operationState.dialog = null;
    	}
        super.removeFromPager();
    }

    // Methods

    private com.gigya.socialize.android.GSAPI getGigyaClient() {
        // Built from the hosting activity, which must be a MainTabbedActivity.
        if (gigyaSocialize == null) {
            gigyaSocialize = ((MainTabbedActivity) getActivity()).createGigyaClient();
        }
        return gigyaSocialize;
    }

    /** The social uuid request is over. */
    static void finishSocialUuid(LoginSocialDialog dialog) {
        // With the field cleared, onDestroy and the next WILL_GET_SOCIAL_UUID step find no task to
        // cancel.
        dialog.socialUuidTask = null;
    }

    /** The merge request is over. */
    static void finishMergeUsers(LoginSocialDialog dialog) {
        // With the field cleared, onDestroy and the next WILL_MERGE_ACCOUNTS step find no task to
        // cancel.
        dialog.mergeAccountsTask = null;
    }

    // State machine / operation processing methods

    final void processState() {
        // will be resumed by onResume
        if (!isResumed()) {
            // Nothing runs until the fragment is resumed; onResume checks this flag and calls
            // processState again.
            waitingForResume = true;
            return;
        }
        waitingForResume = false;

        // process state
        for (;;) {
        if (state == LoginSocialDialog.State.INITIAL) {

            // A network argument that StringUtils.isNotEmpty rejects sends the flow to the plain
            // TW login instead of a social one.
            if (StringUtils.isNotEmpty(network)) {
                // if network is specified, verify who is the currently logged in user
                state = LoginSocialDialog.State.VERIFY_CURRENT_USER;
                continue;
            }

            // when no network is specified
            // do the TW login
            LoginDialogFragment login = new LoginDialogFragment();
            login.setRequestFrom(PelvaZoAnalytics.TwAnalyticScreen.LOGIN_SCREEN_CONTENT);
            // The result comes back through onResult with request code RESULT_FIRST_USER while the
            // state is LOGIN_TW.
            getPagerController().addFragmentForResult(login, this, Activity.RESULT_FIRST_USER);
            state = LoginSocialDialog.State.LOGIN_TW;
            return;        
        }
        else if (state == LoginSocialDialog.State.VERIFY_CURRENT_USER) {

            // No authenticated user means a main login; otherwise the social account is added as a
            // connection to the current user.
            boolean mainLogin = !getTaskRunner().isAuthenticated();
            operationState.mainLogin = mainLogin;

            // if there is no authenticated user, then we are doing a main login
            state = operationState.mainLogin ? LoginSocialDialog.State.WILL_DO_MAIN_LOGIN : LoginSocialDialog.State.WILL_ADD_CONNECTION;
            continue;
        }
        else if (state == LoginSocialDialog.State.WILL_DO_MAIN_LOGIN) {
            // Only the Facebook and Twitter providers get a tracking event; any other network is
            // logged in without one.
            String action = null;
            // [fb, tw] pre notifications
	        if (TextUtils.equals(network, SocialProvider.FACEBOOK.getValue())) {
	        	action = "login_facebook";
	        }
	        else if (TextUtils.equals(network, SocialProvider.TWITTER.getValue())) {
	        	action = "login_twitter";
	        }
            if (action != null) {
                trackEvent(action);
            }
            // continue with gigya login
            GigyaTool.loginWithProvider(getGigyaClient(), network, (LoginResultListener) operationState);
            // operationState is the listener here; its onLoggedInWithProvider and onError raise
            // GIGYA_LOGIN or GIGYA_ERROR, which onOperationEvent handles in the MAIN_LOGIN branch.
            state = LoginSocialDialog.State.MAIN_LOGIN;
            return;
        }
        // now we have the gigya user
        else if (state == LoginSocialDialog.State.WILL_MAKE_TW_USER_FOR_GIGYA) {
            // The waiting state is set before the call, so the reply delivered to
            // operationState.run() is matched against MAKE_TW_USER_FOR_GIGYA.
            state = LoginSocialDialog.State.MAKE_TW_USER_FOR_GIGYA;
            // force TW authentication
            getPreferenceTools().setVrfyUserState(2);
            ((MainTabbedActivity)getActivity()).getTwApiClient().authenticate(
                operationState.activeIdentity.getUid(), null, null, true, operationState);
            return;
        }
        else if (state == LoginSocialDialog.State.WILL_CHECK_ADFREE) {
            // The waiting state is set before the task starts; onOperationEvent expects
            // ADFREE_CHECKED while in CHECK_ADFREE.
            state = LoginSocialDialog.State.CHECK_ADFREE;
        	LoginSocialDialog.OperationState operation = operationState;
        	// retrieve ad free status
        	PaidUserTask task = new PaidUserTask(new CheckAdFreeNetworkCallback(operation),
        			((MainTabbedActivity)getActivity()).getTwApiClient());
        	// Unlike the uuid and merge tasks, this task is not kept in a field, so onDestroy does
        	// not cancel it.
        	task.start();
            return;
        }
        else if (state == LoginSocialDialog.State.WILL_CREATE_SCREEN_NAME) {
            // The reply reaches operationState.onLoggedIn, which raises GIGYA_GET_STATUS for the
            // WAIT_SCREEN_NAME branch.
            state = LoginSocialDialog.State.WAIT_SCREEN_NAME;
            // fetch user info
            GigyaTool.fetchUserInfo(getGigyaClient(), (LoginListener) operationState);
            return;
        }
        else if (state == LoginSocialDialog.State.WILL_GET_SOCIAL_UUID) {
            // WAIT_SOCIAL_UUID has no branch in this loop, so the continue below falls through to
            // the final else and returns to wait.
            state = LoginSocialDialog.State.WAIT_SOCIAL_UUID;
            // cancel a previous task
            if (socialUuidTask != null) {
                socialUuidTask.cancel();
            }
            socialUuidTask = new AccountTask(
                new LoginSocialNetworkCallback(this),
                ((MainTabbedActivity)getActivity()).getTwApiClient());
            socialUuidTask.loginGigya(operationState.suggestedScreenName);
            continue;
        }
        else if (state == LoginSocialDialog.State.WILL_LOGIN_SCREEN_NAME) {
            // Set before authenticating, so the RUNNABLE reply is told apart from the one for the
            // main-login path.
            state = LoginSocialDialog.State.LOGIN_SCREEN_NAME;
            // TW authenticate
            getPreferenceTools().setVrfyUserState(2);
            ((MainTabbedActivity)getActivity()).getTwApiClient().authenticate(
                operationState.socialUuid, null, null, true, operationState);
            return;
        }
        // Plain if rather than else if: this step rewrites the state to WILL_MERGE_ACCOUNTS and
        // the next if handles it in the same pass.
        if (state == LoginSocialDialog.State.WILL_ASK_ABOUT_MERGE_ACCOUNTS) {
            ((MainTabbedActivity)getActivity()).getApplication();

            // don't ask the user, merge accounts right away
            state = LoginSocialDialog.State.WILL_MERGE_ACCOUNTS;
        }
        if (state == LoginSocialDialog.State.WILL_MERGE_ACCOUNTS) {
            // The merge request works on the Gigya identity's uid taken from the login result.
            state = LoginSocialDialog.State.MERGE_ACCOUNTS;
            if (mergeAccountsTask != null) {
                mergeAccountsTask.cancel();
                mergeAccountsTask = null;
            }
	        mergeAccountsTask = new OldUserInfoTask(
	                new MergeUsersNetworkCallback(this), 
	                ((MainTabbedActivity)getActivity()).getTwApiClient(),
	                operationState.activeIdentity.getUid());
	        mergeAccountsTask.start();
	        return;
        }
        else if (state == LoginSocialDialog.State.WILL_SET_UID_TO_GIGYA) {
            state = LoginSocialDialog.State.SET_UID_TO_GIGYA;
            // The uid sent to Gigya is the task runner's effective uuid; the reply raises
            // GIGYA_SET_UID or GIGYA_ERROR.
            GigyaTool.setUid(getGigyaClient(), getTaskRunner().getEffectiveUuid(), (UidListener<Object>) operationState);
            return;
        }
        else if (state == LoginSocialDialog.State.WILL_ADD_CONNECTION) {
            // continue with gigya login
            GigyaTool.loginWithProvider(getGigyaClient(), network, (LoginResultListener) operationState);
            // The reply is handled in the ADD_CONNECTION branch of onOperationEvent.
            state = LoginSocialDialog.State.ADD_CONNECTION;
            return;
        }
        // end of state machine
        else if (state == LoginSocialDialog.State.SUCCEEDED || state == LoginSocialDialog.State.FAILED ||
        		state == LoginSocialDialog.State.FAILED_GIGYA || state == LoginSocialDialog.State.FAILED_TW ||
        		state == LoginSocialDialog.State.FAILED_MERGING_USERS) {

            // Gigya failures are reported differently for a new login and for adding a connection
            // to an existing user.
            if (state == LoginSocialDialog.State.FAILED_GIGYA) {
                if(operationState.mainLogin) {	// the error occurred during a new Gigya login
                    // track in Analytics
	                getAnalytics().trackEvent(getScreenName(),
	                    String.valueOf(operationState.errorCode),
	                    operationState.errorMessage, 0L);

	                // Codes 200001 and 0 end the dialog silently as cancelled; every other code
	                // shows the generic login error toast.
	                if (operationState.errorCode == 200001
	                            || operationState.errorCode == 0) {
                        sendResultCode(Activity.RESULT_CANCELED);
	                }
	                else if (operationState.errorCode == 200003
	                		|| operationState.errorCode == 403023) {
	                	Toast.makeText(getActivity(), StringResources.login_error, Toast.LENGTH_LONG).show();                   
	                }
	                else {
	                	Toast.makeText(getActivity(), StringResources.login_error, Toast.LENGTH_LONG).show();	                    
	                }
                }
                else {
                    // already logged in -> adding a connection

                    // decide error message
                    String toastText = operationState.errorMessage;
                    // Error 403005 replaces the server message with the must_reauth text; an empty
                    // message shows no toast at all.
                    if (operationState.errorCode == 403005) {
                    	toastText = getString(StringResources.must_reauth);
                    }

                    if (StringUtils.isNotEmpty(toastText)) {
                        Toast.makeText(getActivity().getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (state == LoginSocialDialog.State.FAILED_TW) {
                // track in Analytics
                getAnalytics().trackEvent(getScreenName(), "PelvaZo Error",
                    String.valueOf(operationState.errorCode), 0L);

                Toast.makeText(getActivity(), StringResources.login_error, Toast.LENGTH_LONG).show();
            }
            else if (state == LoginSocialDialog.State.FAILED) {
            	Toast.makeText(getActivity(), StringResources.login_error, Toast.LENGTH_LONG).show();                
            }

	        // When the state is SUCCEEDED the first clause already holds, so pauseSessionM runs on
	        // success and never on a failure.
	        if (state != LoginSocialDialog.State.FAILED_GIGYA ||
	        		(operationState.errorCode != 200001
	        			&& operationState.errorCode != 0)) {
		        if (state == LoginSocialDialog.State.SUCCEEDED) {
		            final MainTabbedActivity activity = (MainTabbedActivity)getActivity();
		            activity.pauseSessionM();
		        }
	        }
	        
            // Only SUCCEEDED returns RESULT_OK; removeFromPager then marks the operation cancelled
            // so it is not retained.
            sendResultCode(state == LoginSocialDialog.State.SUCCEEDED ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            removeFromPager();
            return;
        }
        else {
            // Waiting states land here and return until their callback arrives.
            return;
        }
        }
    }

    /**
     * Maps the current state and the stored event to the next state; the result defaults to
     * FAILED, so any state or event without a matching case ends the flow as a failure.
     */
    final void onOperationEvent() {
        LoginSocialDialog.State newState = LoginSocialDialog.State.FAILED;

        // decide the next state
        if (state == LoginSocialDialog.State.ADD_CONNECTION) {
        	switch (operationState.event) {
        	case GIGYA_ERROR:
                getString(StringResources.pelvazo);
        		newState = LoginSocialDialog.State.FAILED_GIGYA;
        		break;
        	case GIGYA_LOGIN:
        		// Keeps the login result as the active identity before the per-event fields are
        		// cleared at the end of this method.
        		operationState.activeIdentity = operationState.loginResult;
        		
            	// continue with merge accounts check
            	if (operationState.activeIdentity.isLoaded()) {
            		// Example: the account's effective uuid is "A" and the identity uid is "B", so
            		// the accounts differ and the flow goes on to merge them; equal ids finish at
            		// once.
            		if (TextUtils.equals(((MainTabbedActivity)getActivity()).getUserAccount().getEffectiveUuid(),
            			operationState.activeIdentity.getUid())) {
            			// no user merge is required
            			newState = LoginSocialDialog.State.SUCCEEDED;
            		}
            		else {
            			newState = LoginSocialDialog.State.WILL_ASK_ABOUT_MERGE_ACCOUNTS;
            		}
            	}
            	else {
            		// An identity that is not yet loaded gets the current user's uuid assigned
            		// through the set-uid step.
            		newState = LoginSocialDialog.State.WILL_SET_UID_TO_GIGYA;
            	}
        		break;
    		default:
        	}
        }
        else if (state == LoginSocialDialog.State.MAIN_LOGIN) {
        	switch (operationState.event) {
        	case GIGYA_ERROR:
                getString(StringResources.pelvazo);
        		newState = LoginSocialDialog.State.FAILED_GIGYA;
        		break;
        	case GIGYA_LOGIN:
        		operationState.activeIdentity = operationState.loginResult;
        		
	        	// A loaded identity goes straight to TW authentication; otherwise a screen name is
	        	// built first to create a TW user.
	        	newState = operationState.activeIdentity.isLoaded() ?
            		LoginSocialDialog.State.WILL_MAKE_TW_USER_FOR_GIGYA :
            		LoginSocialDialog.State.WILL_CREATE_SCREEN_NAME;
	
	            // post notifications for [fb, tw] connections
	        	if (TextUtils.equals(network, SocialProvider.FACEBOOK.getValue())) {
	                final MainTabbedActivity activity = (MainTabbedActivity)getActivity();
	                activity.syncSessionM();
	        	}
	        	else if (TextUtils.equals(network, SocialProvider.TWITTER.getValue())) {
	                final MainTabbedActivity activity = (MainTabbedActivity)getActivity();
	                activity.syncSessionM();
	        	}
        		break;
    		default:
        	}
        }
        else if (state == LoginSocialDialog.State.MAKE_TW_USER_FOR_GIGYA || state == LoginSocialDialog.State.LOGIN_SCREEN_NAME) {
        	switch (operationState.event) {
        	case RUNNABLE:
            	// A reply after which the task runner is still not authenticated fails as
            	// FAILED_TW whichever path started it.
            	newState = !(getTaskRunner().isAuthenticated()) ?
            		LoginSocialDialog.State.FAILED_TW :
            		// we come after TW authentication through Gigya main login
            		(state == LoginSocialDialog.State.MAKE_TW_USER_FOR_GIGYA ? 
            			LoginSocialDialog.State.WILL_CHECK_ADFREE :
            			// we come after TW authentication through social network login
            			LoginSocialDialog.State.WILL_SET_UID_TO_GIGYA);
        		break;
    		default:
        	}
        }
        else if (state == LoginSocialDialog.State.SET_UID_TO_GIGYA) {
        	switch (operationState.event) {
        	case GIGYA_SET_UID:
        		newState = LoginSocialDialog.State.SUCCEEDED;
        		break;
        	case GIGYA_ERROR:
                getString(StringResources.pelvazo);
        		newState = LoginSocialDialog.State.FAILED_GIGYA;
        		break;
    		default:
        	}
        }
        else if (state == LoginSocialDialog.State.CHECK_ADFREE) {
        	switch (operationState.event) {
        	case ADFREE_CHECKED:
                final MainTabbedActivity activity = (MainTabbedActivity)getActivity();
                // The ad-free flag recorded by the callback is applied here, before the per-event
                // fields are reset below.
                activity.getOverlayHelper().applyFlag(operationState.adFree);
        		newState = LoginSocialDialog.State.SUCCEEDED;
        		break;
    		default:
        	}
        }
        else if (state == LoginSocialDialog.State.WAIT_SCREEN_NAME) {
        	switch (operationState.event) {
        	case GIGYA_ERROR:
                getString(StringResources.pelvazo);
                newState = LoginSocialDialog.State.FAILED_GIGYA;
                break;
	        case GIGYA_GET_STATUS:
	            final Identity id = operationState.loginResult.getIdentity(network);
	            // prefer the uid, else the email followed by the avatar, else the avatar
	            // will be used on the login screen name
	            String screenName = id.getUid();
	            if (TextUtils.isEmpty(screenName)) {
	                String email = id.getEmail();
	                if (TextUtils.isEmpty(email)) {
	                    screenName = id.getAvatarUrl();
	                }
	                else {
	                    screenName = email + id.getAvatarUrl();
	                }
	            }
	            operationState.suggestedScreenName = screenName;
	            newState = LoginSocialDialog.State.WILL_GET_SOCIAL_UUID;
        		break;
    		default:
        	}
        }
        else if (state == LoginSocialDialog.State.WAIT_SOCIAL_UUID) {
            // This branch decides from the stored socialUuid alone, whatever the event is; an
            // empty uuid fails the login.
            String socialUuid = operationState.socialUuid;
            if (StringUtils.isNotEmpty(socialUuid)) {
	            newState = LoginSocialDialog.State.WILL_LOGIN_SCREEN_NAME;
            }
            else {
                getString(StringResources.pelvazo);
		        newState = LoginSocialDialog.State.FAILED_TW;
            }
        }

        // forget previous event
        operationState.event = LoginSocialDialog.OperationState.Event.NONE;
        // Clearing the per-event fields prevents a replay in onActivityCreated from handling the
        // same callback twice. loginResult was already copied into activeIdentity, and adFree was
        // already applied. errorCode and errorMessage stay: the failure states read them.
        operationState.exception = null;
        operationState.loginResult = null;
        operationState.adFree = false;
        // The new state is set last, and processState then runs it at once, possibly starting the
        // next asynchronous step.
        state = newState;
        processState();
    }

/**
 * One object is the listener for every asynchronous step and outlives dialog recreation through
 * retainedOperationState. Each callback stores its payload and event and then calls notifyDialog;
 * the dialog reads the public fields and resets the event to NONE.
 */
public static final class OperationState implements LoginResultListener,
	UidListener<Object>, LoginListener, Runnable {

    /**
     * NONE means nothing is pending; onActivityCreated replays any other value through
     * onOperationEvent.
     */
    public LoginSocialDialog.OperationState.Event event = LoginSocialDialog.OperationState.Event.NONE;
    /**
     * Set only by onError; left untouched after handling so the failure states can report it.
     */
    public int errorCode;
    public String errorMessage;
    public Exception exception;

    public boolean adFree;
    /**
     * Set in VERIFY_CURRENT_USER; decides how a FAILED_GIGYA error is reported.
     */
    public boolean mainLogin;
    /**
     * Null while detached; callbacks then only record their event for later replay.
     */
    public LoginSocialDialog dialog;
    public IdentityStore activeIdentity;
    public String suggestedScreenName;
    public String socialUuid;
    /**
     * Set by removeFromPager so onDestroy drops this state instead of retaining it.
     */
    public boolean cancelled;

    /**
     * Raw result of the latest Gigya login callback; the dialog copies it into activeIdentity or
     * reads it, then clears it.
     */
    public IdentityStore loginResult;

    // implement Gigya listener
	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onError(int code, String msg, Exception e) {
        event = LoginSocialDialog.OperationState.Event.GIGYA_ERROR;
        errorMessage = msg;
        exception = e;
        errorCode = code;
        notifyDialog();
	}

	@Override
	public final void onLoggedInWithProvider(IdentityStore result) {
        event = LoginSocialDialog.OperationState.Event.GIGYA_LOGIN;
        loginResult = result;
        notifyDialog();
	}

	@Override
	public final void onUidSet() {
        event = LoginSocialDialog.OperationState.Event.GIGYA_SET_UID;
        notifyDialog();
	}

	@Override
	public final void run() {
        event = LoginSocialDialog.OperationState.Event.RUNNABLE;
        notifyDialog();
	}

	@Override
	public final void onLoggedIn(IdentityStore result) {
        event = LoginSocialDialog.OperationState.Event.GIGYA_GET_STATUS;
        loginResult = result;
        notifyDialog();
	}

	public final void onSocialUuid(String uuid) {
		event = LoginSocialDialog.OperationState.Event.GET_UUID;
		socialUuid = uuid;
		notifyDialog();
	}
	
    /**
     * Copied to a local so a single reference is checked and used; with no dialog attached the
     * event stays stored for onActivityCreated to replay.
     */
    final void notifyDialog() {
        final LoginSocialDialog dialog = this.dialog;
        if (dialog != null) {
        	dialog.onOperationEvent();
        }        
    }

/**
 * Events raised by the callbacks above; onOperationEvent switches on them for each waiting state.
 */
public enum Event {
    NONE,
    GIGYA_ERROR,
    GIGYA_LOGIN,
	GIGYA_LOGOUT,
	GIGYA_SET_UID,
    RUNNABLE,
    ADFREE_CHECKED,
    GIGYA_GET_STATUS,
    GET_UUID,
    MERGING_USERS_COMPLETED
}
}

/**
 * Order matters: onActivityCreated compares ordinals with MAIN_LOGIN, so moving an entry changes
 * whether a recreated dialog starts over. WILL_ states mark an action processState performs; the
 * following entry is the wait for its reply.
 */
enum State {
    INITIAL,
    LOGIN_TW, 		// Show TW login dialog
    VERIFY_CURRENT_USER, 	// current user
    WILL_DO_MAIN_LOGIN,
    MAIN_LOGIN,
    WILL_MAKE_TW_USER_FOR_GIGYA,
    MAKE_TW_USER_FOR_GIGYA,
    WILL_CHECK_ADFREE,
    CHECK_ADFREE,
    WILL_CREATE_SCREEN_NAME,
    WAIT_SCREEN_NAME,
    WILL_GET_SOCIAL_UUID,
    WAIT_SOCIAL_UUID,
    WILL_LOGIN_SCREEN_NAME,
    LOGIN_SCREEN_NAME,
	WILL_ASK_ABOUT_MERGE_ACCOUNTS,
	ASK_ABOUT_MERGE_ACCOUNTS,
	WILL_MERGE_ACCOUNTS,
	MERGE_ACCOUNTS,
	WILL_SET_UID_TO_GIGYA,
	SET_UID_TO_GIGYA,
    WILL_ADD_CONNECTION,
    ADD_CONNECTION,
    SUCCEEDED,
    FAILED,
    FAILED_GIGYA,
    FAILED_TW,
    FAILED_MERGING_USERS
}
}
