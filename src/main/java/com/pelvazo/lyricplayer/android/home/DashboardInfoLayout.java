/*
 * Arranges child views in a grid of three rows by five columns. Rows are stacked top to bottom,
 * or, in vertical mode, placed side by side with the trailing column moved to the front. Each
 * child's layout params give a row, a starting column and a span, and generateLayoutParams clamps
 * these into the grid. onMeasure sizes the columns, either equally or by giving the edge columns
 * their children's widths and splitting the rest among the middle ones. It stores column widths
 * and cell height in fields that onLayout and dispatchDraw then read, and the two column maps must
 * be rebuilt whenever the orientation changes.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.R;

public class DashboardInfoLayout extends ViewGroup {
    private int rowCount = 3;
    private int columnCount = 5;
    private int leadingColumns = 1;
    private int trailingColumns = 1;
    /**
     * Maps between logical column and on-screen position; the extra last slot maps columnCount to
     * itself as an end marker.
     */
    private int[] columnToPosition = new int[columnCount + 1];
    private int[] positionToColumn = new int[columnCount + 1];
    private Rect cellPadding = new Rect();
    private Drawable rowBackground;
    private Drawable rowDivider;
    private int rowDividerHeight;
    private Drawable columnDivider;
    private int columnDividerWidth;
    private boolean vertical;
    private boolean columnDividersEnabled;
    private boolean equalColumns;
    /**
     * Widths indexed by logical column: onMeasure replaces the whole array on success and zeroes
     * it in place on failure.
     */
    private int[] columnSizes = new int[columnCount];
    /**
     * Row height including top and bottom cell padding; zero after a failed measure, which also
     * stops all decoration drawing.
     */
    private int cellHeight;
    /**
     * Full row width including column dividers; vertical mode uses it as the step from one row to
     * the next.
     */
    private int cellWidth;

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DashboardInfoLayoutParams(getContext(), attrs, isInEditMode());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        DashboardInfoLayoutParams lp = new DashboardInfoLayoutParams(p);
        if (p instanceof DashboardInfoLayoutParams) {
            DashboardInfoLayoutParams sourceLp = (DashboardInfoLayoutParams) p;
            // Clamps row and column into the grid so that checkLayoutParams accepts the result.
            lp.row = Math.min(Math.max(0, sourceLp.row), rowCount - 1);
            lp.column = Math.min(Math.max(0, sourceLp.column), columnCount - 1);
            // Example: column 3 with span 4 in five columns ends at min(3+4-1, 4) = 4, so span
            // becomes 4-3+1 = 2; a span of 0 or less counts as 1.
            lp.span = Math.min(Math.max(0, sourceLp.column + Math.max(1, sourceLp.span) - 1), columnCount - 1) - lp.column + 1;
        }
        return lp;
    }

    public DashboardInfoLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DashboardInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DashboardInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by styleable index; a negative divider size is kept as a marker
            // meaning the drawable's intrinsic size should be used.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DashboardInfoLayout);
            try {
                cellPadding.left = array.getDimensionPixelSize(1, 0);
                cellPadding.top = array.getDimensionPixelSize(2, 0);
                cellPadding.right = array.getDimensionPixelSize(3, 0);
                cellPadding.bottom = array.getDimensionPixelSize(4, 0);
                rowBackground = array.getDrawable(7);
                rowDivider = array.getDrawable(5);
                rowDividerHeight = array.getDimensionPixelSize(6, -1);
                columnDivider = array.getDrawable(8);
                columnDividerWidth = array.getDimensionPixelSize(9, -1);
                columnDividersEnabled = array.getBoolean(10, false);
                equalColumns = array.getBoolean(11, false);
                // An orientation value of 0 selects vertical mode; the default of 1 keeps rows
                // stacked top to bottom.
                vertical = array.getInt(0, 1) == 0;
                // In the layout editor, fixed padding, drawables and 2-pixel dividers replace the
                // attribute values so the grid shows in previews.
                if (isInEditMode()) {
                    final Resources res = context.getResources();
                    cellPadding.left = cellPadding.top = cellPadding.right = cellPadding.bottom = 6;
                    rowBackground = res.getDrawable(R.drawable.dashboard2_info_rowback);
                    rowDivider = res.getDrawable(R.drawable.dashboard2_info_rowdivider);
                    rowDividerHeight = 2;
                    columnDivider = res.getDrawable(R.drawable.dashboard2_info_coldivider);
                    columnDividerWidth = 2;
                }
                // A divider without a drawable takes no space; a missing size falls back to the
                // intrinsic height, clamped at 0 because a drawable reports -1 when it has none.
                if (rowDivider != null) {
                    if (rowDividerHeight < 0) {
                        rowDividerHeight = Math.max(0, rowDivider.getIntrinsicHeight());
                    }
                } else {
                    rowDividerHeight = 0;
                }
                if (columnDivider != null) {
                    if (columnDividerWidth < 0) {
                        columnDividerWidth = Math.max(0, columnDivider.getIntrinsicWidth());
                    }
                } else {
                    columnDividerWidth = 0;
                }
            } finally {
                // Recycling in finally returns the typed array even if a lookup throws.
                array.recycle();
            }
        }
        // Runs even without attributes, so the column maps are filled before the first measure.
        updateColumnOrder();
    }

    /**
     * Fills both maps as inverses of each other. Example, five columns with one trailing column in
     * vertical mode: column 4 goes to position 0 and columns 0 to 3 go to positions 1 to 4;
     * otherwise each column equals its position.
     */
    private void updateColumnOrder() {
        int column;
        int pos = 0;
        if (vertical) {
            // In vertical mode the trailing columns are placed first.
            for (column = columnCount - trailingColumns; column < columnCount; column++, pos++) {
                columnToPosition[column] = pos;
                positionToColumn[pos] = column;
            }
            for (column = 0; column < columnCount - trailingColumns; column++, pos++) {
                columnToPosition[column] = pos;
                positionToColumn[pos] = column;
            }
        } else {
            for (column = 0; column < columnCount; column++, pos++) {
                columnToPosition[column] = pos;
                positionToColumn[pos] = column;
            }
        }
        columnToPosition[columnCount] = columnCount;
        positionToColumn[columnCount] = columnCount;
    }

    /**
     * Rebuilds the column maps and requests layout only when the orientation actually changes.
     */
    public void setOrientation(boolean vertical) {
        if (this.vertical != vertical) {
            this.vertical = vertical;
            updateColumnOrder();
            requestLayout();
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejects params whose row, column or span leave the grid, so the ViewGroup replaces them
        // through generateLayoutParams(LayoutParams), which clamps them.
        if (super.checkLayoutParams(p) && p instanceof DashboardInfoLayoutParams) {
            DashboardInfoLayoutParams lp = (DashboardInfoLayoutParams) p;
            return lp.row >= 0 && lp.row < rowCount && lp.column >= 0 && lp.column < columnCount
                    && lp.span > 0 && lp.column + lp.span <= columnCount;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int resultWidth = 0;
        int resultHeight = 0;
        // Horizontal padding inside each cell; it is added to fixed column widths and subtracted
        // from the span widths given to children.
        int cellInsets =
            + cellPadding.left + cellPadding.right;
        int availableSpace;
        int maxCellHeight;
        final int[] tempColumnSizes = new int[columnCount];
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Horizontal mode takes the full width offered, or the display width when unconstrained;
        // vertical mode sizes each row from the display height instead.
        if (!vertical) {
            if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
                widthSpecSize = dm.widthPixels;
            }
            resultWidth = widthSpecSize;
            availableSpace = widthSpecSize - getPaddingLeft() - getPaddingRight();
        } else {
            availableSpace = dm.heightPixels - getPaddingLeft() - getPaddingRight();
        }
        // Gaps for dividers between columns are taken out of the space here and added back after
        // measuring, so cellWidth covers the whole row.
        if (columnDividersEnabled) {
            availableSpace -= columnDividerWidth * (columnCount - 1);
        }
        boolean success = false;
        int childWidthSpec;
        int childHeightSpec;
        if (availableSpace > 0) {
            // The first-pass specs only bound children by the available row width and the display
            // height.
            childWidthSpec = MeasureSpec.makeMeasureSpec(availableSpace, MeasureSpec.AT_MOST);
            childHeightSpec = MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.AT_MOST);
            success = true;
            if (equalColumns) {
                int columnSize = availableSpace / columnCount;
                if (columnSize <= 0) {
                    success = false;
                } else {
                    // Spread the remainder evenly over the columns.
                    int offsetError = 0;
                    // Example: 103 pixels over 5 columns gives a base of 20 and a remainder of 3;
                    // the carried error yields widths 20, 21, 20, 21, 21, which sum back to 103.
                    for (int pos = 0; pos < columnCount; pos++) {
                        int sizeError = offsetError + availableSpace % columnCount;
                        tempColumnSizes[pos] = sizeError / columnCount + columnSize;
                        offsetError = sizeError % columnCount;
                    }
                }
            } else {
                // Only single-column children in the leading or trailing column decide that
                // column's width, capped at the available space; wider spans are ignored here.
                for (int ci = 0, len = getChildCount(); ci < len; ci++) {
                    final View child = getChildAt(ci);
                    final DashboardInfoLayoutParams lp =
                            (DashboardInfoLayoutParams) child.getLayoutParams();
                    if (isFixedColumn(lp.column) && lp.span <= 1) {
                        child.measure(childWidthSpec, childHeightSpec);
                        tempColumnSizes[lp.column] = Math.max(tempColumnSizes[lp.column],
                                Math.min(child.getMeasuredWidth(), availableSpace));
                    }
                }
                int availableForFlexibleColumns;
                int fixedWidth = 0;
                // The loop index serves as a column index: each fixed column gets the cell insets
                // added, and the total is later subtracted from the space.
                for (int pos = 0; pos < columnCount; pos++) {
                    if (isFixedColumn(pos)) {
                        tempColumnSizes[pos] += cellInsets;
                        fixedWidth += tempColumnSizes[pos];
                    }
                }
                availableForFlexibleColumns = availableSpace - fixedWidth;
                // With one leading and one trailing column, three middle columns share what is
                // left; for example, 300 pixels minus fixed widths 40 and 50 leaves 210, or 70
                // each.
                int flexibleColumnCount = columnCount - leadingColumns - trailingColumns;
                int columnSize = availableForFlexibleColumns / flexibleColumnCount;
                // If the fixed columns use up all the space, the measure fails instead of
                // producing zero or negative middle columns.
                if (columnSize <= 0) {
                    success = false;
                } else {
                    // Spread the remainder evenly over the flexible columns.
                    int offsetError = 0;
                    for (int pos = 0; pos < columnCount; pos++) {
                        if (!isFixedColumn(pos)) {
                            int sizeError = offsetError + availableForFlexibleColumns
                                    % flexibleColumnCount;
                            tempColumnSizes[pos] = sizeError / flexibleColumnCount + columnSize;
                            offsetError = sizeError % flexibleColumnCount;
                        }
                    }
                }
            }
            if (success) {
                // Measures each child against its span width to find the tallest; adding top and
                // bottom padding turns that into the uniform cell height.
                Point[] columnBounds = computeColumnBounds(tempColumnSizes);
                Point outRange = new Point();
                maxCellHeight = 0;
                for (int ci = 0, len = getChildCount(); ci < len; ci++) {
                    final View child = getChildAt(ci);
                    final DashboardInfoLayoutParams lp =
                            (DashboardInfoLayoutParams) child.getLayoutParams();
                    // store is false here, so cached span positions are written only from the
                    // final column sizes.
                    computeChildSpan(columnBounds, lp, outRange, false);
                    childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, outRange.y - outRange.x
                            - cellInsets), MeasureSpec.EXACTLY);
                    child.measure(childWidthSpec, childHeightSpec);
                    maxCellHeight = Math.max(maxCellHeight, child.getMeasuredHeight());
                }
                maxCellHeight += cellPadding.top + cellPadding.bottom;
                if (columnDividersEnabled) {
                    availableSpace += columnDividerWidth * (columnCount - 1);
                }
            } else {
                maxCellHeight = 0;
            }
        } else {
            maxCellHeight = 0;
        }
        // On success the fields take the new sizes; on failure columnSizes is zeroed so that all
        // later bounds collapse to zero.
        if (success) {
            cellHeight = maxCellHeight;
            cellWidth = availableSpace;
            columnSizes = tempColumnSizes;
        } else {
            cellHeight = 0;
            for (int i = 0; i < columnSizes.length; i++) {
                columnSizes[i] = 0;
            }
        }
        // Second pass: every child gets an exact width from its span and an exact height equal to
        // the cell minus vertical padding.
        final Point[] columnBounds = computeColumnBounds(columnSizes);
        final int maxChildHeight = Math.max(0, cellHeight - cellPadding.top - cellPadding.bottom);
        childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        Point outRange = new Point();
        for (int ci = 0, len = getChildCount(); ci < len; ci++) {
            final View child = getChildAt(ci);
            final DashboardInfoLayoutParams lp =
                (DashboardInfoLayoutParams) child.getLayoutParams();
            // With store set to true, the span's start and end positions are cached in the params
            // for dispatchDraw.
            computeChildSpan(columnBounds, lp, outRange, true);
            childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, outRange.y - outRange.x
                    - cellInsets), MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }
        if (success) {
            if (!vertical) {
                // Example: three rows with a cell height of 40, 2-pixel row dividers and no
                // padding measure 3*40 + 2*2 = 124 pixels high.
                resultHeight = rowCount * maxCellHeight + getPaddingTop() + getPaddingBottom()
                    + rowDividerHeight * (rowCount - 1);
            } else {
                // Vertical mode lays the rows side by side, so the width multiplies the row width
                // and the height is a single cell.
                resultWidth = rowCount * availableSpace + getPaddingLeft() + getPaddingRight()
                        + columnDividerWidth * (rowCount - 1);
                resultHeight = maxCellHeight;
            }
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingX = getPaddingLeft();
        final int paddingY = getPaddingTop();
        int rh;
        // rh is the step from one row to the next: across in vertical mode, down otherwise.
        if (vertical) {
            rh = cellWidth + columnDividerWidth;
        } else {
            rh = cellHeight + rowDividerHeight;
        }
        final Point[] columnBounds = computeColumnBounds(columnSizes);
        final Point outRange = new Point();
        for (int ci = 0, len = getChildCount(); ci < len; ci++) {
            final View child = getChildAt(ci);
            final DashboardInfoLayoutParams lp =
                (DashboardInfoLayoutParams) child.getLayoutParams();
            int x, y;
            x = paddingX;
            y = paddingY;
            if (vertical) {
                x += lp.row * rh;
            } else {
                y += lp.row * rh;
            }
            computeChildSpan(columnBounds, lp, outRange, true);
            final int chl, cht, cwd, chg;
            // Span bounds are relative to the padded content edge, so padding is added before the
            // cell inset.
            chl = x + outRange.x + cellPadding.left;
            cht = y + cellPadding.top;
            cwd = Math.max(0, outRange.y - outRange.x
                    - cellPadding.left - cellPadding.right);
            chg = Math.max(0, cellHeight - cellPadding.top - cellPadding.bottom);
            child.layout(chl, cht, chl + cwd, cht + chg);
        }
    }

    /**
     * Leading and trailing columns are the fixed-width ones; with the current counts these are
     * columns 0 and 4.
     */
    private boolean isFixedColumn(int column) {
        return column >= 0 && column < leadingColumns ||
                column >= columnCount - trailingColumns && column < columnCount;
    }

    /**
     * Turns per-column widths into start/end offsets along the row in on-screen order, with a
     * divider gap between neighbouring positions when column dividers are enabled. Example: widths
     * 10, 20 and 30 with 2-pixel dividers give (0,10), (12,32) and (34,64). The extra last point
     * begins at the final end with no gap.
     */
    private Point[] computeColumnBounds(int[] tempColumnSizes) {
        final int columnDividerWidth = this.columnDividersEnabled ? this.columnDividerWidth : 0;
        final Point[] columnBounds = new Point[tempColumnSizes.length + 1];
        for (int pos = 0; pos < columnCount; pos++) {
            columnBounds[pos] = new Point(0, tempColumnSizes[positionToColumn[pos]]);
        }
        columnBounds[columnCount] = new Point();
        for (int pos = 0; pos < columnCount; pos++) {
            columnBounds[pos].y += columnBounds[pos].x;
            columnBounds[pos + 1].x = columnBounds[pos].y + (pos < columnCount - 1 ? columnDividerWidth : 0);
        }
        return columnBounds;
    }

    /**
     * Returns in outRange the start of the span's first position and the end of its last position.
     * When that range is empty or reversed, the child takes the whole row instead. This happens
     * with zero-width columns, or when vertical reordering puts the span's last column before its
     * first, as columns 3 to 4 landing at positions 4 and 0.
     */
    private void computeChildSpan(Point[] columnBounds, DashboardInfoLayoutParams lp, Point outRange, boolean store) {
        int start = 0;
        int end = columnCount - 1;
        final int leftCol = columnToPosition[lp.column];
        final int rightCol = columnToPosition[lp.column + lp.span - 1];
        outRange.x = columnBounds[leftCol].x;
        outRange.y = columnBounds[rightCol].y;
        if (outRange.x >= outRange.y) {
            // An empty span falls back to the whole row.
            outRange.x = columnBounds[0].x;
            outRange.y = columnBounds[end].y;
        } else {
            start = leftCol;
            end = rightCol;
        }
        // cachedRow and cachedColumn receive the start and end positions, or 0 and the last
        // position after the fallback.
        if (store) {
            lp.cachedRow = start;
            lp.cachedColumn = end;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cellHeight > 0 && cellWidth > 0) {
            final Rect container = new Rect(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            if (!container.isEmpty()) {
                final Rect tempRect = new Rect(container);
                if (!vertical) {
                    if (rowBackground != null || (rowDivider != null && rowDividerHeight > 0)) {
                        // In horizontal mode, each row paints its background over cellHeight and
                        // then a divider below it, except after the last row, stopping once past
                        // the bottom.
                        for (int ri = 0; ri < rowCount && tempRect.top < container.bottom; ri++) {
                            tempRect.bottom = tempRect.top + cellHeight;
                            if (rowBackground != null) {
                                rowBackground.setBounds(tempRect);
                                rowBackground.draw(canvas);
                            }
                            tempRect.top = tempRect.bottom;
                            tempRect.bottom = tempRect.top + rowDividerHeight;
                            if (ri < rowCount - 1 && rowDivider != null && rowDividerHeight > 0) {
                                rowDivider.setBounds(tempRect);
                                rowDivider.draw(canvas);
                            }
                            tempRect.top = tempRect.bottom;
                        }
                    }
                } else {
                    // In vertical mode, a column divider separates neighbouring row strips, each
                    // placed one cellWidth after the previous one.
                    if (columnDivider != null && columnDividerWidth > 0) {
                        for (int ri = 1; ri < rowCount; ri++) {
                            tempRect.left += cellWidth;
                            tempRect.right = tempRect.left + columnDividerWidth;
                            if (tempRect.left >= container.right) {
                                break;
                            }
                            columnDivider.setBounds(tempRect);
                            columnDivider.draw(canvas);
                            tempRect.left = tempRect.right;
                        }
                    }
                }
                if (columnDividersEnabled && columnDivider != null && columnDividerWidth > 0) {
                    // One flag per row and on-screen position; a set flag draws a divider right
                    // after that position in that row.
                    final boolean[] cellSeparators = new boolean[columnCount * rowCount];
                    for (int ci = 0, len = getChildCount(); ci < len; ci++) {
                        final View child = getChildAt(ci);
                        if (child.getVisibility() == VISIBLE) {
                            final DashboardInfoLayoutParams lp =
                                    (DashboardInfoLayoutParams) child.getLayoutParams();
                            final int offset = columnCount * lp.row;
                            // A visible child marks the gap before its first position and after
                            // its last, skipping the row's outer edges; for example, positions 1
                            // to 2 in row 0 mark slots 0 and 2.
                            if (lp.cachedRow > 0 && lp.cachedRow < columnCount) {
                                cellSeparators[lp.cachedRow + offset - 1] = true;
                            }
                            if (lp.cachedColumn >= 0 && lp.cachedColumn < columnCount - 1) {
                                cellSeparators[lp.cachedColumn + offset] = true;
                            }
                        }
                    }
                    final int rw = cellWidth + columnDividerWidth;
                    final int rh = cellHeight + rowDividerHeight;
                    final Point[] columnBounds = computeColumnBounds(columnSizes);
                    final Rect cellRect = new Rect();
                    int pos = 0;
                    for (int ri = 0; ri < rowCount; ri++) {
                        for (int ci = 0; ci < columnCount; ci++, pos++) {
                            if (cellSeparators[pos]) {
                                cellRect.set(container);
                                if (!vertical) {
                                    cellRect.top += ri * (rh);
                                } else {
                                    cellRect.left += ri * (rw);
                                }
                                cellRect.bottom = cellRect.top + cellHeight;
                                // The divider starts at the end of position ci, inside the gap
                                // that computeColumnBounds reserved.
                                cellRect.left += columnBounds[ci].y;
                                cellRect.right = cellRect.left + columnDividerWidth;
                                columnDivider.setBounds(cellRect);
                                columnDivider.draw(canvas);
                            }
                        }
                    }
                }
            }
        }
        super.dispatchDraw(canvas);
    }
}
