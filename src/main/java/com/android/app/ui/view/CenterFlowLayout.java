/*
 * Flows the visible children left to right into rows, starting a new row when the next child would
 * pass the content width, and centres each row horizontally. onMeasure and onLayout apply the same
 * wrapping rule, with the same spacing between children and between rows. onLayout places children
 * using the sizes that onMeasure stored on each of them.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows that wrap at its width, each row centred (tags).
 */
public class CenterFlowLayout extends ViewGroup {
    /**
     * Gap in pixels between children and between rows, 6dp: at density 2 it is 12 px.
     */
    private final int spacing;

    public CenterFlowLayout(Context context) {
        this(context, null);
    }

    public CenterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width a row may use; with an UNSPECIFIED width the limit is Integer.MAX_VALUE,
        // so nothing ever wraps.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wraps only when the row already holds another child, so a child wider than
            // the row still gets a row of its own. Example with maxWidth 200, spacing 12 and
            // widths 80, 80, 60: the row becomes 80, then 80+12+80=172, then 172+12+60=244 > 200
            // starts a second row.
            if (lineWidth > 0 && lineWidth + spacing + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth);
        }
        // Adds the last row, which has no spacing below it, plus the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // One row: the children from start that fit, then centred.
            int end = start, lineWidth = 0, lineHeight = 0;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // The width this child adds to the row, including the gap before it unless it is
                // the row's first child.
                int w = (lineWidth > 0 ? spacing : 0) + child.getMeasuredWidth();
                if (lineWidth > 0 && lineWidth + w > maxWidth) {
                    break;
                }
                lineWidth += w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // Centres the row by halving the free width: 200 minus 172 leaves 14 px on each side.
            // An over-wide lone child starts at the left padding instead of at a negative offset.
            int left = getPaddingLeft() + Math.max(0, (maxWidth - lineWidth) / 2);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + spacing;
            }
            top += lineHeight + spacing;
            // end is the first child that did not fit, so the next row starts with it. The first
            // visible child of a row is always taken, so end always moves past start and the loop
            // finishes.
            start = end;
        }
    }
}
