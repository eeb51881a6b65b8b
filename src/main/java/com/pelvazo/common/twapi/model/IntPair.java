/*
 * Mutable holder for two independent ints that both start at zero and are read and written only
 * through their getters and setters.
 */
package com.pelvazo.common.twapi.model;

public final class IntPair {
    private int first;
    private int second;

    public final void setFirst(int first) {
        this.first = first;
    }

    public final int getFirst() {
        return first;
    }

    public final void setSecond(int second) {
        this.second = second;
    }

    public final int getSecond() {
        return second;
    }
}
