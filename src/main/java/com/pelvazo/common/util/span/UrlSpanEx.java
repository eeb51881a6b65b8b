/*
 * URLSpan whose click goes to LinkHandler.openUrl, plus a helper that re-creates every URLSpan in
 * a TextView as a non-underlined span.
 */
package com.pelvazo.common.util.span;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.LinkHandler;
import com.pelvazo.common.util.URLSpanNoUnderline;

public class UrlSpanEx extends URLSpan {
    public UrlSpanEx(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        LinkHandler.openUrl(widget, getURL());
    }

    /**
     * Goes through the content of a TextView, and makes all the URLSpan sub spans non-underlined.
     * @param v TextView
     */
    public static void disableUnderlines(TextView v) {
        if (v != null) {
            CharSequence cs = v.getText();

            if (cs instanceof Spannable) {
                Spannable sb = (Spannable) cs;

                // getSpans also matches subclasses, so UrlSpanEx spans are swapped out too. Each
                // span is removed and a URLSpanNoUnderline with the same URL is set over the same
                // start and end, with flags 0.
                for (URLSpan link : sb.getSpans(0, sb.length(), URLSpan.class)) {
                    int s = sb.getSpanStart(link);
                    int e = sb.getSpanEnd(link);

                    sb.removeSpan(link);

                    sb.setSpan(new URLSpanNoUnderline(link.getURL()), s, e, 0);
                }

                // Setting the text again makes the view show the replaced spans.
                v.setText(sb);
            }
        }
    }
}
