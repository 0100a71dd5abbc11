/*
 * Creates a SoundPoolPlayer preloaded with the right subset under position 5 and the completion
 * sound under 6.
 */
package app.service;

import android.content.Context;

import app.catalog.SoundStore;

public class RewardSoundLoader extends SoundPoolPlayer {

    public RewardSoundLoader(Context context){
        super(context);
        loadSounds(5, ((SoundStore) SoundStore.getInstance()).rightSubsetSounds);
        loadSounds(6, ((SoundStore) SoundStore.getInstance()).completedSounds);
    }

}
