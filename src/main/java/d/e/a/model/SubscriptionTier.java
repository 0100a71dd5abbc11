/*
 * Enum with one tier whose code string is public and returned by toString.
 */
package d.e.a.model;

public enum SubscriptionTier {

    Premium("premium");

    // == fields ==

    public final String code;

    // == constructors ==

    SubscriptionTier(String code) {
        this.code = code;
    }

    // == overrides ==

    @Override
    public String toString() {
        return code;
    }

}
