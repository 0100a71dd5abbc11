/*
 * Under the worker's lock j, this Runnable calls the worker's b() when its flag k is set, and
 * otherwise passes the stored future to l_2.n.
 */
package c.z.z.u;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class a implements Runnable {
    public final com.google.common.util.concurrent.ListenableFuture<?> d;
    public final ConstraintTrackingWorker e;

    public a(ConstraintTrackingWorker worker, com.google.common.util.concurrent.ListenableFuture<?> future) {
        this.e = worker;
        this.d = future;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Holding j makes reading k and the call it chooses one step, so other code that also
        // takes j cannot change k between them.
        synchronized (this.e.j) {
            if (this.e.k) {
                this.e.b();
            } else {
                this.e.l_2.n(this.d);
            }
        }
    }
}
