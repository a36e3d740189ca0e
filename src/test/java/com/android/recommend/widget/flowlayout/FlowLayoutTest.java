/*
 * Puts three 100 px wide children from a FlowAdapter into a 300 px wide FlowLayout with 10 px item
 * spacing and 5 px vertical margin. It then checks where the row wraps, the child positions and
 * the measured height.
 */
package com.android.recommend.widget.flowlayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void flowLayout_laysAdapterViewsOutInRowsInsideWidth() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Values are given in px so density does not scale them.
        FlowLayout layout = new FlowLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itemSpacing, "10px")
                .addAttribute(R.attr.verticalMargin, "5px")
                .build());
        layout.setAdapter(new FlowAdapter<String>(Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, ViewGroup parent) {
                View view = new View(parent.getContext());
                // The third child is 60 high, so the second row's height differs from the first.
                view.setLayoutParams(new ViewGroup.LayoutParams(100, position == 2 ? 60 : 40));
                return view;
            }
        });

        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());

        // 110 + 110 fit in 300; the third child (330) wraps to a row 40 + 5 lower, 60 high.
        assertEquals(3, layout.getChildCount());
        assertEquals(105, layout.getMeasuredHeight());
        assertEquals(0, layout.getChildAt(0).getLeft());
        // The second child starts after the first's 100 px plus 10 px spacing.
        assertEquals(110, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(45, layout.getChildAt(2).getTop());
        // The wrapped child keeps its requested 100 px width.
        assertEquals(100, layout.getChildAt(2).getWidth());
    }
}
