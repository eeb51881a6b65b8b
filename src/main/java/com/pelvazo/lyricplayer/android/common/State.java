/*
 * Value object pairing a state type with optional payload data. MediaPlayerWrapper builds a new
 * one for each transition and hands the old and new states to listeners. toString prints the type
 * name with the payload in brackets.
 */
package com.pelvazo.lyricplayer.android.common;

/**
 * type is one of the four constants below. data is optional extra detail such as an IntValue or
 * IntState.
 */
public final class State<T extends StatePayload> implements Cloneable {
    public static final int LOADING = 1;
    public static final int PAUSED = 3;
    public static final int PLAYING = 2;
    public static final int STOPPED = 0;
    private T data = null;
    private int type = 0;

    public State(int type) {
        this.type = type;
    }

    public State(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public final int getType() {
        return this.type;
    }

    public final T getData() {
        return this.data;
    }

    @Override
    public final boolean equals(Object to) {
        if (!(to instanceof State)) {
            return false;
        }
        State<?> state = (State) to;
        // A null data on this side matches any payload; otherwise the payloads must be equal. So
        // PLAYING with no data equals PLAYING with IntState(1), while the reverse comparison is
        // false.
        if (this.type == state.type && (this.data == null || this.data.equals(state.data))) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        String typeStr;
        switch (this.type) {
            case 0:
                typeStr = "STOPPED";
                break;
            case 1:
                typeStr = "LOADING";
                break;
            case 2:
                typeStr = "PLAYING";
                break;
            case 3:
                typeStr = "PAUSED";
                break;
            default:
                typeStr = "UNKNOWN";
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(typeStr);
        sb.append(" [");
        sb.append(this.data);
        sb.append("]");
        return sb.toString();
    }
}
