/*
 * Storage that EqualizerBands reads its enabled flag and band gains from at construction and
 * writes each change back to.
 */
package com.pelvazo.common.media;

public interface EqualizerBackend {
    public void writeBand(int bandNumber, int bandValue);
    @Deprecated
    public String loadBandString();
    public void writeEnabled(boolean enabled);
    public void writeBands(int[] bands);
    public boolean readEnabled();
    public int readBandCount();
    public int readBand(int bandNumber);
}
