/*
 * Names nine int values that run without gaps from 2131492864 to 2131492872. Only
 * max_comment_length is a blank final set in the static block, so it alone is read at run time
 * rather than inlined into callers.
 */
package com.pelvazo.lyricplayer.resources;

public final class Integers
{
	public final static int abs__max_action_buttons = 2131492864;
    public static final int max_comment_length;
	public final static int grid_rows = 2131492866;
	public final static int menu_priority_higher = 2131492867;
	public final static int menu_priority_high = 2131492868;
	public final static int menu_priority_default = 2131492869;
	public final static int menu_priority_low = 2131492870;
	public final static int menu_priority_lowest = 2131492871;
	public final static int lyricart_style_item_typeface_colcount = 2131492872;

	static {
		max_comment_length = 2131492865;
	}
}
