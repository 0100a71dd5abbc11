/*
 * Timeout contract: schedule, cancel, and a listener told of timeouts and cancellations.
 */
package d.e.a.ui;

public interface TimeoutEvents {
    void schedule();

    void cancel();

    public interface Listener {
        void onTimeout();

        void onCancelled();
    }
}
