/*
 * Callback for a dragged list item that is dropped, with its start and end positions.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

public interface DragDropListener
{
	public abstract void onItemDrop(View view, int start, int end);
}
