/*
 * Runnable that marks the manager's dialog state SHOWN and pushes a TipDialog for the manager's
 * current tip into the activity's view pager, passing the tip serialized under "key_tip", the key
 * TipDialog.onCreate reads.
 */
package com.pelvazo.lyricplayer.android.tips;

import android.os.Bundle;

import com.pelvazo.lyricplayer.android.viewpager.ServiceDialogState;

final class ShowTipDialogTask implements Runnable {
    final TipManager manager;
    
    ShowTipDialogTask(TipManager tipManager) {
        this.manager = tipManager;
    }

    public final void run() {
        manager.dialogState = ServiceDialogState.SHOWN;
        
        TipDialog frag = new TipDialog();
        
        Tip tip = manager.currentTip;
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_tip", tip);
        frag.setArguments(bundle);
        
        manager.activity.getViewPagerManager().showFragment(frag);
    }
}
