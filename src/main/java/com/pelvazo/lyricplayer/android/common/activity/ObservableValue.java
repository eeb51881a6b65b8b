/*
 * Holds a Serializable value that can be saved to and restored from a Bundle under a key the
 * caller chooses. updateValue notifies the registered ValueListeners when the value changes, while
 * setValue replaces it without notifying anyone.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public final class ObservableValue<T extends Serializable> {
	
	public ObservableValue(Bundle savedInstanceState, String key){
		if(savedInstanceState != null){
			this.value = (T)savedInstanceState.getSerializable(key);
		}
		listeners = new ArrayList<ValueListener<T>>();
	}
	
	public final void saveState(Bundle outState, String key){
		outState.putSerializable(key,this.value);
	}
		
	public final void setValue(T value){
		this.value = value;
	}
	
	public final T getValue(){
		return value;
	}
	
	public final boolean updateValue(T value){
		boolean valueChanged = false;
		// Change is judged with equals and handles null: null to "a" and "a" to null both count,
		// but "a" to "a" and null to null do not.
		if(value != null ? (this.value != null ?  !this.value.equals(value)  : true) : (this.value != null)){
			this.value = value;
			
			for(ValueListener<T> listener : listeners){
				// Listeners run in registration order, after the new value is stored.
				listener.onValueChanged(this.value);
			}
			
			valueChanged = true;
		}
		
		return valueChanged;
	}
	
	public final void addListener(ValueListener<T> valueListener){
		
		for(ValueListener<T> listener : listeners){
			// Duplicates are found by identity, not by equals.
			if(listener == valueListener){
				return;
			}
		}
		
		listeners.add(valueListener);
	}
	
	public final void removeListener(ValueListener<T> valueListener){
		listeners.remove(valueListener);
	}
	
	private T value;
	
	private ArrayList<ValueListener<T>> listeners;
}
