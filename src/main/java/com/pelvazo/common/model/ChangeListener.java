/*
 * A callback with no arguments or result, run through onChange.
 */
package com.pelvazo.common.model;

public interface ChangeListener {
    public void onChange();
}
