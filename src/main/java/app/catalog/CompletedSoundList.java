/*
 * Lists the single completion sound; RewardSoundLoader loads it into its player under position 6.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import java.util.ArrayList;

/**
 * Completed color feedback sound list
 */
public class CompletedSoundList extends ArrayList<Integer> {
    public CompletedSoundList(final SoundStore store) {
        this.add(R.raw.color_completed);
    }
}
