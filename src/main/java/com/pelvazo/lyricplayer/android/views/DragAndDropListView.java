/*
 * List that lets rows be dragged by a handle, drawing a highlight band where the row will drop.
 * The highlight drawable comes from a theme attribute read at construction, with a fallback, and
 * is only loaded while the view is attached to a window. The drag view is kept 30 px from the left
 * edge, so it follows the finger only vertically.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.pelvazo.common.view.AbsDragAndDropListView;
import com.pelvazo.lyricplayer.resources.Attrs;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;

/**
 * ListView that allows users to drag and drop list items.
 */
public class DragAndDropListView extends AbsDragAndDropListView {
    
    private Drawable highlightDrawable = null;
    private int highlightRes;

    public DragAndDropListView(Context context, AttributeSet aSet) {
        super(context, aSet);
        
		
		// Reads the theme attribute; the fallback drawable is used when the theme doesn't define
		// it.
		int[] defaultFromAttr = new int[] { Attrs.bg_lyric_selected }; 
		TypedArray a = context.obtainStyledAttributes(defaultFromAttr);
		highlightRes = a.getResourceId(0, Drawable2.default_bg_lyric_selected);
		a.recycle();
		
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// The drawable is only loaded while attached, so drawDropIndicator draws nothing before
    	// attachment.
    	this.highlightDrawable = getResources().getDrawable(highlightRes);
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// Removes the drawable's callback so it no longer refers to this view.
    	highlightDrawable.setCallback(null);
    	highlightDrawable = null;
    }

    @Override
    protected final boolean canStartDrag(View item, int touchX) {
        View iv = item.findViewById(IdRes.img_handle);
        // A drag starts only on rows with a handle, and only when the touch is left of the
        // handle's right edge.
        return iv != null && touchX < iv.getRight();
    }

    @Override
    protected final void attachDragView(WindowManager.LayoutParams mWindowParams, View dragView) {
        mWindowParams.x = 30;
        dragView.setBackgroundResource(Drawable2.bg_drag_drop_list_item);
        dragView.setPadding(5, 5, 5, 5);
    }

    @Override
    protected final void positionDragView(WindowManager.LayoutParams mWindowParams, int x, int y) {
        super.positionDragView(mWindowParams, x, y);
        // Overrides the x set by the parent so the dragged row stays at 30 px and moves only up
        // and down.
        mWindowParams.x = 30;
    }

    @Override
    protected final void drawDropIndicator(Canvas canvas, int dropPos) {
    	if(highlightDrawable != null) {
	        // Draws a 20 px band centred on dropPos; for example, dropPos 200 covers 190 to 210.
	        highlightDrawable.setBounds(0, dropPos - 10, getWidth(), dropPos + 10);
	        highlightDrawable.draw(canvas);
    	}
    }

    
}
