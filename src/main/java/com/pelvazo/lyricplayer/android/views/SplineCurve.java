package com.pelvazo.lyricplayer.android.views;

import java.util.ArrayList;

/**
 * A {@link Curve} made of cubic spline segments, one per unit interval.
 */
public final class SplineCurve implements Curve {

    /** Array of values. */
    private double[] values;

    /** Coefficients for each of the segments. */
    private ArrayList<SplineCoefficients> segments;

    /**
     * Creates a new spline over the given data points. With fewer than
     * three data points the curve has no segments.
     * @param valuesP the value of f(x) for values from 0 to values.length
     */
    public SplineCurve(final double[] valuesP) {
        super();
        values = valuesP.clone();
        if (values.length > 2) {
            final SplineSolver solver = new SplineSolver(values);
            segments = solver.computeSegments();
        } else {
            segments = new ArrayList<SplineCoefficients>();
        }
    }

    @Override
    public final double evaluate(final double x) {
        double rv = 0;
        // Segment i covers [i, i + 1); e.g. x = 2.5 uses segment 2 at offset 0.5.
        final int segmentIndex = (int) x;
        // Any x outside the segments, including the end point itself, evaluates to 0.
        if (segmentIndex >= 0 && segmentIndex < segments.size()) {
            final SplineCoefficients segment = segments.get(segmentIndex);
            final double l = x - segmentIndex;
            final double l2 = l * l;
            rv = (l * l2 * segment.cubic) +
                (segment.offset + segment.linear * l + segment.quadratic * l2);
        }
        return rv;
    }

    @Override
    public final boolean hasData() {
        // False with fewer than three values, which give no segments.
        return segments.size() > 0;
    }

    @Override
    public final int getLastIndex() {
        return segments.size() - 1;
    }

}
