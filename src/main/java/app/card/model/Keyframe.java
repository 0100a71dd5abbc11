package app.card.model;

import java.io.Serializable;

public class Keyframe implements Serializable {
    public final int id;
    public int iconRes;
    public final int backgroundRes;
    public final int soundRes;
    public final boolean isNew;

    /**
     * Passes soundRes -1; isNew stays false, as only the six-argument constructor sets it.
     */
    public Keyframe(int id, int iconRes, int nameRes, int backgroundRes) {
        this(id, iconRes, nameRes, backgroundRes, -1);
    }

    // nameRes is accepted but not stored
    public Keyframe(int id, int iconRes, int nameRes, int backgroundRes, int soundRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.soundRes = soundRes;
        isNew = false;
    }

    /**
     * nameRes is dropped here too; this is the only constructor that can set isNew true.
     */
    public Keyframe(int id, int iconRes, int nameRes, int backgroundRes, int soundRes, boolean isNew) {
        this.id = id;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.soundRes = soundRes;
        this.isNew = isNew;
    }
}
