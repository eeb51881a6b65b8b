package com.pelvazo.lyricplayer.android.common.dialog;

/**
 * NONE means no callback is waiting to be handled by the dialog.
 */
public enum LoginSocialDialog$OperationState$Event {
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
