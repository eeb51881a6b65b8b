package com.pelvazo.common.view;

/** Marker interface. */
public interface ListenerMarker
{
}
