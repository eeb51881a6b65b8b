/*
 * Keeps the equalizer's enabled flag and per-band gains in memory. They are loaded from an
 * EqualizerBackend when the object is constructed and written back through it whenever a setter
 * changes a value. Gain limits are held separately and applied only when clampBands is called.
 */
package com.pelvazo.common.media;

import android.text.TextUtils;

public final class EqualizerBands {
    private int[] bands;
    private EqualizerBackend backend;
    private boolean enabled;
    private boolean loaded;
    /**
     * minGain and maxGain start at 0 and are read only by clampBands.
     */
    private int minGain;
    private int maxGain;

    public EqualizerBands(final EqualizerBackend backend) {
        this.backend = backend;
        this.enabled = this.backend.readEnabled();
        // A negative count is treated as zero, which selects the string fallback below.
        final int bandCount = Math.max(this.backend.readBandCount(), 0);
        this.bands = new int[bandCount];
        if (bandCount > 0) {
            for (int i = 0; i < bandCount; ++i) {
                this.bands[i] = this.backend.readBand(i);
            }
        } else {
            // Fallback used when the backend reports no bands: a comma-separated list such as
            // "3,-2,5" becomes [3, -2, 5] and is written back as individual bands.
            // Integer.parseInt throws on any part that is not a plain integer, including one with
            // spaces.
            final String bandString = this.backend.loadBandString();
            if (!TextUtils.isEmpty(bandString)) {
                final String[] bs = bandString.split(",");
                if (bs.length > 0) {
                    this.bands = new int[bs.length];
                    for (int i = 0; i < bs.length; ++i) {
                        this.bands[i] = Integer.parseInt(bs[i]);
                    }
                    this.backend.writeBands(this.bands);
                }
            }
        }
    }

    public final int getMinGain() {
        return this.minGain;
    }

    public final void setMinGain(int minGain) {
        this.minGain = minGain;
    }

    public final int getMaxGain() {
        return this.maxGain;
    }

    public final void setMaxGain(int maxGain) {
        this.maxGain = maxGain;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            this.backend.writeEnabled(this.enabled);
            return true;
        }
        return false;
    }

    public final int getBandCount() {
        return this.bands.length;
    }

    /**
     * Resizing keeps the leading values, fills new slots with 0 and does not write to the backend.
     */
    public final void setBandCount(int bandCount) {
        if (this.bands.length != bandCount) {
            final int[] bands = this.bands;
            this.bands = new int[bandCount];
            for (int i = 0, n = Math.min(bands.length, this.bands.length); i < n; ++i) {
                this.bands[i] = bands[i];
            }
        }
    }

    public final int getBand(int index) {
        if (index >= 0 && index < this.bands.length) {
            return this.bands[index];
        }
        return 0;
    }

    /**
     * Unlike getBand, this does not range-check the index, so an out-of-range index throws
     * ArrayIndexOutOfBoundsException. The backend is written only when the value actually changes.
     */
    public final boolean setBand(int index, int value) {
        if (this.bands[index] != value) {
            this.bands[index] = value;
            this.backend.writeBand(index, this.bands[index]);
            return true;
        }
        return false;
    }

    public final boolean getLoaded() {
        return this.loaded;
    }

    public final void markLoaded() {
        this.loaded = true;
    }

    /**
     * Passing true forces a write even when nothing is clamped. With minGain -10 and maxGain 10,
     * bands [-15, 4, 12] become [-10, 4, 10] and are written.
     */
    public final void clampBands(boolean updateBackend) {
        for (int i = 0; i < this.bands.length; ++i) {
            if (this.bands[i] < this.minGain) {
                this.bands[i] = this.minGain;
                updateBackend = true;
            }
            else {
                if (this.bands[i] <= this.maxGain) {
                    continue;
                }
                this.bands[i] = this.maxGain;
                updateBackend = true;
            }
        }
        if (updateBackend) {
            this.backend.writeBands(this.bands);
        }
    }
}
