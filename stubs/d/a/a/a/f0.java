// Stand-in for Play Billing's query timeout: reports the service timeout (-3).
package d.a.a.a;

public class f0 implements Runnable {
    private final n listener;

    public f0(n listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.h(new h(-3), null);
    }
}
