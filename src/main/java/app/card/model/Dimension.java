package app.card.model;

/**
 * No equals or hashCode: equal sizes still compare by identity.
 */
public class Dimension {
    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
