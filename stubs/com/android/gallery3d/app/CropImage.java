// Stand-in for com.android.gallery3d.app.CropImage (the AOSP Gallery3D crop screen bundled with the app, not to be had): the same
// crop as com.android.camera.CropImage (same extras, result and hooks). The picture view is laid over the layout.
package com.android.gallery3d.app;

import android.view.View;

public abstract class CropImage extends com.android.camera.CropImage {

	@Override
	protected final int getImageViewId() {
		return View.NO_ID;
	}
}
