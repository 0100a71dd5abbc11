// Stand-in for Play Billing's result constants.
package d.a.a.a;

public final class t {
    /** Service disconnected. */
    public static final h l = new h(-1);
    /** Developer error. */
    public static final h f = new h(5);
}
