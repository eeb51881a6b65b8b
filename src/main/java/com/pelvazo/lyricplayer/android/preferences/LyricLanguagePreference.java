/*
 * Preference whose summary shows the chosen lyrics language. The summary is set whenever a manager
 * is attached: the manager's preference tools supply the default language description, with the
 * songs_native_lang string passed in as the argument.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreference;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreferenceManager;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Preference whose summary shows the chosen lyrics language.
 */
public class LyricLanguagePreference extends TWPreference{
    public LyricLanguagePreference(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    @Override
    public final void setManager(TWPreferenceManager preferenceManager)
    {
        super.setManager(preferenceManager);
        // Runs after super.setManager, so getManager() reads the manager that was just attached.
        this.setSummary(this.getManager().getPreferenceTools()
                .getDefaultLanguageDesc(this.getContext().getString(StringResources.songs_native_lang)));
    }
}
