/*
 * Wraps another drawable so that it covers the outer bounds, centred, with its aspect ratio kept,
 * and clips drawing to the outer bounds. setBounds works out the wrapped drawable's larger
 * rectangle and stores the outer one through super. draw then uses that stored rectangle as its
 * clip. Opacity, alpha and colour filter pass straight to the wrapped drawable.
 */
package d.e.a.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Drawable that scales wrapped drawable proportionally
 * to cover the provided drawable bounds, centred,
 * and clips what falls outside them (aka center crop).
 */
public class FitDrawable extends Drawable {

    // == fields ==

    public final Drawable drawable;

    // == constructors ==

    public FitDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    // == methods ==

    @Override
    public void draw(Canvas canvas) {
        // save and restore bracket the clip, so the oversized wrapped drawable paints only inside
        // these bounds and the canvas state is unchanged afterwards.
        canvas.save();
        canvas.clipRect(getBounds());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setAlpha(int i) {
        drawable.setAlpha(i);
    }

    // == overrides ==

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF rect = new RectF(left, top, right, bottom);

        Matrix m = new Matrix();
        // m fits the target rect inside the intrinsic rect, and its inverse maps the intrinsic
        // rect out to one that covers the target. Example: intrinsic 100x50 and target 0,0,200,200
        // give scale 0.25 and x offset 25, and the inverse turns the intrinsic rect into
        // -100,0,300,200.
        m.setRectToRect(rect, bounds, Matrix.ScaleToFit.CENTER);//the important bit

        Matrix in = new Matrix();

        m.invert(in);
        in.mapRect(bounds);

        drawable.setBounds(
                Math.round(bounds.left),
                Math.round(bounds.top),
                Math.round(bounds.right),
                Math.round(bounds.bottom)
        );
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

}
