/*
 * Stores one vector path's string data, fill, stroke and gradient attributes with a list of
 * ScaleOptions. isActive filters by the hidden and hasFill flags, and computeHash derives a cached
 * key from the solid fill color or, lacking one, the gradient's stop colours.
 */
package app.card.model.vector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PathData {
    public final List<ScaleOptions> numbers = new ArrayList<>();
    public boolean hasFill;
    public boolean hidden;
    public FillRule fillRule;
    public Gradient gradient;
    public Float strokeWidth;
    public Float fillAlpha;
    public Integer fillColor;
    public String label;
    public String pathData;
    public String name;
    public boolean uncovered;
    public Integer cachedHash;

    public boolean isActive(boolean clip) {
        if (clip)
            return !hidden;
        // Without clip, a filled path is inactive even when visible.
        return !hidden && !hasFill;
    }

    /**
     * Cached on first call; later fillColor or gradient changes do not alter the result.
     */
    public int computeHash() {
        if (cachedHash != null)
            return cachedHash;
        if (fillColor != null)
            cachedHash = fillColor.toString().hashCode();
        else
            cachedHash = Arrays.hashCode(toIntArray());
        return cachedHash;
    }

    public int[] toIntArray() {
        int[] colors = null;
        if (gradient != null) {
            colors = new int[gradient.stops.size()];
            int i = 0;
            for (ColorStop stop : gradient.stops)
                colors[i++] = stop.color;
        }
        return colors;
    }
}
