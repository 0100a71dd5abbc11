/*
 * Creates a SoundPoolPlayer preloaded with the question, right and wrong lists under positions 0,
 * 1 and 2; callers play sounds by those numbers.
 */
package app.service;

import android.content.Context;

import app.catalog.SoundStore;

/**
 * Loads sounds needed for feedback into SoundPool
 */
public class FeedbackSoundLoader extends SoundPoolPlayer {

    public FeedbackSoundLoader(Context context){
        super(context);
        loadSounds(0, ((SoundStore) SoundStore.getInstance()).questionSounds);
        loadSounds(1, ((SoundStore) SoundStore.getInstance()).rightSounds);
        loadSounds(2, ((SoundStore) SoundStore.getInstance()).wrongSounds);
    }

}
