/*
 * Holds four of the six right sounds, leaving out right1 and right3; RewardSoundLoader loads them
 * under position 5.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import java.util.ArrayList;

/**
 * Feedback sounds catalog subset
 */
public class RightSoundSubset extends ArrayList<Integer> {
    public RightSoundSubset(final SoundStore store) {
        this.add(R.raw.right2);
        this.add(R.raw.right4);
        this.add(R.raw.right5);
        this.add(R.raw.right6);
    }
}
