/*
 * Arranges child views left to right in rows, starting a new row when the next child plus the
 * horizontal margin would go past the available width. onMeasure measures each child and adds up
 * the row heights to size the container. onLayout repeats the same wrap test to place the children
 * on those rows. Both passes share the two margins, which are read from XML attributes in the
 * constructor. setAdapter fills the layout by appending one view per adapter item.
 */
package com.android.recommend.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.jalravel.umsapp.aphone.appid213.R;

public class FlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";

    /**
     * Gap added between rows in both measuring and layout; defaults to 20dp.
     */
    private int verticalMargin;
    /**
     * Gap added after every child in a row, including the last, so it also counts toward the row
     * width; defaults to 15dp.
     */
    private int horizontalMargin;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // material's itemSpacing, merged into this styleable, serves as the horizontal margin.
        horizontalMargin = (int) ta.getDimension(R.styleable.FlowLayout_itemSpacing, dp2Px(15));
        // Dimensions are cut down to whole pixels by the int casts.
        verticalMargin = (int) ta.getDimension(R.styleable.FlowLayout_verticalMargin, dp2Px(20));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Log.e(TAG, "onMeasure: widthSize = " + widthSize);
        Log.e(TAG, "onMeasure: heightSize = " + heightSize);

        int totalHeight = 0;
        int totalWidth = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            Log.e(TAG, "onMeasure: childHeight = " + childHeight);
            Log.e(TAG, "onMeasure: childWidth = " + childWidth);

            // Example with widthSize 300, margin 15 and children 100 wide: the row grows to 115,
            // then 230. The third child would give 345, which is over 300, so it starts a new row
            // at 115, and the previous row's height plus verticalMargin is added to totalHeight.
            if (lineWidth + childWidth + horizontalMargin > widthSize) { // 需要换行
                totalHeight += lineHeight + verticalMargin;
                lineWidth = childWidth + horizontalMargin;
                lineHeight = childHeight;
            } else { // 不需要换行
                lineWidth += childWidth + horizontalMargin;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // Tracking the widest row lets a non-exact layout shrink to its content; this width
            // includes the trailing margin.
            totalWidth = Math.max(totalWidth, lineWidth);
        }
        // The last row is still open here, so its height is added once the loop ends.
        totalHeight += lineHeight;
        Log.e(TAG, "onMeasure: heightSize = " + heightSize);
        Log.d(TAG, "onMeasure: sumHeight = " + totalHeight);

        // Width is the spec size when exact or when the widest row overflows it, otherwise the
        // widest row. Height is the spec size only when exact, otherwise the summed row heights.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY || totalWidth > widthSize ? widthSize : totalWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0, left = 0, maxHeight = 0, childWidth, childHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            childWidth = view.getMeasuredWidth();
            childHeight = view.getMeasuredHeight();
            // Same wrap test as onMeasure, but against the final width, so the rows match the
            // measured ones when that width equals widthSize; a wrapped child starts at x 0.
            if (left + childWidth + horizontalMargin > getWidth()) { // need new line
                top += maxHeight + verticalMargin;
                view.layout(0, top, childWidth, top + childHeight);
                left = childWidth + horizontalMargin;
                maxHeight = childHeight;
            } else {
                view.layout(left, top, left + childWidth, top + childHeight);
                left += childWidth + horizontalMargin;
                maxHeight = Math.max(maxHeight, childHeight);
            }
        }
    }

    /**
     * Item views are appended after any existing children without removing them, so each call adds
     * another full set of item views.
     */
    public void setAdapter(FlowAdapter adapter) {
        if (adapter == null) throw new NullPointerException("adapter not null");
        int nCount = adapter.getCount();
        for (int i = 0; i < nCount; i++) {
            addView(adapter.getView(i, this));
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display density, for example 15dp at
     * density 2 gives 30.
     */
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
