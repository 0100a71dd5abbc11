package app.card.model.vector;

public class ScaleOptions {
    public float scaleX;
    public float scaleY;
    /**
     * Only sizeMode has a default; both scales start at zero.
     */
    public SizeMode sizeMode = SizeMode.AUTO;
}
