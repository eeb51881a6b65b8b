package com.pelvazo.lyricplayer.android.views;

import java.util.ArrayList;

/**
 * Solves for the coefficients of a cubic spline interpolation curve through
 * values spaced by 1 unit. Fewer than three values give no segments.
 */
final class SplineSolver {

    /** The number of values in the graph. */
    private int count;

    /** Temporary value buffer. */
    private double[] values;

    /** The differences between adjacent terms. */
    private double[] deltas;

    /** The segments that will be returned. */
    private ArrayList<SplineCoefficients> segments;

    /** Current spline coefficients that we're modifying. */
    private SplineCoefficients current;

    /** Creates a new spline solver. */
    public SplineSolver(final double[] valuesP) {
        super();
        count = valuesP.length;
        values = valuesP.clone();
    }

    /** Computes the set of splines to use for this curve. */
    public final ArrayList<SplineCoefficients> computeSegments() {
        ArrayList<SplineCoefficients> rv;
        // Returns an empty list, not null, for fewer than three values.
        if (count < 3) {
            rv = new ArrayList<SplineCoefficients>();
        } else {
            computeDeltas();
            segments = new ArrayList<SplineCoefficients>(count - 1);
            // The start slope is 0, as linear keeps its default; only the quadratic term is solved
            // for.
            current = new SplineCoefficients();
            current.quadratic = computeStartTerm();
            addSegment(0);
            for (int mu = 1; mu < count - 1; ++mu) {
                // Carries slope and curvature across the join. With the delta added below, linear
                // becomes the previous segment's end slope and quadratic half its end second
                // derivative.
                stepCoefficients(current);
                final double dd = 3 * deltas[mu - 1];
                current.linear += dd;
                current.quadratic += dd;
                addSegment(mu);
            }
            rv = segments;
        }
        return rv;
    }

    /** Initializes the deltas. */
    private void computeDeltas() {
        deltas = new double[count - 1];
        for (int mu = 0; mu < count - 1; ++mu) {
            deltas[mu] = values[mu + 1] - values[mu];
        }
    }

    /** Updates coefficients to the next iteration. */
    private void stepCoefficients(final SplineCoefficients coefs) {
        final double f = -coefs.quadratic - (2 * coefs.linear);
        final double r = (-2 * coefs.quadratic) - (3 * coefs.linear);
        coefs.linear = f;
        coefs.quadratic = r;
    }

    /** @return The starting coefficient to use for the running iteration. */
    private double computeStartTerm() {
        double product = 0;
        final SplineCoefficients coefs = new SplineCoefficients();
        coefs.linear = 3;
        coefs.quadratic = 3;
        for (int mu = 0; mu < count - 1; ++mu) {
            // Walks the deltas from last to first, weighting each by the linear term of a
            // recurrence started at 3, 3.
            product += (deltas[count - 2 - mu] * coefs.linear);
            stepCoefficients(coefs);
        }
        final double sq3 = Math.sqrt(3);
        // e.g. count 3 gives ((2+√3)^2 - (2-√3)^2) / (2√3) = 4, negated to -4 because count is
        // odd.
        double denominator = ((Math.pow(2+sq3, count - 1)) -
            Math.pow(2-sq3, count - 1)) / (2 * sq3);
        if ((count & 0x00000001) != 0) {
            denominator = -denominator;
        }
        return product / denominator;
    }

    /**
     * Adds a segment for the given index. The quadratic term must be correctly
     * computed before this is called.
     */
    private void addSegment(final int i) {
        // Chosen so the segment reaches the next value at l = 1: offset + linear + quadratic +
        // cubic = values[i] + deltas[i].
        current.cubic = deltas[i] - current.quadratic - current.linear;
        current.offset = values[i];
        // create a copy object
        final SplineCoefficients newCoefs = new SplineCoefficients();
        // Copied because current keeps changing for the next segment; adding it directly would
        // make every entry the same object.
        newCoefs.cubic = current.cubic;
        newCoefs.quadratic = current.quadratic;
        newCoefs.linear = current.linear;
        newCoefs.offset = current.offset;
        segments.add(newCoefs);
    }

}
