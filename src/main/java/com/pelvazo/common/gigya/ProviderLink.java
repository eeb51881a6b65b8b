/*
 * Pairs a SocialProvider with the user's id on that provider. It does not override equals or
 * hashCode, so a Friend's HashSet can hold two links for the same provider.
 */
package com.pelvazo.common.gigya;

import com.pelvazo.common.SocialProvider;

/**
 * Individual matching of a provider to that provider's personal ID.
 */
public final class ProviderLink {
    private SocialProvider provider;
    private String uid;

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final SocialProvider getProvider() {
        return this.provider;
    }

    public final void setProvider(SocialProvider provider) {
        this.provider = provider;
    }
}
