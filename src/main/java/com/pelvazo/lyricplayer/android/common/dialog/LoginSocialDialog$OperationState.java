package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.gigya.IdentityStore;
import com.pelvazo.lyricplayer.android.common.LoginListener;
import com.pelvazo.lyricplayer.android.common.LoginResultListener;
import com.pelvazo.lyricplayer.android.common.UidListener;

/**
 * Receives every Gigya, TW and ad-free callback for one login flow and outlives dialog instances.
 * Each callback records an event and then notifies the attached dialog, if there is one.
 */
public final class LoginSocialDialog$OperationState implements LoginResultListener,
	UidListener<Object>, LoginListener, Runnable {

    /**
     * A newer callback overwrites an event the dialog has not handled yet.
     */
    public LoginSocialDialog$OperationState$Event event = LoginSocialDialog$OperationState$Event.NONE;
    public int errorCode;
    public String errorMessage;
    public Exception exception;

    public boolean adFree;
    public boolean mainLogin;
    public LoginSocialDialog dialog;
    public IdentityStore activeIdentity;
    public String suggestedScreenName;
    public String socialUuid;
    /**
     * Set by removeFromPager; onDestroy then drops the operation instead of handing it over.
     */
    public boolean cancelled;

    public IdentityStore loginResult;

    // implement Gigya listener
	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onError(int code, String msg, Exception e) {
        event = LoginSocialDialog$OperationState$Event.GIGYA_ERROR;
        errorMessage = msg;
        exception = e;
        errorCode = code;
        notifyDialog();
	}

	@Override
	public final void onLoggedIn2(IdentityStore result) {
        event = LoginSocialDialog$OperationState$Event.GIGYA_LOGIN;
        loginResult = result;
        notifyDialog();
	}

	@Override
	public final void onUidSet() {
        event = LoginSocialDialog$OperationState$Event.GIGYA_SET_UID;
        notifyDialog();
	}

	@Override
	public final void run() {
        event = LoginSocialDialog$OperationState$Event.RUNNABLE;
        notifyDialog();
	}

	@Override
	public final void onLoggedIn(IdentityStore result) {
        event = LoginSocialDialog$OperationState$Event.GIGYA_GET_STATUS;
        loginResult = result;
        notifyDialog();
	}

	public final void onSocialUuid(String uuid) {
		event = LoginSocialDialog$OperationState$Event.GET_UUID;
		socialUuid = uuid;
		notifyDialog();
	}
	
    final void notifyDialog() {
        // The field is read once into a local so the null check and the call use the same
        // reference. With no dialog attached, the event stays stored until onActivityCreated
        // replays it.
        final LoginSocialDialog dialog = this.dialog;
        if (dialog != null) {
        	dialog.onOperationEvent();
        }        
    }
}
