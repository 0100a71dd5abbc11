package app.card.model;

public class Option {
    public String key;
    public String value;
    public String label;
    public boolean enabled;
    /**
     * Only val1 and val4 are kept, as key and value.
     */
    public Option(String val1, String val2, String val3, String val4, String label, boolean enabled) {
        key = val1;
        value = val4;
        this.label = label;
        this.enabled = enabled;
    }
}
