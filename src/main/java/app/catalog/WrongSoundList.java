/*
 * Lists the five negative feedback sounds; FeedbackSoundLoader loads them under position 2, and
 * one is picked at random per play.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import java.util.ArrayList;

/**
 * Feedback sounds catalog
 */
public class WrongSoundList extends ArrayList<Integer> {
    public WrongSoundList(final SoundStore store) {
        this.add(R.raw.wrong1);
        this.add(R.raw.wrong2);
        this.add(R.raw.wrong3);
        this.add(R.raw.wrong4);
        this.add(R.raw.wrong5);
    }
}
