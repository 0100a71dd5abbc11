/*
 * Lists the two question sounds; FeedbackSoundLoader loads them under position 0, where one is
 * picked at random.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import java.util.ArrayList;

/**
 * Question sounds catalog
 */
public class QuestionSoundList extends ArrayList<Integer> {
    public QuestionSoundList(final SoundStore store) {
        this.add(R.raw.questions_where1);
        this.add(R.raw.questions_where2);
    }
}
