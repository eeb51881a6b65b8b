package com.pelvazo.lyricplayer.android.systemmessages;

import com.pelvazo.lyricplayer.android.viewpager.ServiceDialogState;

/**
 * Marks the dialog as shown and adds it to the VP stack
 */
final class ShowDialogTask implements Runnable {
    final SystemMessageManager manager;
    
    ShowDialogTask(SystemMessageManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Marked SHOWN first so a later requestInfo does not try to show it again.
        manager.dialogState = ServiceDialogState.SHOWN;
        DialogSystemMessage dsm = new DialogSystemMessage();
        // Uses the message current when the task runs, not when it was queued.
        dsm.setSystemMessage(manager.currentMessage);
        manager.activity.getViewPagerManager().showDialog(dsm);
    }
}
