/*
 * Repeating idle timer on a Handler: after schedule, the task fires every delayMs until cancel,
 * notifying the listener each time.
 */
package d.e.a.ui;

import android.os.Handler;

public class IdleTimer implements TimeoutEvents {

    // == fields ==

    public TimeoutEvents.Listener listener;

    public final Handler handler;

    public final Runnable task;

    public long delayMs;

    public boolean fired = false;

    // == constructors ==

    public IdleTimer() {
        this(5000);
    }

    public IdleTimer(int delayMs) {
        this.delayMs = delayMs;
        // Handler() binds to the constructing thread's Looper, so construct it on a looper thread.
        handler = new Handler();
        task = () -> {
            fired = true;
            if (listener != null) {
                listener.onTimeout();
            }
            schedule();
        };
    }

    // == methods ==

    public void schedule() {
        handler.postDelayed(task, delayMs);
    }

    public void cancel() {
        handler.removeCallbacks(task);
        // onCancelled is reported only if a timeout fired since the last cancel.
        if (fired && listener != null) {
            listener.onCancelled();
        }
        fired = false;
    }

}
