/*
 * Plays sounds through one MediaPlayer per loaded resource, kept in the players map under a
 * category id. load creates the players, play starts one at once, and playSequence posts timed
 * starts and callbacks to the handler. stop, remove, unloadAll and release cancel those posts and
 * then stop or free the players. After release the map is null, which stop, unloadAll and remove
 * check before use.
 */
package app.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaSoundPlayer implements SoundPlayer {

    public final Context context;
    public Map<Integer, List<MediaPlayer>> players = new HashMap<Integer, List<MediaPlayer>>();;
    /**
     * Built with no Looper argument, so it binds to the constructing thread's Looper, and every
     * posted start and callback runs on that thread.
     */
    public final Handler handler = new Handler();

    public MediaSoundPlayer(final Context context){
        this.context = context;
    }

    @Override
    public void load(int categoryId, Integer soundId) {

        ArrayList<Integer> soundIds = new ArrayList<>();
        soundIds.add(soundId);

        List<MediaPlayer> listOfSounds = new ArrayList<MediaPlayer>();
        for(int id: soundIds) {
            MediaPlayer player = MediaPlayer.create(this.context, id);
            player.setWakeMode(this.context, PowerManager.FULL_WAKE_LOCK);
            listOfSounds.add(player);
        }
        // Replaces any list already stored for categoryId.
        players.put(categoryId, listOfSounds);
    }

    @Override
    public int play(int soundId) {
        int duration = 0;
        MediaPlayer player = this.pickPlayer(soundId);
        if(player != null){
            player.start();
            // getDuration is in milliseconds, so the result is the sound's length, or 0 when
            // nothing is loaded under soundId.
            duration = player.getDuration();
        }

        return duration;
    }

    @Override
    public int playDelayed(int soundId, int delay, PlaybackCallback callback) {
        int duration = 0;
        MediaPlayer player = this.pickPlayer(soundId);
        if(player != null){
            player.start();
            duration = player.getDuration();
        }

        return duration;
    }

    @Override
    public int playAll(List<Integer> soundIds) {
        int duration = 0;
        playSequence(soundIds, 0, 0, null);

        return duration;
    }

    @Override
    public int playSequence(List<Integer> soundIds, int startDelay, int endDelay, PlaybackCallback callback) {
        // Each sound starts 300 ms after the previous one ends; a sound that is not loaded only
        // takes those 300 ms. onProgress(i) follows sound i, onComplete comes endDelay later.
        int interval = startDelay;
        // Example: startDelay 100, sounds of 1000 and 500 ms, endDelay 200; starts post at 100 and
        // 1400, onProgress(0) at 1400, onProgress(1) at 2200, and onComplete at 2400, which is
        // returned.
        for(int i = 0; i < soundIds.size(); i++){
            final MediaPlayer player = this.pickPlayer(soundIds.get(i));
            if(player != null){
                // Each start is posted rather than run, so a later stop can still cancel starts
                // that have not come due.
                handler.postDelayed(player::start, interval);
                interval += player.getDuration();
            }
            interval += 300;
            final int index = i;
            if(callback != null){
                handler.postDelayed(() -> callback.onProgress(index), interval);
            }
        }
        interval += endDelay;
        if(callback != null){
            handler.postDelayed(callback::onComplete, interval);
        }

        return interval;
    }

    @Override
    public void stop() {
        // Cancels every pending start and callback before stopping; under MediaPlayer's state
        // rules a stopped player must be prepared again before start plays it.
        handler.removeCallbacksAndMessages(null);
        if(players != null) {
            for (Map.Entry<Integer, List<MediaPlayer>> entry : players.entrySet()) {
                for (MediaPlayer player : entry.getValue()) {
                    player.stop();
                }
            }
        }
    }

    @Override
    public void release() {
        // unloadAll stops and releases every player first, so clearing and nulling the map
        // afterwards drops only released players.
        this.unloadAll();

        if(this.players != null) {
            this.players.clear();
            this.players = null;
        }
    }

    @Override
    public void setListener(LoadListener listener) {

    }

    @Override
    public void unloadAll() {
        if(this.players == null)
            return;

        if(this.players != null) {
            for (Map.Entry<Integer,List<MediaPlayer>> entry : this.players.entrySet()) {
                for (MediaPlayer player: entry.getValue()) {
                    player.stop();
                    player.release();
                }
            }
            this.players.clear();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void remove(final int categoryId) {
        if(this.players == null)
            return;

        if(this.players.containsKey(categoryId)) {
            List<MediaPlayer> listOfSounds = this.players.get(categoryId);
            for (MediaPlayer player: listOfSounds) {
                player.stop();
                player.release();
            }

            this.players.remove(categoryId);
        }
    }

    public final MediaPlayer pickPlayer(int categoryId){
        if(this.players.containsKey(categoryId)){
            List<MediaPlayer> listOfPlayers = this.players.get(categoryId);
            // Math.random is below 1, so idx lies in 0 to size-1; with three players a draw of 0.7
            // gives 2.1, index 2.
            int idx = (int) (Math.random() * listOfPlayers.size());
            return listOfPlayers.get(idx);
        }

        return null;
    }
}
