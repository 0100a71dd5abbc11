/*
 * Builds the drawable form of a card-model path group: one RichPath per source PathData, in source
 * order, each given the same matrix, zoom and fill-only flag. Width and height come from the
 * viewport size, and the bounds and scaled sizes start equal to it; the transforms list starts
 * empty.
 */
package app.path.model;

import android.graphics.Matrix;

import app.card.model.vector.PathData;

import java.util.ArrayList;
import java.util.List;

public class PathGroup {

    public PathGroup(app.card.model.vector.PathGroup spec, Matrix matrix, float zoom, boolean fillOnly) {
        this.spec = spec;
        this.width = spec.viewportWidth;
        this.height = spec.viewportHeight;
        this.boundsWidth = this.width;
        this.boundsHeight = this.height;
        this.scaledWidth = this.width;
        this.scaledHeight = this.height;
        this.paths = new ArrayList<>(spec.paths.size());
        for (PathData pathData : spec.paths) {
            this.paths.add(new RichPath(pathData, matrix, zoom, fillOnly));
        }
    }

    public app.card.model.vector.PathGroup spec;
    public float width, height;
    public final List<Matrix> transforms = new ArrayList<>();
    public List<RichPath> paths = new ArrayList<>();
    public float boundsWidth, boundsHeight, scaledWidth, scaledHeight;
}
