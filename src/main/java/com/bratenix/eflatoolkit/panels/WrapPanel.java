/*
 * Wraps a private ViewGroup, Grid, which measures children into equal-width cells by column count
 * and stacks rows whose heights are stored during measure and read back during layout. The counts
 * and the row height live in the outer object, and every setter calls requestLayout so the grid
 * measures again with the new values. Index arithmetic maps child order to cells: with 3 columns,
 * child 7 is row 2, column 1, and getChildAt(2, 1) returns it.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

/**
 * A grid that places its children left to right in rows of getColumnCount() equal cells. It is
 * not a View itself; getAsView() gives the view to add. Rows are the row height tall, or, with
 * no row height, share an exact height among the row count, or else take their tallest child.
 */
public class WrapPanel
{
    private final Grid mGrid;
    private int mRowCount = 0;
    /**
     * Divides every index and width, so it must be at least 1.
     */
    private int mColumnCount = 1;
    private int mRowHeight = 0;

    public WrapPanel(Context context)
    {
        mGrid = new Grid(context);
    }

    public View getAsView()
    {
        return mGrid;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        mGrid.setLayoutParams(params);
    }

    public void setRowCount(int rowCount)
    {
        mRowCount = rowCount;
        mGrid.requestLayout();
    }

    public void setColumnCount(int columnCount)
    {
        mColumnCount = columnCount;
        mGrid.requestLayout();
    }

    /**
     * In pixels.
     */
    public void setRowHeight(int rowHeight)
    {
        mRowHeight = rowHeight;
        mGrid.requestLayout();
    }

    public void addView(View view)
    {
        mGrid.addView(view);
    }

    public void addView(View view, int index)
    {
        mGrid.addView(view, index);
    }

    public int getChildCount()
    {
        return mGrid.getChildCount();
    }

    public View getChildAt(int index)
    {
        return mGrid.getChildAt(index);
    }

    public View getChildAt(int row, int column)
    {
        return mGrid.getChildAt(row * mColumnCount + column);
    }

    public int rowIndexOfChild(View view)
    {
        return mGrid.indexOfChild(view) / mColumnCount;
    }

    public int columnIndexOfChild(View view)
    {
        return mGrid.indexOfChild(view) % mColumnCount;
    }

    public void removeAllViews()
    {
        mGrid.removeAllViews();
    }

    private class Grid extends ViewGroup
    {
        private final int mGap;
        /**
         * Filled by onMeasure and read by onLayout, which relies on a measure pass having run with
         * the same children.
         */
        private int[] mRowHeights = new int[0];

        Grid(Context context)
        {
            super(context);
            mGap = PixelHelper.getPixels(context, 2);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int count = getChildCount();
            // At least enough rows for all children, e.g. 7 children in 3 columns need 3 rows;
            // mRowCount can add empty rows beyond that.
            int rows = Math.max(mRowCount, (count + mColumnCount - 1) / mColumnCount);
            int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumnCount;
            int fixedHeight = mRowHeight;
            // The shared height applies only when the parent gives an exact height, e.g. 600 px
            // with no padding over 4 rows gives 150 px per row.
            if (fixedHeight <= 0 && mRowCount > 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            {
                fixedHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) / mRowCount;
            }

            mRowHeights = new int[rows];
            int total = getPaddingTop() + getPaddingBottom();
            for (int r = 0; r < rows; r++)
            {
                int rowHeight = fixedHeight;
                for (int c = 0; c < mColumnCount && r * mColumnCount + c < count; c++)
                {
                    View child = getChildAt(r * mColumnCount + c);
                    // Each child is inset by the 2 dp gap on every side: at density 2 the gap is 4
                    // px, so a 150 px cell gives a 142 px child.
                    int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - 2 * mGap), MeasureSpec.EXACTLY);
                    int childHeightSpec = fixedHeight > 0
                            ? MeasureSpec.makeMeasureSpec(Math.max(0, fixedHeight - 2 * mGap), MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    child.measure(childWidthSpec, childHeightSpec);
                    if (fixedHeight <= 0)
                    {
                        rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + 2 * mGap);
                    }
                }
                // Trailing rows without children keep fixedHeight, or 0 when rows size to their
                // content.
                mRowHeights[r] = rowHeight;
                total += rowHeight;
            }
            // resolveSize limits the summed height to the parent's bound, so under an AT_MOST
            // parent the later rows may fall outside the grid.
            setMeasuredDimension(width, resolveSize(total, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / mColumnCount;
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++)
            {
                int row = i / mColumnCount;
                // The running top advances by the previous row's stored height each time a new row
                // starts.
                if (i > 0 && i % mColumnCount == 0)
                {
                    top += mRowHeights[row - 1];
                }
                View child = getChildAt(i);
                int left = getPaddingLeft() + (i % mColumnCount) * cellWidth + mGap;
                // Children are placed at their measured sizes, so the gap shows on all four sides
                // within each cell.
                child.layout(left, top + mGap, left + child.getMeasuredWidth(), top + mGap + child.getMeasuredHeight());
            }
        }
    }
}
