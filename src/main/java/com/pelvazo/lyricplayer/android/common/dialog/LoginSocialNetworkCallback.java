/*
 * Feeds the result of the social id request into the dialog's operation state, then calls
 * LoginSocialDialog.finishSocialUuid. A success hands over the text of its TextHolder. An error
 * stores the code and hands over null, so a null id marks the error case.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.TextHolder;

final class LoginSocialNetworkCallback implements ResultCallback {
    final LoginSocialDialog dialog;

    LoginSocialNetworkCallback(LoginSocialDialog loginsocialdialog) {
        dialog = loginsocialdialog;
    }

    @Override
    public final void onSuccess(Object data, String rawData) {
        TextHolder textHolder = (TextHolder) data;
        dialog.operationState.onSocialUuid(textHolder.getText());
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(NetworkDataError err, int code) {
        dialog.operationState.errorCode = code;
        dialog.operationState.onSocialUuid((String) null);
    }

    @Override
    public final void onFinish() {
        LoginSocialDialog.finishSocialUuid(dialog);
    }
}
