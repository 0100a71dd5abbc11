package app.card.model;

public class Option {
    public String key;
    public String value;
    public String label;
    public boolean enabled;
    /**
     * Only key and value are kept of the four strings.
     */
    public Option(String key, String productId, String title, String value, String label, boolean enabled) {
        this.key = key;
        this.value = value;
        this.label = label;
        this.enabled = enabled;
    }
}
