/*
 * Groups paths drawn inside one viewportWidth by viewportHeight viewport.
 */
package app.card.model.vector;

import java.util.ArrayList;
import java.util.List;

public class PathGroup {
    public final List<PathData> paths = new ArrayList<>();
    public float viewportWidth;
    public float viewportHeight;
}
