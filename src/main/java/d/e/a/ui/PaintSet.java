/*
 * Holds a reusable Path and three anti-aliased paints: a black, round-capped stroke and white and
 * gray fills, all built once in the constructor.
 */
package d.e.a.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class PaintSet implements PaintStyle {

    // == fields ==

    public final Paint strokePaint;

    public final Paint whitePaint;

    public final Paint grayPaint;

    public final Path path;

    // == constructors ==

    public PaintSet() {
        this.path = new Path();

        // Example: at density 2.0 this 70 dp gives a 140 px stroke; Resources.getSystem uses
        // device metrics rather than any context's configuration.
        final int strokeWidthDp = 70;

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // setStrokeWidth takes pixels, so the dp value is scaled by the display density.
        strokePaint.setStrokeWidth(strokeWidthDp * Resources.getSystem().getDisplayMetrics().density);

        this.whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);

        this.grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.GRAY);
    }

}
