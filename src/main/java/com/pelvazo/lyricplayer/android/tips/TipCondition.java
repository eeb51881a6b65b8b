/*
 * Base for a rule that gates a tip: evaluate decides if the tip may show, and recordShown stores
 * state after it is shown. It is Serializable because Tip, which holds conditions, is passed
 * through a Bundle.
 */
package com.pelvazo.lyricplayer.android.tips;

import android.content.Context;

import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.io.Serializable;

public abstract class TipCondition  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String key;
	
	/** 
	 * @return true, if you should show this tip, false otherwise.
	 */
	public abstract boolean evaluate(Context context, PreferenceTools prefTools, Tip tip);
	
	public abstract void recordShown(Context context, PreferenceTools prefTools, Tip tip);
	
	public TipCondition(final String keyname) {
		key = keyname;
	}
	
}
