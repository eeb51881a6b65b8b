package com.pelvazo.common.view;

/**
 * Supplies an integer position; AdapterFactory receives one when creating adapters.
 */
public interface PositionProvider
{
	public int getPosition();
}
