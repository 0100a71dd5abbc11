package app.card.model.vector;

public class ScaleOptions {
    public float centerX;
    public float centerY;
    /**
     * Only sizeMode has a default; both centre coordinates start at zero.
     */
    public SizeMode sizeMode = SizeMode.AUTO;
}
