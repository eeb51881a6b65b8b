/*
 * Payload holding a main int value and a secondary int. MediaPlayerWrapper builds PLAYING states
 * with value 1 and the buffering percent as the secondary, or with value 0.
 */
package com.pelvazo.lyricplayer.android.common;

public final class IntState extends StatePayload {
    private int secondary = 0;
    private int value = 0;

    public IntState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    protected final void setSecondary(int secondary) {
        this.secondary = secondary;
    }

    @Override
    public final boolean equals(Object to) {
        if (!(to instanceof IntState)) {
            return false;
        }
        IntState iState = (IntState) to;
        // Both ints must match, so (1, 40) and (1, 60) are not equal.
        if (this.value == iState.value && this.secondary == iState.secondary) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.value);
        sb.append(", ");
        sb.append(this.secondary);
        return sb.toString();
    }
}
