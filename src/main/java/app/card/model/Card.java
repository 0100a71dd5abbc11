/*
 * Models one card: a resource id, its CardItem list and an interesting flag, with a fresh random
 * UUID per construction. isHighlighted checks a per-card timestamp in the BabyCards preferences.
 */
package app.card.model;

import android.content.Context;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class Card implements Serializable {
    public String uuid;
    public int cardId;
    public List<CardItem> items;
    public int nextItemIndex = 0;
    public boolean interesting = false;

    public Card(int id, int cardId, List<CardItem> items, boolean interesting) {
        this.cardId = cardId;
        this.items = items;
        this.uuid = UUID.randomUUID().toString();
        this.interesting = interesting;
    }

    public boolean isHighlighted(Context context) {
        String key = "interesting_card_timestamp_" + cardId;

        long now = System.currentTimeMillis() / 1000;
        // 604800 seconds, compared with now in seconds: a stored value of now minus 259200 (three
        // days) suppresses the highlight, while a missing key reads as 0 and does not.
        long expiration = 60 * 60 * 24 * 7;
        // An interesting card is not highlighted again within a week of its stored timestamp
        if (interesting && context.getSharedPreferences("BabyCards", Context.MODE_PRIVATE).getLong(key, 0) > now - expiration)
            return false;

        return interesting;
    }
}
