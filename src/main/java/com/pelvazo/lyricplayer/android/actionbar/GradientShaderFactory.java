/*
 * Builds the shader for the action bar's background each time its drawable is resized, a radial
 * gradient whose centre lies above the top edge.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
	
	final ActionBarHelper owner;
	
	final int secondaryColor;
	
	final int primaryColor;
	
	GradientShaderFactory(ActionBarHelper owner, int secondaryColor, int primaryColor) {
		this.owner = owner;
		this.secondaryColor = secondaryColor;
		this.primaryColor = primaryColor;
	}
	
	@Override
	public final Shader resize(int width, int height) {
		// radial gradient centered above the top edge
		float mult = 0.5f;
		// Half the width, at least 1 so the gradient radius stays positive. For a width of 720
		// this gives radius 360, cx 360 and cy -144.
		int radius = Math.max(1, Math.round(width * mult));
		int cx = width/2;
		int cy = (int)(-radius * 0.4);

		Shader shader = new RadialGradient(cx, cy, radius,
			this.secondaryColor, this.primaryColor, Shader.TileMode.CLAMP);
		return shader;
	}
}
