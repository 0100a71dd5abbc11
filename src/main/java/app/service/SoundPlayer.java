/*
 * Declares the playback contract shared by SoundPoolPlayer and MediaSoundPlayer: sounds load under
 * an integer key and play by key, singly or as a timed sequence.
 */
package app.service;

import java.util.List;

/**
 * An interface that plays sounds
 */
public interface SoundPlayer {

    public interface LoadListener {
        void onLoaded();
    };

    void load(final int categoryId, final Integer soundId);
    int play(final int soundId);
    int playDelayed(final int soundId, final int delay, final PlaybackCallback callback);
    int playAll(final List<Integer> soundIds);
    int playSequence(final List<Integer> soundIds, final int startDelay, final int endDelay, final PlaybackCallback callback);
    void stop();
    void release();
    void setListener(final LoadListener listener);
    void unloadAll();
    void remove(int categoryId);

    /**
     * onProgress gets the index of the sound just finished; onComplete follows after the
     * sequence's end delay.
     */
    public interface PlaybackCallback {
        void onProgress(int count);
        void onComplete();
    }
}
