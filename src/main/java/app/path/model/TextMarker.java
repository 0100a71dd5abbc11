/*
 * Holds a text anchor point and size mode taken from ScaleOptions, and moves the point through a
 * Matrix.
 */
package app.path.model;

import android.graphics.Matrix;

import app.card.model.vector.ScaleOptions;
import app.card.model.vector.SizeMode;

public class TextMarker {

    public float x;
    public float y;
    /**
     * AUTO stays only with the no-argument constructor; the options constructor overwrites it.
     */
    public SizeMode type = SizeMode.AUTO;

    public TextMarker(ScaleOptions options) {
        this.type = options.sizeMode;
        x = options.centerX;
        y = options.centerY;
    }

    public TextMarker() {};

    public void transform(Matrix matrix) {
        final float[] points = new float[] {x, y};
        final float[] dest = new float[2];
        matrix.mapPoints(dest, points);
        x = dest[0];
        y = dest[1];
    }
}
