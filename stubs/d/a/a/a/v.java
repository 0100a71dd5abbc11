// Stand-in for Play Billing's product query parameter: one product id.
package d.a.a.a;

public final class v {
    public final String a;

    public v(String productId) {
        this.a = productId;
    }
}
