package app.card.model;

/**
 * No equals or hashCode: equal entries still compare by identity.
 */
public class Dimension {
    public int soundId;
    public int durationMs;

    public Dimension(int soundId, int durationMs) {
        this.soundId = soundId;
        this.durationMs = durationMs;
    }
}
