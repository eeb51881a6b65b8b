/*
 * Holds a key and a value set at construction and readable only through getters.
 */
package com.pelvazo.common;

public final class Pair<K, V> {

	private K key;
	private V value;
	
	public Pair( K key, V value )
	{
		this.key = key;
		this.value = value;
	}
	
	public final K getKey() {
		return key;
	}

	public final V getValue() {
		return value;
	}

}
