/*
 * Describes one card entry as integer resource ids for image, sound, name, voice clips,
 * background, coloring and paint, plus two lock flags. The constructors chain toward the
 * nine-argument one, and pickVoice chooses a voice clip by language.
 */
package app.card.model;

import d.e.a.model.Language;

import java.io.Serializable;
import java.util.Random;

public class CardItem implements Serializable {
    /**
     * No constructor assigns this, so every item starts with coloringLocked true until other code
     * changes it.
     */
    public boolean coloringLocked = true;
    public int imageRes;
    public int soundRes;
    public int nameRes;
    public int[] voiceRes;
    public final int backgroundRes;
    public final int coloringRes;
    public boolean paintLocked;
    public int paintRes;

    /**
     * Each shorter constructor fills the missing trailing arguments: backgroundRes and coloringRes
     * become -1, paintLocked false and paintRes -1.
     */
    public CardItem(int imageRes, int soundRes, int nameRes, int[] voiceRes, int durationMs) {
        this(imageRes, soundRes, nameRes, voiceRes, durationMs, -1, -1);
    }

    public CardItem(int imageRes, int soundRes, int nameRes, int[] voiceRes, int durationMs, int backgroundRes) {
        this(imageRes, soundRes, nameRes, voiceRes, durationMs, backgroundRes, -1);
    }

    public CardItem(int imageRes, int soundRes, int nameRes, int[] voiceRes, int durationMs, int backgroundRes, int coloringRes) {
        this(imageRes, soundRes, nameRes, voiceRes, durationMs, backgroundRes, coloringRes, false, -1);
    }

    // durationMs is accepted but not stored
    public CardItem(int imageRes, int soundRes, int nameRes, int[] voiceRes, int durationMs, int backgroundRes, int coloringRes, boolean paintLocked, int paintRes) {
        this.imageRes = imageRes;
        this.soundRes = soundRes;
        this.nameRes = nameRes;
        this.voiceRes = voiceRes;
        this.backgroundRes = backgroundRes;
        this.coloringRes = coloringRes;
        this.paintLocked = paintLocked;
        this.paintRes = paintRes;
    }

    /**
     * Returns -1 when voiceRes is null; an empty array makes both branches throw instead. For the
     * Russian code the pick is uniform, e.g. three clips give Random.nextInt(3) in 0..2; any other
     * code always gets the first clip.
     */
    public int pickVoice(String language) {
        if (voiceRes == null)
            return -1;
        if (Language.Russian.code.equals(language))
            return voiceRes[new Random().nextInt(voiceRes.length)];
        return voiceRes[0];
    }
}
