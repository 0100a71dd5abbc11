package com.melretia.cardforkids;

import java.util.ArrayList;

/**
 *  Sound ids played for the card: the voice and, if present, the card sound.
 */
public class RewardTypes extends ArrayList<Integer> {
    public final CardActivity activity;

    /**
     * Id 3, the voice, is always played; id 4 only when the card has a sound. These match the
     * slots loaded in onResume.
     */
    public RewardTypes(CardActivity activity){
        this.activity = activity;
        add(3);
        if(this.activity.card.soundRes != -1)
            add(4);
    }
}
