/*
 * Draws a closed, jittered band along a curve fitted through a series of data values. setData pads
 * the values, fits either a SplineCurve or, by solving least-squares normal equations with
 * Gauss-Jordan elimination, a PolynomialCurve, then invalidates; onDraw samples that curve across
 * the view width and maps values to height through valueToY.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws a waveform fitted through the given data points.
 */
public class WaveformView extends View {

    /** The current fit method. */
    private WaveformMethod method = WaveformMethod.SPLINES;

    /** Paint used for the waveform. */
    private Paint paint = new Paint();

    /** Current fitted curve. */
    private Curve curve;

    /** Path used for drawing the waveform. */
    private Path path = new Path();

    public WaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setARGB(255, 0x49, 0xcc, 0xe4);
        paint.setAntiAlias(true);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (curve != null && curve.hasData()) {
            final float width = getWidth();
            final float height = getHeight();
            if (height != 0 && width != 0) {
                final float points = curve.getLastIndex();
                // curve index step per pixel
                final float index = points / width;
                path.reset();
                // The path starts at the curve's value at index 1, before the sampled points begin
                // at pixel 0.
                path.moveTo(0, valueToY(curve.evaluate(1)));
                for (int x = 0; x < width; x+=2) {
                    final float value = valueToY(curve.evaluate(x * index));
                    // Each sample gets independent random noise of up to 25 pixels either way, so
                    // the outbound and return passes differ and enclose an area.
                    float y = (float) (value+(Math.random()-0.5)*50);
                    // Out-of-range points are pinned one pixel past the edge rather than dropped.
                    if (y > height) {
                        y = 1 + height;
                    } else if (y < 0) {
                        y = -1;
                    }
                    path.lineTo(x, y);
                }
                // Walks back from the right edge down to pixel 2, for width 300 that is 300, 298
                // and so on to 2, closing the band.
                for (int x = (int) width; x > 0; x-=2) {
                    final float value = valueToY(curve.evaluate(x * index));
                    float y = (float) (value+(Math.random()-0.5)*50);
                    if (y > height) {
                        y = 1 + height;
                    } else if (y < 0) {
                        y = -1;
                    }
                    path.lineTo(x, y);
                }
                canvas.drawPath(path, paint);
            }
        }
    }

    /** Sets the current waveform data points. */
    public void setData(double[] x) {
        // Index array 0..n+1 for the polynomial fit; the value array gets the input with its first
        // and last values repeated.
        final double[] newValues = new double[x.length + 2];
        final double[] y = new double[newValues.length];
        for (int i = 1; i < newValues.length; ++i) {
            newValues[i] = i;
            if (i != y.length - 1) {
                y[i] = x[i - 1];
            }
        }
        // For input {5, 7, 9} this gives y = {5, 5, 7, 9, 9} at x = 0..4, so each end repeats its
        // edge value.
        y[0] = x[0];
        y[y.length - 1] = x[x.length - 1];
        // use interpolation method
        switch (method) {
            case SPLINES: {
                curve = new SplineCurve(y);
                break;
            }
            case POLYNOMIAL: {
                final int count = newValues.length;
                PolynomialCurve polynomial = new PolynomialCurve(count);
                // Only try to solve if > 1 point.
                if (count > 1) {
                    // The normal equations need the sums of x^0 through x^(2n-2); for five points
                    // that is nine sums in a 5x6 augmented matrix.
                    final int nopowers = (count * 2) - 1;
                    final double[][] matrix = new double[count][count + 1];
                    final double[] powers = new double[nopowers];
                    for (int i = 0; i < count; ++i) {
                        final double xi = newValues[i];
                        final double yi = y[i];
                        for (int j = 1; j < nopowers; ++j) {
                            powers[j] += Math.pow(xi, j);
                        }
                        matrix[0][count] += yi;
                        for (int j = 1; j < count; ++j) {
                            matrix[j][count] += Math.pow(xi, j) * yi;
                        }
                    }
                    // The power loop starts at 1, so the x^0 sum is the point count itself.
                    powers[0] += count;
                    for (int y2 = 0; y2 < count; ++y2) {
                        for (int x2 = 0; x2 < count; ++x2) {
                            // Row y2, column x2 gets the sum of x^(y2+x2); with as many
                            // coefficients as distinct points, the solution passes through every
                            // point.
                            matrix[y2][x2] = powers[y2 + x2];
                        }
                    }
                    // Convert to reduced row-echelon form.
                    final int rows = matrix.length;
                    final int cols = matrix[0].length;
                    int row = 0;
                    // Each pass looks for a pivot in the next column; a column with none is
                    // skipped while the row stays put.
                    for (int lead = 0; row < rows && lead < cols; ++lead) {
                        // find a row with a non-zero value in this column
                        int i = row;
                        while (i < rows && matrix[i][lead] == 0) {
                            ++i;
                        }
                        if (i < rows) {
                            if (i != row) {
                                // swap with the top row
                                final double[] temp = matrix[i];
                                matrix[i] = matrix[row];
                                matrix[row] = temp;
                            }
                            // Entries left of the pivot are already zero, so only the columns
                            // after it are divided before the pivot is set to exactly 1.
                            if (matrix[row][lead] != 1) {
                                final double val = matrix[row][lead];
                                // divide by leading value
                                for (int k = lead + 1; k < cols; ++k) {
                                    matrix[row][k] /= val;
                                }
                                matrix[row][lead] = 1;
                            }
                            // try to reduce rows
                            for (int r2 = 0; r2 < rows; ++r2) {
                                // don't reduce the row we're on.
                                if (r2 != row) {
                                    // Must be non-zero that is not within the row.
                                    if (matrix[r2][lead] != 0) {
                                        for (int c = lead + 1; c < cols; ++c) {
                                            // Subtracts the pivot row scaled by this row's entry,
                                            // clearing the column everywhere except the pivot row.
                                            matrix[r2][c] -= (matrix[r2][lead] * matrix[row][c]);
                                        }
                                        matrix[r2][lead] = 0;
                                    }
                                }
                            }
                            // move to the next row only once a pivot was found
                            ++row;
                        }
                    }
                    // assign coefficients to the polynomial object
                    for (int i = 0; i < count; ++i) {
                        // Once reduced, the last column holds the coefficients, lowest degree
                        // first, as PolynomialCurve.evaluate expects.
                        polynomial.coefficients[i] = matrix[i][count];
                    }
                }
                curve = polynomial;
                break;
            }
        }
        invalidate();
    }

    /** Converts a height value to a Y value. */
    private float valueToY(final double value) {
        // Maps -2000..2000 onto the view from bottom to top: with height 400, value 0 gives 400 -
        // 2000*400/4000 = 200, the middle.
        return getHeight() - (float) ((value + 2000.0) * getHeight() / 4000.0);
    }

}
