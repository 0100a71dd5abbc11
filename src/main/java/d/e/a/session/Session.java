/*
 * Per-session state: the catalog passed in at construction, a fresh Random, a usage-count map and
 * a deck that starts null.
 */
package d.e.a.session;

import app.card.model.CardDeck;
import app.catalog.CatalogMarker;

import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

public class Session {

    // == fields ==

    public final CatalogMarker catalog;

    public final Random random;

    public final Map<String, Integer> usageCounts;

    // --- runtime fields ---

    public CardDeck deck = null;

    // == constructors ==

    public Session(CatalogMarker settings) {
        this.catalog = settings;
        this.random = new Random();
        // Hashtable is synchronized and rejects null keys and values.
        this.usageCounts = new Hashtable<>();
    }

}
