/*
 * One named group from an experiment file, with its weight, which stays 0 until GroupTextListener
 * sets it from the element's text.
 */
package com.pelvazo.lyricplayer.android.test;

final class ExperimentGroup {
	
	public ExperimentGroup(String name) {
		this.name = name;
	}
	
	private String name;
	
	private float weight;
	
	public final void setWeight(float weight) {
		this.weight = weight;
	}
	
	public final String getName() {
		return name;
	}
	
	public final float getWeight() {
		return weight;
	}
	
}
