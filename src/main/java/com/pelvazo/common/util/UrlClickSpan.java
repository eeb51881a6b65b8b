/*
 * Clickable span drawn without an underline that passes its stored URL, along with the clicked
 * view, to LinkHandler.openUrl.
 */
package com.pelvazo.common.util;

import android.view.View;

import com.pelvazo.common.LinkHandler;
import com.pelvazo.common.util.span.NoUnderlineClickableSpan;

final class UrlClickSpan extends NoUnderlineClickableSpan {    
    private String mUrl;
    
    public UrlClickSpan(String url) {
        mUrl = url;
    }

    /**
     * Must be public.
     */
    public final void onClick(View widget) {
        LinkHandler.openUrl(widget, mUrl);
    }

}
