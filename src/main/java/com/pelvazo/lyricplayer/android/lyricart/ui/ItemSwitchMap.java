/*
 * Builds a table, indexed by AdapterStyles.Item ordinal, that gives each of five items a switch
 * case label from 1 to 5. Any ordinal not assigned stays 0.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

// maps AdapterStyles.Item ordinals to switch case labels
final class ItemSwitchMap
{
    /**
     * Sized to the enum's length, so every ordinal is a valid index.
     */
    static final int[] SWITCH_MAP = new int[AdapterStyles.Item.values().length];
    
    static 
    {
        // Each assignment has its own NoSuchFieldError guard. If one constant cannot be resolved
        // at run time, only that entry stays 0 and the rest are still filled.
        try
        {
            SWITCH_MAP[AdapterStyles.Item.TYPEFACE.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored)
        {

        }
        try
        {
            SWITCH_MAP[AdapterStyles.Item.IMAGE_BRIGHTNESS.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored)
        {

        }
        try
        {
            SWITCH_MAP[AdapterStyles.Item.FONT_SIZE.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored)
        {

        }
        try
        {
            SWITCH_MAP[AdapterStyles.Item.TEXT_COLOR.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored)
        {

        }
        try
        {
            SWITCH_MAP[AdapterStyles.Item.FILTER.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored)
        {

        }
    }
}
