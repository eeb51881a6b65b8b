/*
 * Wraps a single int as a StatePayload; equals compares that int, and toString prints it.
 */
package com.pelvazo.lyricplayer.android.common;

public final class IntValue extends StatePayload
{
    public IntValue(int value)
    {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof IntValue)
        {
            result = value == ((IntValue)obj).value;
        }
        return result;
    }

    public final int getValue()
    {
        return value;
    }

    @Override
    public final String toString()
    {
        return String.valueOf(value);
    }

    private int value = 0;
}
