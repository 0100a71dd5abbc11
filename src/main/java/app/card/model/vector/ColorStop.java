/*
 * One gradient stop; PathData.toIntArray unboxes its color, so null throws.
 */
package app.card.model.vector;

public class ColorStop {
    public float position;
    public Integer color;
}
