package com.pelvazo.common.view;

import android.view.animation.Animation;

/**
 * Ends the fade-in of a remote image: the finished animation is cleared, so the next image fades
 * in again.
 */
final class FadeInListener implements Animation.AnimationListener {
	private final AbsRemoteImageView3 view;

	FadeInListener(AbsRemoteImageView3 view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (view.getAnimation() == animation) {
			view.clearAnimation();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
