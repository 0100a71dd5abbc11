// Stand-in for Play Billing's BillingResult: the response code (0 OK, 1 user cancelled).
package d.a.a.a;

public final class h {
    public final int a_4;

    public h(int responseCode) {
        this.a_4 = responseCode;
    }

    @Override
    public String toString() {
        // Play Billing's BillingResult also appends a debug message here; this stub has none.
        return "Response Code: " + a_4;
    }
}
