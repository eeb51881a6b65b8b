package com.pelvazo.common.image;

import android.graphics.Rect;
import android.widget.ImageView.ScaleType;

public final class ImageScaling {
    /**
     * Sanitizes a requested scaleType value to only accept supported
     * scale types, otherwise returning {@code ScaleType#FIT_XY}.
     */
    public static ScaleType sanitizeScaleType(ScaleType scaleType) {
        // A null scaleType throws here. MATRIX and FIT_XY both come back as FIT_XY.
        switch(scaleType) {
            case CENTER_CROP:
            case CENTER_INSIDE:
            case CENTER:
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
                break;
            default:
                scaleType = ScaleType.FIT_XY;
                break;
        }
        
        return scaleType;
    }
    
    /**
     * Compute the correct source and destination rectangles for a given set of bitmap and 
     * destination dimensions.
     * 
     * @param bmpWidth is the width of the bitmap
     * @param bmpHeight is the height of the bitmap
     * @param maxWidth is the maximum width to fill within
     * @param maxHeight is the maximum height to fill within
     * @param scaleType is the scaling type to use 
     * @param SrcDst is the source rectangle (wrt bitmap) that is modified
     * @param Dst is the destination rectangle (wrt drawable) that is modified
     * @param useViewMaxLimits aligns the destination within the full maximum bounds
     */
    public static void computeScaledRects(int bmpWidth, int bmpHeight, int maxWidth, int maxHeight, ScaleType scaleType, Rect SrcDst, Rect Dst, boolean useViewMaxLimits) {
        // Default maps the whole bitmap onto the whole target, which is what FIT_XY, CENTER and
        // MATRIX keep.
        SrcDst.set(0, 0, bmpWidth, bmpHeight);
        Dst.set(0, 0, maxWidth, maxHeight);
        
        // Below 4 pixels on any side the full-to-full mapping above is kept.
        if(bmpWidth < 4 || bmpHeight < 4 || maxWidth < 4 || maxHeight < 4) {
            /* Sanity check */
            return;
        }
        
        switch(scaleType)
        {
            case CENTER_CROP:
            {
                float sx = (float)maxWidth/(float)bmpWidth;
                float sy = (float)maxHeight/(float)bmpHeight;
                
                // Crop the side that overflows. E.g. 200x100 into 100x100: sx 0.5, sy 1.0, so the
                // else branch keeps source columns 50 to 150.
                if(sx >= sy) {
                    float hClip = ((float)maxHeight/sx);                
                    float v = ((float)bmpHeight-hClip)/2.0f;
                    SrcDst.top = Math.round(v);
                    SrcDst.bottom = Math.round(hClip + v);
                } else {
                    float wClip = ((float)maxWidth/sy);
                    float h = ((float)bmpWidth-wClip)/2.0f;
                    SrcDst.left = Math.round(h);
                    SrcDst.right = Math.round(wClip + h);
                }
            }
            break;
            
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
            {
                // These scale up as well as down, so a small bitmap grows to fill the limiting
                // side.
                float sx = (float)maxWidth/(float)bmpWidth;
                float sy = (float)maxHeight/(float)bmpHeight;
                
                // Width limits: 200x100 into 100x100 gives sx 0.5, sy 1.0, so the target height
                // becomes 50.
                if(sx <= sy) {
                	Dst.bottom = Math.round(bmpHeight*sx);
                	
                	// Without the view limits the image stays at the top left; FIT_START always
                	// does, since no case moves it.
                	if(useViewMaxLimits && Dst.bottom != maxHeight) {
	                    switch(scaleType) {
	                    case CENTER_INSIDE:
	                    case FIT_CENTER:
	                    	/* Center */
	                        Dst.top = (maxHeight-Dst.bottom)/2;
	                        Dst.bottom += Dst.top;
	                        break;

	                    case FIT_END:
	                    	/* Bottom aligned instead */
	                    	Dst.top = maxHeight - Dst.bottom;
	                    	Dst.bottom = maxHeight;
	                    	break;
	                    }
                	}
                } else {
                	// Height limits here; the target width is scaled and aligned the same way as
                	// the height above.
                	Dst.right = Math.round(bmpWidth*sy);
                	
                	if(useViewMaxLimits && Dst.right != maxWidth) {
	                    switch(scaleType) {
	                    case CENTER_INSIDE:
	                    case FIT_CENTER:
	                    	/* Center */
	                        Dst.left = (maxWidth-Dst.right)/2;
	                        Dst.right += Dst.left;
	                        break;
	
	                    case FIT_END:
	                    	/* Right aligned instead */	                	
	                    	Dst.left = maxWidth - Dst.right;
	                    	Dst.right = maxWidth;
	                    	break;
	                    }
                	}
                }
            }
            break;
        }
    }
}
