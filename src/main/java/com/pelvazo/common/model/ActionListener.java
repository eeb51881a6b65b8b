/*
 * A callback with no arguments or result, run through onAction.
 */
package com.pelvazo.common.model;

public interface ActionListener {
    public void onAction();
}
