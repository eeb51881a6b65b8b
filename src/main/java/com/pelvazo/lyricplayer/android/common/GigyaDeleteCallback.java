package com.pelvazo.lyricplayer.android.common;

final class GigyaDeleteCallback implements com.gigya.socialize.f {

	final UidListener<Boolean> callback;
	final com.gigya.socialize.android.c session;

	GigyaDeleteCallback(UidListener<Boolean> callback, com.gigya.socialize.android.c session) {
		this.callback = callback;
		this.session = session;
	}

	@Override
	public final void a(com.gigya.socialize.e aRsp) {
		new StringBuilder("GigyaTool.deleteAccount(): Dumping gigya log output: ").append(aRsp.d());
		String errMsg = null;
		try {
			if (aRsp.a() == 0) {
				callback.onUidSet();
				return;
			}
			errMsg = aRsp.b();
		} catch (Exception e) {
			errMsg = e.getMessage();
		}
		callback.onError(aRsp.a(), errMsg, new Exception("Can't delete user account ["
				+ aRsp.a() + "] " + errMsg));
	}
}
