/*
 * Holds drawing state for one key: positions, colours, label, selection and a ProgressCounter
 * created by the constructor. Equality and hashCode use only the final key, so frames with the
 * same key match in sets and maps whatever their other fields.
 */
package app.card.model.shape;

public class Frame {
    public final int key;
    public float[] positions;
    public int[] colors;
    public boolean selected;
    public String label;
    public Integer color;
    public ProgressCounter progress = null;

    public Frame(int key) {
        this.key = key;
        progress = new ProgressCounter();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (Frame.class != obj.getClass())
            return false;
        final Frame other = (Frame) obj;
        if (this.key != other.key)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.key;
    }

}
