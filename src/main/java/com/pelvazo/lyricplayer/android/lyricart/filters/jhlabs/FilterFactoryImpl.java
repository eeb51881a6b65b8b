/*
 * Maps each FilterType constant to a freshly constructed ImageFilter from this package, so every
 * call returns a new, unshared instance. A null type yields null.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterFactory;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;

public final class FilterFactoryImpl implements FilterFactory {
	
	public final ImageFilter createFilter(final FilterType type) {
		// Stays null when type is null or when it matches no case.
		ImageFilter result = null;
		
		if (type != null) {
			// Every constant now declared in FilterType has a case here, so only constants added
			// later without a matching case reach default. Those produce null, which callers must
			// handle.
			switch(type) {
			case ASIS:				result = (new AsIsFilter()); break;
			case GRAYSCALE:			result = (new GrayscaleFilter()); break;
			// DUMMY1 builds a VignetteFilter, whose constructor prepares its colour filter up
			// front.
			case DUMMY1:			result = (new VignetteFilter()); break;
			case SEPIA:				result = (new SepiaFilter()); break;
			case JHLABS_GRAY:  		result = (new JhGrayFilter()); break;
			case JHLABS_GRAYSCALE:  result = (new JhGrayscaleFilter()); break;
			case JHLABS_INVERT:  	result = (new JhInvertFilter()); break;
			case JHLABS_SOLARIZE:  	result = (new JhSolarizeFilter()); break;
			case JHLABS_GLOW:  		result = (new JhGlowFilter()); break;
			case JHLABS_WATER:  	result = (new JhWaterFilter()); break;
			case JHLABS_PINCH:  	result = (new JhPinchFilter()); break;
			case JHLABS_BOX_BLUR:  	result = (new JhBoxBlurFilter()); break;
			case JHLABS_POSTERIZE:  result = (new JhPosterizeFilter()); break;
			case JHLABS_SPHERE:  	result = (new JhSphereFilter()); break;
			case JHLABS_BLACK_WHITE:  result = (new JhBlackWhiteFilter()); break;
			case JHLABS_BLACK_WHITE_BLUR:  result = (new JhBlackWhiteBlurFilter()); break;
			case JHLABS_NOISE:  	result = (new JhNoiseFilter()); break;
			case JHLABS_SEPIA_NOISE:  result = (new JhSepiaNoiseFilter()); break;
			case JHLABS_POLARIZE:  	result = (new JhPolarizeFilter()); break;
			default:
				break;
			}
		}
		
		return (result);
	}
}
