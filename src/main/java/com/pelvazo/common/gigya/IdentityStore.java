/*
 * Holds a uid, a loaded flag that only its setter changes, and identities keyed by nickname. The
 * map is created lazily on the first add.
 */
package com.pelvazo.common.gigya;

import java.util.HashMap;
import java.util.Map;

public final class IdentityStore {
    private String uid;
    private Map<String, Identity> identities;
    private boolean loaded;

    public final void addIdentity(Identity i) {
        if (identities == null) {
            identities = new HashMap<String, Identity>();
        }

        // A second identity with the same nickname replaces the first, and a null nickname is a
        // valid HashMap key.
        identities.put(i.getNickname(), i);
    }

    public final Identity getIdentity(String nickname) {
        // Returns null both before any add and for an unknown nickname.
        return (identities == null ? null : identities.get(nickname));
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
