package com.pelvazo.lyricplayer.android.views;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/** Text layout calculator for lyric lines. */
final class LyricTextLayout {

    /** The paint used by this layout (for its measuring functions). */
    private TextPaint paint = null;

    /** Contains the line strings. */
    private ArrayList<String> lines = new ArrayList<String>();

    /** The wrapping width. */
    private int wrapWidth = 0;

    /** The entire text. */
    private SpannableStringBuilder text = new SpannableStringBuilder();

    /** The indexes of the lines of the string within its layout. */
    private int[] lineIndices = new int[0];

    /** The start indexes of the lines of the string within its layout. */
    private int[] charStarts = new int[0];

    /** The end indexes of the lines of the string within its layout. */
    private int[] charEnds = new int[0];

    /** The header for the item. */
    private String header = "\n\n\n\n\n";

    /** Creates a new text layout with the given paint. */
    public LyricTextLayout(final TextPaint paintP) {
        super();
        // Copied so setBold and setTextSize do not alter the caller's paint.
        paint = new TextPaint(paintP);
        rebuildLayout();
    }

    /** @return The text to use for display. */
    public final SpannableStringBuilder getText() {
        return text;
    }

    /** @return The line index of the given line index. */
    public final int getLineIndex(final int index) {
        // Each index getter returns -1 for an index outside the current lines.
        int rv;
        if (index >= 0 && index < lineIndices.length) {
            rv = lineIndices[index];
        } else {
            rv = -1;
        }
        return rv;
    }

    /** @return The char index start of the given line index. */
    public final int getCharStart(final int index) {
        int rv;
        if (index >= 0 && index < charStarts.length) {
            rv = charStarts[index];
        } else {
            rv = -1;
        }
        return rv;
    }

    /** @return The char index end of the given line index. */
    public final int getCharEnd(final int index) {
        int rv;
        if (index >= 0 && index < charEnds.length) {
            rv = charEnds[index];
        } else {
            rv = -1;
        }
        return rv;
    }

    /** Sets the lines to use for text display. */
    public final void setLines(final List<? extends Object> linesP) {
        // A null list leaves no lines; elements are stored as their toString values.
        lines = new ArrayList<String>();
        if (linesP != null) {
            for (Object line : linesP) {
                lines.add(line.toString());
            }
        }
        rebuildLayout();
    }

    /** Specifies the desired width to wrap the text within. */
    public final void setWidth(final int width) {
        int desiredWrapWidth = width;
        // Negative widths count as 0, and the layout is rebuilt only when the width changes.
        if (desiredWrapWidth < 0) {
            desiredWrapWidth = 0;
        }
        if (desiredWrapWidth != wrapWidth) {
            wrapWidth = desiredWrapWidth;
            rebuildLayout();
        }
    }

    /** Sets the expected header text. */
    public final void setHeader(final String headerP) {
        header = headerP;
        rebuildLayout();
    }

    /**
     * Reconstructs the layout.
     */
    private void rebuildLayout() {
        lineIndices = new int[lines.size()];
        charStarts = new int[lines.size()];
        charEnds = new int[lines.size()];
        // The same builder is cleared and refilled, so a reference obtained from getText sees the
        // new content.
        text.clear();
        text.clearSpans();
        // Without a wrap width the text stays empty and every index is 0.
        if (wrapWidth <= 0) {
            for (int i = 0; i < lines.size(); ++i) {
                lineIndices[i] = 0;
                charStarts[i] = 0;
                charEnds[i] = 0;
            }
        } else {
            text.append(header);
            // Starts at the number of line breaks in the header.
            int currentLineIndex = 0;
            for (int c = 0; c < header.length(); ++c) {
                if (header.charAt(c) == '\n') {
                    ++currentLineIndex;
                }
            }
            for (int i = 0; i < lines.size(); ++i) {
                final String line = lines.get(i);
                boolean plusTwo = true;
                lineIndices[i] = currentLineIndex;
                charStarts[i] = text.length();
                // check whether the line fits within the wrap width
                if (Math.round(paint.measureText(line)) <= wrapWidth) {
                    text.append(line+"\n");
                } else {
                    plusTwo = false;
                    int charsToShow = 0;
                    final String display = line.substring(0, paint.breakText(line, true,
                        wrapWidth, null));
                    // Breaks at the last space that fits; with no space the fitting prefix is used
                    // as is.
                    final int lastSpaceIndex = display.lastIndexOf(" ");
                    if (lastSpaceIndex < 0) {
                        charsToShow = display.length();
                    } else {
                        charsToShow = lastSpaceIndex;
                    }
                    final String lineShowFirst = line.substring(0, charsToShow);
                    text.append(lineShowFirst+"\n");
                    // Measures how much of the rest fits on a second line; anything beyond that is
                    // dropped.
                    final int maxBreakWidth = paint.breakText(line, charsToShow, line.length(), true,
                        wrapWidth, null);
                    String lineShowNext = "";
                    if (maxBreakWidth > 0) {
                        lineShowNext = line.substring(lastSpaceIndex < 0 ? charsToShow : charsToShow + 1,
                            charsToShow + maxBreakWidth);
                    }
                    /* Indicate we've ellipsized if we can; require at least 3 chars to show. */
                    if (charsToShow + maxBreakWidth < line.length() && lineShowNext.length() >= 3) {
                        // The last three characters give way to "..."; e.g. "abcdefgh" shows as
                        // "abcde...".
                        text.append(lineShowNext.substring(0, lineShowNext.length() - 3)+"...\n");
                    } else {
                        text.append(lineShowNext+"\n");
                    }
                }
                // there's always a blank line between each entry
                text.append("\n");
                // The end index points at the newline of the blank separator line.
                charEnds[i] = text.length() - 1;
                // An entry takes two lines (text and blank), or three when wrapped.
                if (plusTwo) {
                    currentLineIndex += 2;
                } else {
                    currentLineIndex += 3;
                }
            }
            // show that we're at the end
            text.append("\n\n\n");
        }
    }

    /** Sets whether the text is bold. */
    public final void setBold(final boolean isBold) {
        // Font changes take effect at the next rebuild; the current text is not re-measured.
        paint.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** Sets the text size. */
    public final void setTextSize(final float size) {
        paint.setTextSize(size);
    }

}
