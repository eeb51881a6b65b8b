package com.pelvazo.common.twapi.task;

/**
 * Push settings of one device, as PushSettingsRequest sends them. Each event setting is 0 (left
 * out), positive (on) or negative (off).
 */
public final class PushSettings {

	public int comments;
	public int likes;
	public int fans;
	public int commentReplies;
	public int trending;
	public int generic;
	public int platform;
	public String deviceToken;
	public String locale;
}
