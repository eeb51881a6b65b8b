/*
 * Picks one scale factor for the dashboard's text so the widest labels and numbers fit across the
 * shorter screen side, then applies the scaled sizes to views. The constructor loads base font
 * sizes and pixel paddings from dimension resources for every FontDesc and SizeDesc constant.
 * calculate() measures string resources and digit strings with a single shared TextPaint, feeding
 * fixed padding and scalable text widths to computeScale. It then clamps the result and fills
 * scaledFontSizes. applyScaling() walks a view tree and sets those sizes on TextViews tagged with
 * a FontDesc name, so calculate() must run before it.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.HashMap;
import com.pelvazo.lyricplayer.resources.Dimens;

public final class DashboardDrawingParams {
    /**
     * Base sizes are in pixels from getDimension and are never changed; scaledFontSizes stays
     * empty until calculate() calls scaleFonts().
     */
    public HashMap<DashboardDrawingParams.FontDesc, Float> fontSizes, scaledFontSizes;
    public HashMap<DashboardDrawingParams.SizeDesc, Integer> sizes;
    /**
     * Stays 1.0 until calculate() stores the clamped factor.
     */
    public float scale;
    
    private final Context context;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    /**
     * A single paint is reused for every measurement, so each width depends on whichever applyFont
     * call came last.
     */
    private TextPaint paint;
    /**
     * Taking the shorter side makes the fit hold in both orientations.
     */
    private int minScreenSide;
    /**
     * These extra pixels are added to every measured text width.
     */
    private int textPadding;
    private final boolean tablet;
    
    public DashboardDrawingParams(Context context, boolean tablet) {
        this.context = context;
        this.tablet = tablet;
        this.resources = this.context.getResources();
        this.displayMetrics = this.resources.getDisplayMetrics();
        this.fontSizes = new HashMap<DashboardDrawingParams.FontDesc, Float>();
        this.sizes = new HashMap<DashboardDrawingParams.SizeDesc, Integer>();
        this.scaledFontSizes = new HashMap<DashboardDrawingParams.FontDesc, Float>();
        this.scale = 1.0f;
        this.minScreenSide = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
        this.textPadding = 3;
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        
        // Every constant gets an entry here, so the later get calls for fonts and sizes never
        // return null.
        for (DashboardDrawingParams.FontDesc fd : DashboardDrawingParams.FontDesc.values()) {
            this.fontSizes.put(fd, this.resources.getDimension(fd.sizeResId));
        }
 
        for (DashboardDrawingParams.SizeDesc sz : DashboardDrawingParams.SizeDesc.values()) {
            this.sizes.put(sz, this.resources.getDimensionPixelSize(sz.resId));
        }
    }
    
    /**
     * The scale is computed from widths at base sizes, so the fonts must hold their base sizes
     * (via applyFont) while measuring, not their scaled ones.
     */
    public final void calculate() {
        int[] stringVals;
        int i;
        // Each column has a fixed pixel part from paddings and a scaling part equal to its widest
        // text; only the scaling part shrinks or grows with the factor.
        int leftColWidthScaling = 0, leftColWidthFixed = 
                this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING_LEFTCOL_LEFT) + this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING_LEFTCOL_RIGHT);
        int rightColWidthScaling = 0, rightColWidthFixed = 
                this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING_CELL), rightColWidthHard = 
                this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING_CELL) + this.sizes.get(DashboardDrawingParams.SizeDesc.NOW_PLAYING_INDICATOR_WIDTH);
        int centerColWidthScaling = 0, centerColWidthFixed;
        // The tab row reserves six paddings that do not scale.
        int tabsFull = this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING) * 6, tabWidth = 0;
        int newsCellHeight = 0;
        float ls, cs, ts;
        
        // The tab labels are measured in the thin font on tablets and the main font on phones.
        this.applyFont(this.tablet ? DashboardDrawingParams.FontDesc.THIN : DashboardDrawingParams.FontDesc.MAIN);
        stringVals = new int[] { StringResources.library, StringResources.profile, StringResources.radio };
        for (i=0; i<stringVals.length; ++i) {
            int width = measureResourceWidth(stringVals[i]);
            if (width > leftColWidthScaling) leftColWidthScaling = width;
        }
        new StringBuilder("DashboardDrawingParams::calculateScale: left.col.w.scaling=").append(leftColWidthScaling)
                .append(" left.col.w.fixed=").append(leftColWidthFixed);

        // There are six cell back paddings, plus six cell paddings on tablets.
        centerColWidthFixed = 
                leftColWidthFixed + this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING_CELL_BACK) * 6;

        if (tablet) {
            centerColWidthFixed += this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING_CELL) * 6;
        }

        if (!tablet) {
            this.applyFont(DashboardDrawingParams.FontDesc.NEWS);
            // One news line is the ascent plus the descent of the news font; two lines form a
            // square cell, so the height also serves as the column's scaling width.
            newsCellHeight = (int) Math.ceil(Math.abs(paint.ascent()) + Math.abs(paint.descent()));
            newsCellHeight *= 2;
            rightColWidthScaling = newsCellHeight;
            rightColWidthFixed += this.sizes.get(DashboardDrawingParams.SizeDesc.PADDING_NEWS) * 2;
        } else {
            this.applyFont(DashboardDrawingParams.FontDesc.THIN);
            stringVals = new int[] {  StringResources.notifications };
            for (i=0; i<stringVals.length; ++i) {
                int width = measureResourceWidth(stringVals[i]);
                if (width > rightColWidthScaling) rightColWidthScaling = width;
            }
            this.applyFont(DashboardDrawingParams.FontDesc.THICK_TABLET);
            // The string "000" stands in for a counter of up to three digits in the thick tablet
            // font.
            int width = measureTextWidth("000");
            if (width > rightColWidthScaling) rightColWidthScaling = width;
        }
        new StringBuilder("DashboardDrawingParams::calculateScale: right.col.w.scaling=").append(rightColWidthScaling)
                .append(" right.col.w.fixed=").append(rightColWidthFixed).append(" right.col.w.hard=").append(rightColWidthHard);

        this.applyFont(DashboardDrawingParams.FontDesc.THIN);
        stringVals = new int[] { StringResources.songs, StringResources.albums, StringResources.artists, StringResources.shares, StringResources.fans, StringResources.muses, StringResources.dashboard2_info_radiofavorites };
        for (i=0; i<stringVals.length; ++i) {
            int width = measureResourceWidth(stringVals[i]);
            if (width > centerColWidthScaling) centerColWidthScaling = width;
        }

        this.applyFont(this.tablet ? DashboardDrawingParams.FontDesc.THICK_TABLET : DashboardDrawingParams.FontDesc.THICK);
        // The string "00000" reserves room for a five-digit count when it is wider than every
        // label.
        int width = measureTextWidth("00000");
        if (width>centerColWidthScaling) centerColWidthScaling = width;

        if (this.tablet) {
            // On tablets, five times the widest column text must fit beside the fixed center and
            // right paddings.
            ts = computeScale(centerColWidthFixed + rightColWidthFixed,
                    Math.max(Math.max(leftColWidthScaling, centerColWidthScaling), rightColWidthScaling)*5);
        } else {
            ls = 3;
            cs = 3;
            // On phones the center text counts three times, and the stricter of two layouts wins:
            // one with the news column's padding, the other with the now-playing indicator in
            // place of news text.
            ts = computeScale(rightColWidthFixed + centerColWidthFixed, rightColWidthScaling + centerColWidthScaling*ls+leftColWidthScaling);
            float ts2 = computeScale(centerColWidthFixed + rightColWidthHard, leftColWidthScaling + centerColWidthScaling*cs);
            ts = Math.min(ts, ts2);
        }

        this.applyFont(DashboardDrawingParams.FontDesc.TABS);
        stringVals = new int[] { StringResources.feed, StringResources.popular, StringResources.photo_stream };
        for (i=0; i<stringVals.length; ++i) {
            int tabTextWidth = measureResourceWidth(stringVals[i]);
            if (tabTextWidth > tabWidth) tabWidth = tabTextWidth;
        }
        // Only the descent is scaled by 1.5 here; three tab widths plus three such heights must
        // fit within the six tab paddings.
        int tabHeight = (int) Math.ceil(Math.abs(paint.ascent()) + Math.abs(paint.descent()) * 1.5f);
        ts = Math.min(ts, computeScale(tabsFull, tabWidth * 3 + tabHeight * 3));
        // The factor is clamped to 0.4–1.5; for example, a computed 1.76 becomes 1.5 and 0.3
        // becomes 0.4.
        this.scale = Math.min(Math.max(0.4f, ts), 1.5f);
        this.scaleFonts();
        
        for (DashboardDrawingParams.FontDesc fd : DashboardDrawingParams.FontDesc.values()) {
            new StringBuilder("DashboardDrawingParams::calculate: base font[").append(fd).append("].sz=")
                    .append(this.fontSizes.get(fd));
        }
        new StringBuilder("DashboardDrawingParams::calculate: scale=").append(this.scale);
        for (DashboardDrawingParams.FontDesc fd : DashboardDrawingParams.FontDesc.values()) {
            new StringBuilder("DashboardDrawingParams::calculate: font[").append(fd).append("].sz=")
                    .append(this.scaledFontSizes.get(fd));
        }
    }
    
    private void scaleFonts() {
        for (DashboardDrawingParams.FontDesc fd : DashboardDrawingParams.FontDesc.values()) {
            // Sizes are rounded to whole pixels; for example, 14.0 × 0.88 = 12.32 gives 12.
            this.scaledFontSizes.put(fd, (float)Math.round(this.fontSizes.get(fd) * this.scale));
        }
    }
    
    private int measureTextWidth(String text) {
        // The measured width is rounded up, then the padding is added; for example, 41.2 becomes
        // 42 + 3 = 45.
        int ret = (int) Math.ceil(paint.measureText(text)) + textPadding;
        return ret;
    }
    
    private int measureResourceWidth(int resourceId) {
        String text = resources.getString(resourceId);
        return measureTextWidth(text);
    }
    
    private void applyFont(DashboardDrawingParams.FontDesc fontDesc) {
        // A non-bold constant passes style 0 (normal), and the size is the unscaled base size.
        this.paint.setTypeface(Typeface.create(fontDesc.typeface, fontDesc.bold ? Typeface.BOLD : 0));
        this.paint.setTextSize(this.fontSizes.get(fontDesc));
    }
    
    // Factor that fits scalingSize into what fixedSize leaves of the shorter screen side;
    // 1 when the total already lies within 32px below that side.
    private float computeScale(float fixedSize, float scalingSize) {
        float scale;
        
        // When the scalable text is at most 1px, or the fixed part alone already fills the side,
        // no scaling is attempted.
        if (scalingSize <= 1.0f || this.minScreenSide < fixedSize + 1.0f) scale = 1.0f;
        else {
            float newWidth = fixedSize + scalingSize;
            scale = (float) this.minScreenSide - fixedSize;
            scale /= scalingSize;
            // For example, with a side of 1080 and a fixed part of 200: scalable 1000 gives a
            // total of 1200, so 880/1000 = 0.88; scalable 850 gives 1050, inside 1048–1080, so the
            // scale is 1; scalable 500 gives 700, so the scale is 1.76, which grows the text.
            if (!(newWidth > this.minScreenSide || newWidth < this.minScreenSide - 32)) {
                scale = 1.0f;
            }
        }
        return scale;
    }

    /**
     * Returns true if at least one TextView in the tree was resized; calculate() must have filled
     * scaledFontSizes first, because a missing entry would unbox null.
     */
    public final boolean applyScaling(View v) {
        boolean did = this.applyScalingToView(v);
        return did;
    }
    
    private boolean applyScalingToView(View parent) {
        boolean did = false;
        
        // Groups are searched depth-first, and every child is visited even after a match, so the
        // whole tree is resized.
        if (parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            int children = parentViewGroup.getChildCount();

            for (int i=0; i<children; ++i) {
                View child = parentViewGroup.getChildAt(i);
                if (this.applyScalingToView(child)) {
                    did = true;
                }
            }
        } else if (parent instanceof TextView) {
            TextView childText = (TextView)parent;
            Object tagSrc = childText.getTag();
            // Only a String tag that exactly equals a FontDesc constant name, such as "THIN",
            // selects a size; any other tag leaves the view untouched.
            if (tagSrc instanceof String) {
                String tag = (String) tagSrc;
                DashboardDrawingParams.FontDesc sizeDesc = null;
                for (DashboardDrawingParams.FontDesc desc : DashboardDrawingParams.FontDesc.values()) {
                    if (desc.name().equals(tag)) {
                        sizeDesc = desc;
                        break;
                    }
                }
                
                if (sizeDesc != null) {
                    childText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scaledFontSizes.get(sizeDesc));
                    did = true;
                }
            }
        }
        
        return did;
    }

/**
 * Each font role pairs a typeface family and a bold flag with the dimension resource that holds
 * its base size; the constant names double as the view tags that applyScalingToView matches.
 */
enum FontDesc {
    MAIN("sans-serif-light", false, Dimens.dashboard2_fontsize_main),
    THIN("sans-serif-light", false, Dimens.dashboard2_fontsize_thin),
    TABS("sans-serif", false, Dimens.dashboard2_fontsize_tabs),
    THICK("sans-serif", true, Dimens.dashboard2_fontsize_thin),
    THICK_TABLET("sans-serif-light", false, Dimens.dashboard2_fontsize_thick_tablet),
    NEWS("sans-serif", true, Dimens.dashboard2_fontsize_news);

    public final String typeface;
    public final boolean bold;
    public final int sizeResId;

    FontDesc(String typeface, boolean bold, int sizeResId) {
        this.typeface = typeface;
        this.bold = bold;
        this.sizeResId = sizeResId;
    }
}

/**
 * Padding and width roles, each read in pixels from the given dimension resource, make up the
 * fixed, unscaled parts of the layout sums.
 */
enum SizeDesc {
    PADDING(Dimens.dashboard2_padding),
    PADDING_BTN(Dimens.dashboard2_padding_btn),
    PADDING_CELL(Dimens.dashboard2_info_cell_padding),
    PADDING_LEFTCOL_LEFT(Dimens.dashboard2_info_leftcol_padding_left),
    PADDING_LEFTCOL_RIGHT(Dimens.dashboard2_info_leftcol_padding_right),
    PADDING_CELL_BACK(Dimens.dashboard2_info_cell_back_padding),
    PADDING_NEWS(Dimens.dashboard2_info_news_padding),
    NOW_PLAYING_INDICATOR_WIDTH(Dimens.playing_indic_natural_width);

    public final int resId;
    SizeDesc(int resId) {
        this.resId = resId;
    }
}
}
