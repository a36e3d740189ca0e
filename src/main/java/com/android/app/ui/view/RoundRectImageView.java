/*
 * Clips the image to a rounded rectangle covering the whole view, then lets ImageView draw inside
 * it.
 */
package com.android.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a rectangle with rounded corners (chat images).
 */
public class RoundRectImageView extends ImageView {
    private static final float RADIUS_DP = 6;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corner radius in pixels, worked out at each draw: 6dp is 18 px at density 3.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // The rectangle spans the full view bounds, padding included.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The canvas state is restored after drawing so the clip does not apply to anything drawn
        // on this canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
