/*
 * Moves a TextView's selection between the ClickableSpans in the visible part of its text on dpad
 * up, down, left and right, and scrolls only when no link can be picked. Touch handling selects a
 * link on press and clicks it on release. moveLinkSelection works out which lines are on screen
 * and picks the next candidate before or after the current selection. A shared zero-width marker
 * span records that focus arrived backwards, so selection then starts from the end of the text.
 * One instance is shared through getInstance.
 */
package com.pelvazo.common.util;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A {@link MovementMethod} which moves the selection to one of the {@link ClickableSpan}s 
 * in a {@link TextView}, when using dpad navigation.
 */
public final class SpanSelectionMovementMethod extends ScrollingMovementMethod {
    /**
     * Direction codes for moveLinkSelection: up and left pass MOVEMENT_UP, down and right pass
     * MOVEMENT_DOWN, and MOVEMENT_CLICK fires the link that the selection covers.
     */
    private static final int MOVEMENT_CLICK = 1;
    private static final int MOVEMENT_UP = 2;
    private static final int MOVEMENT_DOWN = 3;

    private static SpanSelectionMovementMethod sInstance;
    
    /**
     * Zero-width marker that onTakeFocus places when focus arrives backwards. As a NoCopySpan it
     * is not carried into copies of the text, and moveLinkSelection reads it to start from the
     * end.
     */
    private static Object sSelectionMarker = new NoCopySpan.Concrete();

    protected final boolean up(TextView widget, Spannable buffer) {
        // Scrolling is the fallback, used only when no link could be selected in this direction.
        return moveLinkSelection(MOVEMENT_UP, widget, buffer) ? true : super.up(widget, buffer);
    }

    protected final boolean down(TextView widget, Spannable buffer) {
        return moveLinkSelection(MOVEMENT_DOWN, widget, buffer) ? true : super.down(widget, buffer);
    }

    // left moves the selection like up
    protected final boolean left(TextView widget, Spannable buffer) {
        return moveLinkSelection(MOVEMENT_UP, widget, buffer) ? true
                : super.left(widget, buffer);
    }

    // right moves the selection like down
    protected final boolean right(TextView widget, Spannable buffer) {
        return moveLinkSelection(MOVEMENT_DOWN, widget, buffer) ? true : super
                .right(widget, buffer);
    }

    private boolean moveLinkSelection(int direction, TextView widget, Spannable buffer) {
        boolean result = false;

        Layout layout = widget.getLayout();

        // The visible window runs from the scroll offset down by the view height minus vertical
        // padding. It is turned into lines and then into the character offsets first and last.
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int areatop = widget.getScrollY();
        int areabot = areatop + widget.getHeight() - padding;

        int linetop = layout.getLineForVertical(areatop);
        int linebot = layout.getLineForVertical(areabot);

        int first = layout.getLineStart(linetop);
        int last = layout.getLineEnd(linebot);

        // Only links overlapping the visible lines are candidates, so the selection never jumps to
        // a link that is off screen.
        ClickableSpan[] candidates = buffer.getSpans(first, last, ClickableSpan.class);
        if (candidates.length > 0) {
            for (ClickableSpan cs : candidates) {
                new StringBuilder("CANDIDATE ").append(cs);
            }
        }
        int a = Selection.getSelectionStart(buffer);
        int b = Selection.getSelectionEnd(buffer);

        int selStart = Math.min(a, b);
        int selEnd = Math.max(a, b);

        // With no selection but the backward-focus marker present, the caret is treated as sitting
        // at the end of the text, so the next up press picks the last visible link.
        if (selStart < 0) {
            if (buffer.getSpanStart(sSelectionMarker) >= 0) {
                selEnd = selStart = buffer.length();
            }
        }

        // A selection outside the visible window is pushed past the matching edge (MAX_VALUE when
        // after it, -1 when before it), so the search restarts from that edge of the screen.
        if (selStart > last) {
            selEnd = selStart = Integer.MAX_VALUE;
        }
        if (selEnd < first) {
            selEnd = selStart = -1;
        }

        switch (direction) {
        case MOVEMENT_CLICK:
            // Clicks only when the selection covers exactly one link. An empty selection, or one
            // that spans several links, does nothing.
            if (selStart != selEnd) {
                ClickableSpan[] links = buffer.getSpans(selStart, selEnd, ClickableSpan.class);

                if (links.length == 1) {
                    for (ClickableSpan ls : links) {
                        new StringBuilder("LINK ").append(ls);
                    }
                    links[0].onClick(widget);
                }
            }
            break;

        case MOVEMENT_UP:
            {
            int bestStart = -1;
            int bestEnd = -1;

            for (int i = 0; i < candidates.length; i++) {
                int end = buffer.getSpanEnd(candidates[i]);

                // An empty selection accepts every candidate; otherwise the link that ends last
                // before selEnd wins. For example, links [5,10) and [20,25) with [20,25) selected
                // give end 10, and setSelection(10, 5) puts the caret on the link's start.
                if ((end < selEnd) || selEnd == selStart) {
                    if (end > bestEnd) {
                        bestStart = buffer.getSpanStart(candidates[i]);
                        bestEnd = end;
                    }
                }
            }

            if (bestStart >= 0) {
                Selection.setSelection(buffer, bestEnd, bestStart);
                result = true;
            }
            
            break;
            }

        case MOVEMENT_DOWN:
            {
            int bestStart = Integer.MAX_VALUE;
            int bestEnd = Integer.MAX_VALUE;

            for (int i = 0; i < candidates.length; i++) {
                // This mirrors the up case, but here end holds each link's start and bestStart its
                // end. The link that starts first after selStart wins: from [5,10), the link
                // [20,25) is chosen and selected from 20 to 25.
                int end = buffer.getSpanStart(candidates[i]);

                if ((end > selStart) || selEnd == selStart) {
                    if (end < bestEnd) {
                        bestStart = buffer.getSpanEnd(candidates[i]);
                        bestEnd = end;
                    }
                }
            }

            if (bestStart < Integer.MAX_VALUE) {
                Selection.setSelection(buffer, bestEnd, bestStart);
                result = true;
                break;
            }
            break;
            }

        default:
            break;
        }

        return result;
    }

    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // The touch point becomes layout coordinates by removing the padding and adding the
            // scroll, and is then turned into a character offset.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            // A press selects the touched link as feedback and a release clicks it; both consume
            // the event. A touch on no link clears the selection and returns false, while moves
            // and other actions fall through to the scrolling behaviour.
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer
                            .getSpanStart(links[0]), buffer
                            .getSpanEnd(links[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
                return false;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public final void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
        // Fresh text starts with no selection and no leftover backward-focus marker.
        text.removeSpan(sSelectionMarker);
    }

    public final void onTakeFocus(TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);

        // Backward focus sets the marker at offset 0 as SPAN_POINT_POINT. Forward focus removes
        // it, so an empty selection then lets the first down press take the first visible link.
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(sSelectionMarker, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(sSelectionMarker);
        }
    }
    
    /**
     * Get the Singleton.
     * @return the Instance
     */
    public static MovementMethod getInstance() {
        // Created on the first call and returned to every caller after that.
        if (sInstance == null) {
            sInstance = new SpanSelectionMovementMethod();
        }
        return sInstance;
    }
}
