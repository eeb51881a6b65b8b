/*
 * Gives each menu resource a named int constant; the nine values run one apart from 2131755008 to
 * 2131755016, so each id is distinct.
 */
package com.pelvazo.lyricplayer.resources;

/**
 * Static class representing the various menu ids.
 */
public final class MenuIds {

    public static final int common_menu = 2131755008;
    
    public static final int community_menu = 2131755009;
    
    public static final int crop = 2131755010;
    
	public static final int dashboard2_menu = 2131755011;
	
	public static final int debug_menu = 2131755012;
	
	public static final int music_menu = 2131755013;
	
	public static final int now_playing_menu = 2131755014;
	
	public static final int post_menu = 2131755015;
	
	public static final int profile_menu = 2131755016;
	
}
