/*
 * Account preference row whose widget area uses the account-status layout. Each time the row is
 * bound, the progress bar is hidden and the status icon is shown.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

public class CreateAccountPreference extends Preference {

    /**
     * defStyle is dropped and construction delegates to the two-argument form.
     */
    public CreateAccountPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }
    
    public CreateAccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(Layouts.preference_account_status);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        ImageView icon = (ImageView)view.findViewById(IdRes.img_status);
        ProgressBar progress = (ProgressBar)view.findViewById(IdRes.progress_status);
        
        // Reset on every bind, because a recycled row view may arrive with the progress bar
        // showing.
        progress.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
    }
    
}
