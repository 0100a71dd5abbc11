// Stand-in for WorkManager's ConstraintTrackingWorker: the lock, stop flag and result future its runnable uses.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintTrackingWorker {
    public final Object j = new Object();
    public volatile boolean k;
    public final Result l_2 = new Result();

    /** Stops waiting for the inner work. */
    public void b() {
    }

    /** The worker's result, taken over from the inner work's future. */
    public static final class Result {
        public ListenableFuture<?> future;

        public void n(ListenableFuture<?> inner) {
            future = inner;
        }
    }
}
