/*
 * Builds the five sound lists once per instance and exposes them as public fields, and getInstance
 * creates one shared store on its first call. The loaders cast the returned SoundStoreApi back to
 * SoundStore because the interface declares no members.
 */
package app.catalog;

import java.util.List;

/**
 * Stores audio resources
 */
public class SoundStore implements SoundStoreApi {

    public List<Integer> questionSounds = null;
    public List<Integer> rightSounds = null;
    public List<Integer> wrongSounds = null;
    public List<Integer> rightSubsetSounds = null;
    public List<Integer> completedSounds = null;

    public static SoundStoreApi instance = null;

    public SoundStore(){
        this.questionSounds = new QuestionSoundList(this);
        this.rightSounds = new RightSoundList(this);
        this.wrongSounds = new WrongSoundList(this);
        this.rightSubsetSounds = new RightSoundSubset(this);
        this.completedSounds = new CompletedSoundList(this);
    }

    static public synchronized SoundStoreApi getInstance(){
        if(instance == null){
            instance = new SoundStore();
        }
        return instance;
    }
};
