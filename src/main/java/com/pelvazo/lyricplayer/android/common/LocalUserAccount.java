/*
 * Implements UserAccount on top of PreferenceTools, so every getter and setter reads or writes the
 * stored wiki account fields directly with no cached copy. The email is kept lowercased and
 * DesCipher-encrypted and is decrypted on read; getUserId and getUserProfile combine the
 * superclass's effective uuid with the stored handle.
 */
package com.pelvazo.lyricplayer.android.common;

import android.content.Context;

import com.pelvazo.common.DesCipher;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.UserAccount;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.util.Locale;

/**
 * User persistent data stored on device
 */
public final class LocalUserAccount extends UserAccount {
	
	private PreferenceTools preferences;
	
	public LocalUserAccount(Context context) {
		this(new PreferenceTools(context));
	}
	
	private LocalUserAccount(PreferenceTools preferences) {
		this.preferences = preferences;
	}
	
	@Override
	protected final String getPermanentUuid() {
		return preferences.getWikiUuid();
	}
			
	@Override
	public final String getEmail() {
		String val = preferences.getWikiUser();
		// Decrypts the value setCredentials stored, so callers get the lowercased plain address;
		// DataMigrator encrypts older plain values during upgrade.
		return DesCipher.decrypt(val);
	}
	
	public final String getUuid() {
		// Returns the stored handle, the same value getUserId and getUserProfile pair with the
		// effective uuid.
		return preferences.getWikiHandle();
	}
	
	/**
	 * True once an account, verified or temporary, is set up on this device.
	 */
	public final boolean isEnabled() {
		return isAuthenticated();
	}

	public final boolean isSsoUser() {
		return preferences.isWikiSso();
	}
	
	@Override
	protected final void setCredentials(String email, String gender, String birthDay, String authLevel, String fullName, String screenName, String userUuid, String userToken, boolean isSsoUser, int verificationStatus) {
		new StringBuilder("User:setFromserver email=").append(email).append(" gender=").append(gender).append(" birthday=")
				.append(birthDay).append(" authLevel=").append(authLevel).append(" fullName=").append(fullName).append(" screenName=")
				.append(screenName).append(" uuid=").append(userUuid).append(" prof=").append(userToken).append(" sso=").append(isSsoUser)
				.append("vs=").append(verificationStatus);
		
		// Lowercased with the default locale before encryption; a null email is passed on to
		// encrypt as null.
		String lowerEmail = (email != null) ? email.toLowerCase(Locale.getDefault()) : null;
		email = DesCipher.encrypt(lowerEmail);
		preferences.setWikiAccount(email, gender, birthDay, authLevel, fullName, screenName, userUuid, userToken, isSsoUser, verificationStatus);
	}
	
	@Override
	public final int getVerificationStatus() {
		return preferences.getVrfyUserState();
	}
	
	@Override
	protected final void setVerificationStatus(int verificationStatus) {
		preferences.setVrfyUserState(verificationStatus);
	}
	
	@Override
	public final String getTempId() {
		return preferences.getTempUserId();
	}
	
	/**
	 * Removes the temporary user ID
	 */
	public final void clearCredentials() {
		// Only the temporary id is removed; the wiki account fields stay, and DataMigrator pairs
		// this call with setting the verification status.
		preferences.clearTempUserId();
	}
	
	@Override
	protected final void setTempId(String tempUserId) {
		preferences.setTempUserId(tempUserId);
	}
	
	@Override
	protected final void clear() {
		// Blanks every account string, clears the SSO flag and sets verification status 2, the
		// same status DataMigrator sets for unverified users; ad-free status is turned off too.
		preferences.setWikiAccount("", "", "", "", "", "", "", "", false, 2);
		preferences.setUserAdFree(false);
	}
	
	@Override
	public final String toString() {
		return super.toString() + "\r\n\t IS SSO USER " + preferences.isWikiSso();
	}


	public final UserId getUserId() {
		final String userId = getEffectiveUuid();
		final String handle = preferences.getWikiHandle();
		return new UserId(userId, handle);
	}

	public final UserProfile getUserProfile(PelvaZoProtocol protocol) {
		// The protocol builds the small avatar URL from the same effective uuid that is passed
		// into the profile.
		final String url = protocol.getAvatarUrl(getEffectiveUuid(), AvatarSize.SMALL);

		return new UserProfile(getEffectiveUuid(), preferences.getWikiHandle(), url);
	}
	
}
