package com.pelvazo.lyricplayer.android.views;

/**
 * A {@link Curve} that implements polynomial interpolation.
 */
public final class PolynomialCurve implements Curve {

    /** Polynomial coefficients, lowest degree first. */
    public double[] coefficients;

    /** Creates a new polynomial curve with the given number of coefficients. */
    public PolynomialCurve(final int count) {
        coefficients = new double[count];
    }

    @Override
    public final double evaluate(final double x) {
        double rv = 0;
        for (int exp = 0; exp < coefficients.length; ++exp) {
            // Sums coefficient i times x^i; with no coefficients the result is 0.
            rv += coefficients[exp] * Math.pow(x, exp);
        }
        return rv;
    }

    @Override
    public final boolean hasData() {
        return true;
    }

    @Override
    public final int getLastIndex() {
        // With count coefficients from WaveformView, this equals the last x position, count - 1.
        return coefficients.length - 1;
    }

}
