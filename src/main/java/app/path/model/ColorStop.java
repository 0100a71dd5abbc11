package app.path.model;

import app.card.model.vector.data.GradientStop;

public class ColorStop {

    public float offset = 0;
    public Integer color = 0;

    public ColorStop(GradientStop data) {
        this.offset = data.position;
        // A null colour becomes 0, which is transparent black.
        this.color = data.color == null ? 0 : data.color;
    }
}
