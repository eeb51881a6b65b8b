/*
 * On click, removes the view's selected line when there is a selection and then calls the owner's
 * onRedo if an owner is set. With no selection the click has no effect.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

final class LineUiClickListener implements android.view.View.OnClickListener
{
    final ComposerView view;
    
    LineUiClickListener(ComposerView view)
    {
        this.view = view;
    }
    
    @Override
    public final void onClick(View clickedView)
    {
        new StringBuilder("ComposerView::showLineUi::onClick: l.c=").append(view.textLines.size()).append(" sel=").append(view.selectedIndex);
        if(view.hasSelection())
        {
            view.removeLine(view.selectedIndex);
            if(view.owner != null)
            {
                view.owner.onRedo();
            }
        }
    }
}
