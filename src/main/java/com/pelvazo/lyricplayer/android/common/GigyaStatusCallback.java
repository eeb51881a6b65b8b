package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.gigya.IdentityStore;

final class GigyaStatusCallback implements com.gigya.socialize.f {

	final LoginListener callback;
	final com.gigya.socialize.android.c session;

	GigyaStatusCallback(LoginListener callback, com.gigya.socialize.android.c session) {
		this.callback = callback;
		this.session = session;
	}

	@Override
	public final void a(com.gigya.socialize.e aRsp) {
		new StringBuilder("GigyaTool.loadStatus(): Dumping gigya log output: ").append(aRsp.d());
		String errMsg = null;
		try {
			if (aRsp.a() == 0) {
				callback.onLoggedIn(GigyaTool.readIdentities(aRsp,
						new IdentityStore()));
				return;
			}
			errMsg = aRsp.b();
		} catch (Exception e) {
			errMsg = e.getMessage();
		}

		callback.onError(aRsp.a(), errMsg, new Exception("Can not load Gigya status ["
				+ aRsp.a() + "] " + errMsg));
	}
}
