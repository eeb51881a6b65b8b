/*
 * Three avatar sizes, each exposing its lowercase name through getName.
 */
package com.pelvazo.common.twapi;

public enum AvatarSize {
	
	SMALL("small"),
	MEDIUM("medium"),
	LARGE("large");

	private String name;
	
	AvatarSize(final String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
		
}
