/*
 * Holds a gradient's kind, geometry and color stops, copied from the card model's Gradient, and
 * can move that geometry through a Matrix in place.
 */
package app.path.model;

import android.graphics.Matrix;

import app.card.model.vector.Gradient;

import java.util.ArrayList;
import java.util.List;

public class GradientData {

    public GradientType type;
    public float startX, startY, endX, endY, centerX, centerY, radius;
    public List<ColorStop> stops = new ArrayList<>();

    public GradientData(Gradient data) {
        startX = data.startX;
        startY = data.startY;
        endX = data.endX;
        endY = data.endY;
        centerX = data.centerX;
        centerY = data.centerY;
        radius = data.radius;
        // The kind is matched by position, so both enums must list their constants in the same
        // order; an ordinal past SWEEP would throw.
        type = GradientType.values()[data.type.ordinal()];
        // Sized to the source and filled in the source's order.
        stops = new ArrayList<>(data.stops.size());
        for (app.card.model.vector.ColorStop data1 : data.stops) {
            stops.add(new ColorStop(data1));
        }
    }
    public GradientData() {};

    public void transform(Matrix matrix) {
        final float[] points = new float[] {startX, startY, endX, endY, centerX, centerY};
        final float[] dest = new float[6];
        // All six coordinates go through as three x,y pairs in one call, so each point is mapped
        // from values read before any field is overwritten.
        matrix.mapPoints(dest, 0, points, 0, 3);
        startX = dest[0];
        startY = dest[1];
        endX = dest[2];
        endY = dest[3];
        centerX = dest[4];
        centerY = dest[5];
        // mapRadius gives the mean radius of the mapped circle, so a non-uniform scale yields an
        // averaged radius.
        radius = matrix.mapRadius(radius);
    }
}
