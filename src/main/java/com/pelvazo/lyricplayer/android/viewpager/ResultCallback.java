package com.pelvazo.lyricplayer.android.viewpager;

import android.os.Bundle;

/**
 * A fragment that takes the result of a fragment it showed for a result. The navigator calls it
 * once the shown fragment has gone back.
 */
public interface ResultCallback {

	void onResult(int requestCode, int resultCode, Bundle data);
}
