/*
 * Builds one lookup from integer category id to that category's list of cards and hands it out
 * through a lazily created shared instance; every catalog is built eagerly, with the registry
 * passed in, while the registry itself is being constructed.
 */
package app.catalog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.card.model.Card;

public class CatalogRegistry implements CatalogMarker {

    public static CatalogMarker objectManager;

    // category id -> cards of that category
    public Map<Integer, List<Card>> categories = new HashMap<>();

    public CatalogRegistry() {
        AnimalCardList cardList = new AnimalCardList(this);
        categories.put(0, cardList);
        TransportCategories transportCategories = new TransportCategories(this);
        categories.put(1, transportCategories);
        ThingCategories thingCategories = new ThingCategories(this);
        categories.put(3, thingCategories);
        WildAnimalCatalog wildAnimalCatalog = new WildAnimalCatalog(this);
        categories.put(2, wildAnimalCatalog);
        FruitCatalog fruitCatalog = new FruitCatalog(this);
        categories.put(4, fruitCatalog);
        InterestingAnimalCatalog interestingAnimalCatalog = new InterestingAnimalCatalog(this);
        categories.put(5, interestingAnimalCatalog);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and both build a registry;
     * later calls just return the stored instance.
     */
    public static synchronized CatalogMarker getInstance() {
        if (objectManager == null) {
            objectManager = new CatalogRegistry();
        }
        return objectManager;
    }
}
