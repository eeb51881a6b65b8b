// Stand-in for com.android.gallery3d.app.CropImage (the AOSP Gallery3D crop screen bundled with the app, not to be had): the same
// crop as com.android.camera.CropImage (same extras and result), with the Gallery3D hooks: f() sets the layout, g() saves and
// finishes. The picture view is laid over the layout.
package com.android.gallery3d.app;

import android.view.View;

public abstract class CropImage extends com.android.camera.CropImage {

	/** Sets the layout. */
	protected abstract void f();

	@Override
	protected final void a() {
		f();
	}

	@Override
	protected final int b() {
		return View.NO_ID;
	}

	/** Crops the picture, writes or returns it with RESULT_OK, and finishes. */
	protected void g() {
		c();
	}
}
