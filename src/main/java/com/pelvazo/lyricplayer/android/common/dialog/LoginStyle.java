/*
 * Login presentation modes that choose the fragment's layout and analytics screen.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

enum LoginStyle 
{
	WelcomeLogin,
	ContentLogin
}
