/*
 * Lists the six positive feedback sounds; FeedbackSoundLoader loads them under position 1, and
 * each play picks one of them at random.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import java.util.ArrayList;

/**
 * Feedback sounds catalog
 */
public class RightSoundList extends ArrayList<Integer> {
    public RightSoundList(final SoundStore store) {
        this.add(R.raw.right1);
        this.add(R.raw.right2);
        this.add(R.raw.right3);
        this.add(R.raw.right4);
        this.add(R.raw.right5);
        this.add(R.raw.right6);
    }
}
