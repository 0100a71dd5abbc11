/*
 * Preloads raw sound resources into a single-stream SoundPool and plays them by position key,
 * choosing at random among the sounds stored under a key. loadSounds records each sample id with a
 * duration read through MediaMetadataRetriever. The load-complete listener sets loaded once every
 * pending load has reported, and playSound does nothing before then. All scheduling goes through
 * one Handler, and release nulls both the handler and the pool, after which nothing plays.
 */
package app.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.card.model.Dimension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloads and manages audio files via SoundPool
 */
public class SoundPoolPlayer implements SoundPlayer{

    public SoundPool soundPool;
    public final Map<Integer, List<Dimension>> sounds = new HashMap<Integer, List<Dimension>>();
    public final Context context;
    public boolean loaded = false;
    /**
     * loaded becomes true once the number of load completions equals this count, which grows by
     * one for each sound passed to loadSounds.
     */
    public int pendingLoads = 0;
    public Handler handler;
    public MediaMetadataRetriever retriever = null;
    public LoadListener listener = null;

    public SoundPoolPlayer(final Context context){
        this.handler = new Handler();
        this.context = context;
        this.initSoundPool();
    }

    public SoundPoolPlayer(final Context context, final LoadListener listener){
        this.handler = new Handler();
        this.context = context;
        this.listener = listener;
        this.initSoundPool();
    }

    public final void initSoundPool(){

        this.retriever = new MediaMetadataRetriever();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            final SoundPool.Builder poolBuilder = new SoundPool.Builder();
            // One stream at a time: when a new sound starts, SoundPool stops the older stream of
            // equal priority, so each play cuts off the previous one.
            poolBuilder.setAudioAttributes(audioAttributes).setMaxStreams(1);
            this.soundPool = poolBuilder.build();
        } else {
            this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // Counts every completion, failed ones included since status is not checked, so a
            // failed load still lets loaded become true.
            public int loadCount = 0;
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadCount++;
                // An equality test: if more loads are queued after loaded is set, the listener
                // fires again once the count catches up.
                if(pendingLoads == loadCount) {
                    loaded = true;
                    if(listener != null) {
                        listener.onLoaded();
                    }
                }
            }
        });
    }

    /**
     * Loads sound file into pool: is assigned one of its positions
     * @param position reserved sound id
     * @param soundIds sound ids list
     */
    public void loadSounds(final int position, final List<Integer> soundIds){

        if(soundPool == null)
            return;

        List<Dimension> listOfSounds = new ArrayList<Dimension>();
        for(int id: soundIds) {
            // Fallback when the duration cannot be read: a null from extractMetadata makes
            // parseInt throw NumberFormatException, which is swallowed and leaves 1000 ms.
            int duration = 1000;

            try (AssetFileDescriptor afd = this.context.getResources().openRawResourceFd(id)) {
                this.retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                duration = Integer.parseInt(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException | IOException e) {
            }

            Log.d("Sound_duration", "Length:" + duration + " name:" + id);

            listOfSounds.add(new Dimension(this.soundPool.load(this.context, id, 1), duration));

            this.pendingLoads += 1; // Increment the number of pending loads
        }
        this.sounds.put(position, listOfSounds);
    }

    @Override
    public void load(final int categoryId, final Integer soundId){

        ArrayList<Integer> soundIds = new ArrayList<>();
        soundIds.add(soundId);
        loadSounds(categoryId, soundIds);
    };

    /**
     * Plays a single randomly selected sound associated with category
     */
    @Override
    public int play(final int position){
        // Goes through playDelayed, so even a plain play cancels every pending post, including a
        // sequence in progress.
        return playDelayed(position, 0, null);
    }

    /**
     * Plays a single randomly selected sound associated with category
     */
    @Override
    public int playDelayed(final int position, final int delay, final PlaybackCallback callback){
        // Clears all pending posts, so a sequence or an earlier delayed play on this player is
        // cancelled; a stream already sounding keeps playing.
        if(this.handler != null)
            handler.removeCallbacksAndMessages(null);

        final Dimension sound = this.pickSound(position);

        if(delay == 0){
            this.playSound(sound);
        }else{

            if(this.handler == null)
                return 0;
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    playSound(sound);
                }
            }, delay);
        }

        // Example: delay 500 and a 1200 ms sound give 1700, the time the callback fires and the
        // value returned; a missing sound counts as 0 ms.
        final int totalTime = delay + (sound != null ? sound.durationMs : 0);
        if(callback != null){
            if(this.handler == null)
                return 0;
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    callback.onComplete();
                }
            }, totalTime);
        }

        return totalTime;
    }

    /**
     * Plays all given sounds in sequence
     * @param soundIds sound category ids
     */
    @Override
    public int playAll(final List<Integer> soundIds){
        return playSequence(soundIds, 0, 0, null);
    };

    /**
     * Plays group of sounds in sequence with delays between them
     */
    @Override
    public int playSequence(final List<Integer> soundIds, final int startDelay, final int endDelay, final PlaybackCallback callback){
        if(this.handler == null)
            return 0;

        int interval = startDelay;
        // A one-element array lets the posted Runnables share and advance one counter; it starts
        // at -1 so the first sound reports no progress.
        final Integer[] progressIdx = new Integer[]{-1};
        for(int soundId: soundIds){
            final Dimension sound = this.pickSound(soundId);

            // Each post reports the previous sound as finished before starting its own; unlike
            // playDelayed, this method does not clear earlier posts, so overlapping sequences
            // interleave.
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    if(callback != null && progressIdx[0] >= 0){
                        callback.onProgress(progressIdx[0]);
                    }
                    progressIdx[0]++;
                    playSound(sound);
                }
            }, interval);

            // A missing sound still takes a 300 ms slot and a progress step. Example: startDelay
            // 0, sounds of 800 and 400 ms, endDelay 500: sounds start at 0 and 1100, onProgress(0)
            // comes at 1100, onProgress(1) at 1800, and onComplete at 2300, which is returned.
            interval += (sound != null ? sound.durationMs : 0) + 300;
        }

        if(callback != null){
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    // Reads the counter when it runs, so it reports the last sound's index; with
                    // an empty list nothing advanced it and -1 is passed.
                    callback.onProgress(progressIdx[0]);
                }
            }, interval);
        }
        interval += endDelay;

        if(callback != null){
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    callback.onComplete();
                }
            }, interval);
        }

        return interval;
    }

    /**
     * Stops currently playing sounds (if multiple)
     */
    @Override
    public void stop(){
        if(this.handler != null)
            handler.removeCallbacksAndMessages(null);

        if(this.soundPool != null)
            this.soundPool.autoPause();

        // Dropping the listener means load completions after stop notify no one until setListener
        // is called again.
        if(this.listener != null)
            this.listener = null;
    }

    /**
     * Releases sounds pool associated resources
     */
    @Override
    public void release(){
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(this.soundPool != null){
            this.soundPool.release();
            this.soundPool = null;
        }
        if(this.retriever != null){
            try {
                this.retriever.release();
            } catch (IOException e) {
            }
            this.retriever = null;
        }
    }

    /**
     * Plays single sound from pool
     */
    public final void playSound(final Dimension sound){

        // Nothing plays until every queued load has completed; the arguments are full left and
        // right volume, priority 1, no loop and normal rate.
        if(loaded && this.soundPool != null && sound != null) {
            soundPool.play(sound.soundId, 1, 1, 1, 0, 1f);
        }
    }

    @Override
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Unloads all sound resources
     */
    @Override
    public void unloadAll() {
        if(this.soundPool == null)
            return;

        // Unloads samples but leaves the sounds map and the loaded flag as they are, so pickSound
        // still returns entries whose samples are gone.
        for (Map.Entry<Integer,List<Dimension>> entry : this.sounds.entrySet()) {
            for (Dimension sound: entry.getValue()){
                this.soundPool.unload(sound.soundId);
            }
        }
    }

    /**
     * Removes category associated sound resources
     * @param categoryId
     */
    @Override
    public void remove(int categoryId) {
        if(this.soundPool == null)
            return;

        if(sounds.containsKey(categoryId)){
            List<Dimension> listOfSounds = sounds.get(categoryId);
            for(Dimension sound : listOfSounds){
                soundPool.unload(sound.soundId);
            }
            // Unlike unloadAll, the key is dropped, so pickSound returns null for it afterwards.
            sounds.remove(categoryId);
        }
    }

    /**
     * Picks randomly a sound associated with category
     * @param position sound category id
     */
    public final Dimension pickSound(int position){
        if(sounds.containsKey(position) ){
            List<Dimension> listOfSounds = sounds.get(position);
            // Same random choice as MediaSoundPlayer.pickPlayer: a list of four and a draw of 0.6
            // give 2.4, index 2.
            int idx = (int) (Math.random() * listOfSounds.size());

            return listOfSounds.get(idx);
        }

        return null;
    }
}
