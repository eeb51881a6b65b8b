package com.pelvazo.lyricplayer.android.common.dialog;

/**
 * Declaration order matters: onActivityCreated compares ordinals with MAIN_LOGIN to decide whether
 * the flow can restart fresh.
 */
enum LoginSocialDialog$State {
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
