/*
 * Connects an ObservableValue to a ValueSetter. On binding, it pushes the source's value to the
 * setter if that differs from the binding's last value, then subscribes and pushes each later
 * change that differs. The last value can be saved to and restored from a Bundle.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.os.Bundle;

import java.io.Serializable;

public final class ValueBinding<T extends Serializable> implements ValueListener<T>{	
	
	
	public ValueBinding() {
		
	}
	
	public ValueBinding(Bundle savedInstanceState, String key){
		if(savedInstanceState != null){
			this.value = (T)savedInstanceState.getSerializable(key);
		}
	}
	
	public final void bind(ObservableValue<T> source, ValueSetter<T> target){
		// Starting from the source's own value means nothing is pushed at bind time.
		bindWithValue(source, source.getValue(), target);
	}
	
	public final void bindWithValue(ObservableValue<T> source, T initialValue, ValueSetter<T> target){
		this.value = initialValue;
		listener = target;
		this.source = source;
		
		T sourceValue = this.source.getValue();
		// Example: with a restored "b" and the source now at "c", the setter receives "c"; if the
		// source holds "b", nothing is sent.
		if(!isSameValue(sourceValue)){
            listener.set(sourceValue);
            this.value = sourceValue;
		}		
		
		// Call unbind before binding to another source; otherwise the earlier source keeps
		// notifying this binding.
		this.source.addListener(this);
		
	}
	
	public final void bindCurrent(ObservableValue<T> source, ValueSetter<T> target){
		bindWithValue(source, value, target);		
	}
	
	public final void unbind(){
		if(source != null){
			source.removeListener(this);
			source = null;
		}
		
		if(listener != null){
			listener = null;
		}
	}
	
	public final void saveState(Bundle outState, String key){
		outState.putSerializable(key,value);
	}
	
	private boolean isSameValue(Object sourceValue){
		boolean sameObject = false;
		
		if(sourceValue == null){
			sameObject = value == null;
		}
		else{
			sameObject = (value != null && value.equals(sourceValue));
		}
		
		return sameObject;
	}

	@Override
	public final void onValueChanged(T value) {
		
		// After unbind the setter is null, so late notifications are ignored.
		if(listener != null && !isSameValue(value)){
            listener.set(value);
            this.value = value;
		}
		
	}
	
	private T value;
	
	private ObservableValue<T> source;
	
	private ValueSetter<T> listener;

}
