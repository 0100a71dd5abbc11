package app.card.model;

import java.io.Serializable;

public class Keyframe implements Serializable {
    public final int startTime;
    public int duration;
    public final int repeat;
    public final int interval;
    public final boolean loop;

    /**
     * Passes interval -1; loop stays false, as only the six-argument constructor sets it.
     */
    public Keyframe(int startTime, int duration, int delay, int repeat) {
        this(startTime, duration, delay, repeat, -1);
    }

    // delay is accepted but not stored
    public Keyframe(int startTime, int duration, int delay, int repeat, int interval) {
        this.startTime = startTime;
        this.duration = duration;
        this.repeat = repeat;
        this.interval = interval;
        loop = false;
    }

    /**
     * delay is dropped here too; this is the only constructor that can set loop true.
     */
    public Keyframe(int startTime, int duration, int delay, int repeat, int interval, boolean loop) {
        this.startTime = startTime;
        this.duration = duration;
        this.repeat = repeat;
        this.interval = interval;
        this.loop = loop;
    }
}
