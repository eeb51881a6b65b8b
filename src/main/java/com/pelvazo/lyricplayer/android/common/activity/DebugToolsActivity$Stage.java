package com.pelvazo.lyricplayer.android.common.activity;

enum DebugToolsActivity$Stage {
	DEV("devapi"), BETA("betaapi"), PROD("api");

	private String hostPrefix;

	private DebugToolsActivity$Stage(String host) {
		hostPrefix = host;
	}

	public final String getHostPrefix() {
		return hostPrefix;
	}
}
