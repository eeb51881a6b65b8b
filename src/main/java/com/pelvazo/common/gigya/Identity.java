/*
 * Serializable holder for one account's uid, nickname, email, avatar URL and token, filled through
 * setters. IdentityStore keys these objects by nickname.
 */
package com.pelvazo.common.gigya;

import java.io.Serializable;

public class Identity implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable across recompiles as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 6655321L;

    private String uid;
    private String nickname;
    private String email;
    private String avatarUrl;
    private String token;

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
