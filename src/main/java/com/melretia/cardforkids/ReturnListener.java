/*
 * Closes a CardActivity once its sound sequence completes: it releases that activity's player,
 * sets result 2 and finishes, just as a tap on the image does.
 */
package com.melretia.cardforkids;

import android.content.Intent;

import app.service.SoundPlayer;

public class ReturnListener implements SoundPlayer.PlaybackCallback {
    public final CardActivity activity;

    public ReturnListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int queueIndex) {

    }

    @Override
    public void onComplete() {
        if(activity.soundPlayer != null)
            activity.soundPlayer.release();
        activity.setResult(2, new Intent());
        activity.finish();
    }

}
