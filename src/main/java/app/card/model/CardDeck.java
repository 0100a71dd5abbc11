/*
 * Holds an index into visibleItems and a separate wrongItems list; currentItem yields null once
 * index reaches visibleItems' size.
 */
package app.card.model;

import java.util.ArrayList;
import java.util.List;

public class CardDeck {
    public List<CardItem> visibleItems = new ArrayList<>();
    public final List<CardItem> wrongItems = new ArrayList<>();
    public int index;

    public CardItem currentItem() {
        if (visibleItems.size() > index)
            return visibleItems.get(index);
        return null;
    }
}
