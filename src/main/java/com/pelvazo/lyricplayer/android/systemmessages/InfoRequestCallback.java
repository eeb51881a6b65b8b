/*
 * Receives the outcome of one SystemMessagesTask and writes it straight into the owning
 * SystemMessageManager's fields. onSuccess only keeps the list and onFinish does the work, so a
 * response counts only if onSuccess ran before onFinish. On failure it raises the manager's retry
 * count. On success it drops messages already recorded as read, marks the first remaining one as
 * read, stores it as the current message and asks the manager to show it.
 */
package com.pelvazo.lyricplayer.android.systemmessages;

import android.text.TextUtils;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.SystemMessage;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.viewpager.ServiceDialogState;

import java.util.ArrayList;

/**
 * Receives the result of the System Information request and hands it to the
 * manager
 */
final class InfoRequestCallback implements ResultCallback {
    /** Manager that started the request */
    final SystemMessageManager manager;
    /** To hold response if it is there, for onFinish */
    private ArrayList<SystemMessage> responseList;

    InfoRequestCallback(SystemMessageManager manager) {
        this.manager = manager;
        responseList = null;
    }

    @Override
    public final void onError(NetworkDataError neterr, int errType) {
        new StringBuilder("ManagerSystemMessages::startGettingInfo::onError: neterr=").append(neterr).append(" code=")
                .append(errType);
    }

    @Override
    public final void onFinish() {
        // Task object is no longer needed
        manager.infoTask = null;
        // A null list means onSuccess never ran, for example after onError; requestInfo picks the
        // short retry interval while retryCount stays below three.
        if (responseList == null) {
            ++manager.retryCount;
            new StringBuilder("ManagerSystemMessages::onInfoReceived: failed. There happened ").append(manager.retryCount)
                    .append(" times");
        } else {
            new StringBuilder("ManagerSystemMessages::onInfoReceived: cnt=").append(responseList.size());
            // Making lastFetchTime equal requestTime marks the last request as successful, which
            // makes requestInfo wait the full refresh interval before asking again.
            manager.lastFetchTime = manager.requestTime;
            manager.retryCount = 0;
            PreferenceTools pt = manager.activity.getPreferenceTools();
            String rdMsgPres = pt.getReadMsgs();
            if (!TextUtils.isEmpty(rdMsgPres)) {
                // Walking backwards lets remove(i) run without skipping the element that shifts
                // into slot i.
                for (int i = responseList.size() - 1; i >= 0; i--) {
                    // A message is dropped when its uuid occurs anywhere in the stored string.
                    if (rdMsgPres.contains(responseList.get(i).uuid)) {
                        responseList.remove(i);
                    }
                }
            }
            if (!responseList.isEmpty()) {
                manager.currentMessage = responseList.get(0);
                new StringBuilder("ManagerSystemMessages::onInfoReceived: msg[").append(manager.currentMessage).append("]");
                // Only this first message is recorded as read, so the others can be offered after
                // a later fetch. With an empty stored string the result starts with a comma, e.g.
                // ",a1".
                pt.setReadMsgs(rdMsgPres + "," + manager.currentMessage.uuid);
                manager.dialogState = ServiceDialogState.SET_TO_SHOW;
                manager.showDialogWhenPossible();
            }
        }
    }

    @Override
    public final void onStart() {
        // nothing to do here
    }

    @Override
    public final void onSuccess(Object result, String resultStr) {
        @SuppressWarnings("unchecked")
        ArrayList<SystemMessage> list = (ArrayList<SystemMessage>) result;
        new StringBuilder("ManagerSystemMessages::startGettingInfo::onDataReady: got: ").append(list);
        responseList = list;
    }
}
