/*
 * Copies one gradient stop from the card model, turning a null color into 0.
 */
package app.path.model;

public class ColorStop {

    public float offset = 0;
    public Integer color = 0;

    public ColorStop(app.card.model.vector.ColorStop data) {
        this.offset = data.position;
        this.color = data.color == null ? 0 : data.color;
    }
}
