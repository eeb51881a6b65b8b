/*
 * Final class that declares no fields or methods.
 */
package com.pelvazo.lyricplayer.resources;

public final class BaseResources
{
}
