package d.e.a.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Holds one wide round stroke paint, two fill paints and a shared path.
 */
public class PaintSet implements PaintStyle {

    // == fields ==

    public final Paint strokePaint;

    public final Paint whitePaint;

    public final Paint grayPaint;

    public final Path path;

    // == constructors ==

    public PaintSet() {
        this.path = new Path();

        final int strokeWidthDp = 70;

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Round joins and caps give the wide stroke rounded corners and line ends instead of
        // spikes and square ends.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // setStrokeWidth takes pixels, and the value is passed here unscaled.
        strokePaint.setStrokeWidth(strokeWidthDp);

        this.whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);

        this.grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.GRAY);
    }

}
