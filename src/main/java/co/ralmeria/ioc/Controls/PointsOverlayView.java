/*
 * Draws a filled yellow dot of radius 10 at each point of a caller-supplied array, on top of the
 * view's normal content. Callers swap in a whole new array through setPoints, which asks for a
 * redraw; the array reference is kept as given.
 */
package co.ralmeria.ioc.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {
    private Paint paint;
    PointF[] points; // coordinates of the points

    public PointsOverlayView(Context context) {
        super(context);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors so the paint exists before the first draw.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate(); // Redraw the view when the points are updated
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Until points are set, only the base view is drawn.
        if (points != null) {
            // Draw the points
            for (PointF point : points) {
                // Coordinates are taken in this view's own pixel space.
                canvas.drawCircle(point.x, point.y, 10, paint);
            }
        }
    }
}
