/*
 * Derives sign-in state from a single integer verification status supplied by subclasses. Statuses
 * 1 and 6 count as verified and 8 as temporary, and the effective uuid follows that split. Storage
 * of the email, ids and status is left to subclasses.
 */
package com.pelvazo.common.twapi;

import com.pelvazo.common.model.UserId;

/** Getters and setters for storing user account information. */
public abstract class UserAccount {
    public final boolean isAuthenticated() {
        return isVerified() || isTemporary();
    }

    public final String getEffectiveUuid() {
        // With status 8 the temporary id wins even if a permanent uuid is stored. Any other status
        // returns the permanent uuid.
        return isTemporary() ? getTempId() : getPermanentUuid();
    }

    public final boolean isVerified() {
        int status = getVerificationStatus();
    	
        return status == 1 ||
                status == 6;
    }

    public final boolean isTemporary() {
        return getVerificationStatus() == 8;
    }

    /** True while the user is signed in to a verified account. */
    public final boolean isLoggedIn() {
        return isVerified();
    }

    /** Dumps the contents of this account to a string. */
    @Override
    public String toString() {
        String eol = "\r\n\t";
        // The real password is never read; a fixed mask is printed in its place.
        String pass = "xxxxxxxxxxxx";
        return eol + "Email: " + getEmail() +
                eol + "Password: " + pass +
                eol + "Temporary Id: " + getTempId() +
                eol + "Verification Status: " + getVerificationStatus() +
                eol + "UUID: " + getEffectiveUuid();
    }

    protected abstract void setCredentials(String email, String password, String uuid, String tempId, String handle, String fullName, String userFBId,
			String facebookHandle, boolean overwrite, int status);
	public abstract String getEmail();
    protected abstract void setVerificationStatus(int status);
    public abstract int getVerificationStatus();
    public abstract String getTempId();
    protected abstract void setTempId(String tempId);
    protected abstract String getPermanentUuid();
    protected abstract void clear();
    public abstract UserId getUserId();
}
