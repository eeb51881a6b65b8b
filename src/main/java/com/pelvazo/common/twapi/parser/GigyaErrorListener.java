/*
 * Handles the gigya element nested in the login response's twitter or facebook element, for the
 * provider that its parent's start listener stored; the element's text is ignored.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;
import android.text.TextUtils;

import org.xml.sax.Attributes;

final class GigyaErrorListener implements TextElementListener {
    final LoginResponseParser owner;

    GigyaErrorListener(LoginResponseParser responseparser) {
        owner = responseparser;
    }

    public final void end(String s) {
    }

    public final void start(Attributes attributes) {
        String errorCode = attributes.getValue("code");
        // Skips when there is no code, no current provider, or the provider is already
        // unauthorized, so a provider with auth="false" records no ProviderError.
        if (TextUtils.isEmpty(errorCode)) return;
        if (TextUtils.isEmpty(owner.currentProvider)) return;
        if (owner.unauthorizedProviders.contains(owner.currentProvider)) return;

        if ("403009".equals(errorCode)) {
            // 403009 marks the provider as unauthorized
            owner.unauthorizedProviders.add(owner.currentProvider);
        } else {
            // A later code for the same provider replaces the earlier map entry.
            owner.providerErrors.put(owner.currentProvider, new ProviderError(errorCode));
        }
    }
}
