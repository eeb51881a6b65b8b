/*
 * Base for clickable spans that keep ClickableSpan's link styling except the underline.
 */
package com.pelvazo.common.util.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies link colour and underline first, and the next line turns the
        // underline back off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
