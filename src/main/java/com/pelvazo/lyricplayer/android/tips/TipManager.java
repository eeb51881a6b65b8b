/*
 * Picks which tip, if any, to show and hands it to the activity's service dialog queue.
 * showNextTip scans the tips in list order, takes the first whose conditions all pass and stores
 * it in currentTip. It then enqueues a ShowTipDialogTask, which later reads currentTip and sets
 * dialogState to SHOWN. In debug builds no tips are created, so nothing is ever shown.
 */
package com.pelvazo.lyricplayer.android.tips;

import android.content.Context;

import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.MainTabbedActivity.ServiceDialogPriority;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.viewpager.ServiceDialogState;

import java.util.ArrayList;

/**
 * Manages the display of {@link Tip}s to the users.
 *
 */
public final class TipManager {
    
    MainTabbedActivity activity;
    
    /**
     * Shared with ShowTipDialogTask; QUEUED makes showNextTip return at once until the task runs
     * and sets SHOWN.
     */
    ServiceDialogState dialogState = ServiceDialogState.NONE;
    
    private ArrayList<Tip> tips;
    
    Tip currentTip;

    public TipManager(MainTabbedActivity activity) {
        this.activity = activity;
        
        if (!((LyricPlayerLib)activity.getApplication()).isDebug()) {
            final Context context = this.activity.getApplicationContext();
            tips = createTips();
        }
    }
	
    public final void showNextTip() {
        if (dialogState == ServiceDialogState.QUEUED) {
            return;
        }
        
        currentTip = null;
        if (tips != null) {
            final Context context = this.activity.getApplicationContext();
            final PreferenceTools prefTools = this.activity.getPreferenceTools();
            for (Tip t : tips) {
                if (t.shouldShow(context, prefTools)) {
                    currentTip = t;
                    break;
                }
            }
        }
        
        if (currentTip != null) {
            // Only a false return from enqueueServiceDialog sets QUEUED; a true return leaves the
            // state unchanged.
            if (!this.activity.enqueueServiceDialog(new ShowTipDialogTask(this),
                    ServiceDialogPriority.APP_UPDATE)) {
                dialogState = ServiceDialogState.QUEUED;
            }
        }
    }

    /**
     * Order matters: at session 10 the facebook tip ({5, 15}) fails because 10 is not in its list,
     * so the rate tip ({10, 20}) is chosen; at session 16 the facebook tip has expired, since 15 <
     * 16.
     */
    public final ArrayList<Tip> createTips() {
        final ArrayList<Tip> t = new ArrayList<Tip>();
        
        //Show facebook message at 5 and 15 sessions
        Tip tmp = new Tip("facebook", StringResources.tip_facebook_header, StringResources.tip_facebook_message,
                Drawable2.icon_facebook, StringResources.tip_facebook_link, StringResources.like_us, "Liked on Facebook");
        tmp.addCondition(new AppUsagesCondition(new int[] {5, 15}));
        t.add(tmp);
        
        //Show rate this app at 10 and 20 sessions
        activity.getApplication();
        tmp = new Tip("five_stars", StringResources.tip_rate_header, StringResources.tip_rate_message, Drawable2.icon_stars, 
                StringResources.tip_rate_link, StringResources.rate_us, "Rate on Market");
        tmp.addCondition(new AppUsagesCondition(new int[] { 10, 20 }));
        t.add(tmp);

        return t;
    }
    
}
