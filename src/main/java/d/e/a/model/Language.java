/*
 * Enum of four languages, each carrying its short code string, which toString returns.
 */
package d.e.a.model;

public enum Language {

    English("en"),

    Russian("ru"),

    Spanish("es"),

    Hindi("hi");

    // == fields ==

    public final String code;

    // == constructors ==

    Language(String en) {
        this.code = en;
    }

    // == methods ==

    public boolean matches(String code) {
        // Case-sensitive comparison; a null argument gives false.
        return this.code.equals(code);
    }

    // == overrides ==

    @Override
    public String toString() {
        return code;
    }

}
