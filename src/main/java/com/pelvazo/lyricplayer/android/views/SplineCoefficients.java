package com.pelvazo.lyricplayer.android.views;

/** A set of coefficients for a cubic spline function. */
final class SplineCoefficients {
    /**
     * A segment evaluates offset + linear*l + quadratic*l^2 + cubic*l^3 for l from 0 to 1.
     */
    public double cubic;
    public double quadratic;
    public double linear;
    public double offset;
    SplineCoefficients() { super(); }
}
