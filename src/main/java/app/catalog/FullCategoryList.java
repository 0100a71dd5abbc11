/*
 * Builds the extended category list: six Keyframe entries with ids 0 to 5, each with an icon, a
 * title string, a background and a raw category sound. The first five mirror CategoryList entry
 * for entry and add only the sound. The sixth exists only here and is built with an extra true
 * argument. CategoryStore keeps this list in its categories field, the only list findById
 * searches.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import app.card.model.Keyframe;

import java.util.ArrayList;

/**
 * Extended category list
 */

public class FullCategoryList extends ArrayList<Keyframe> {
    /**
     * Ids run 0 to 5 in insertion order, so an entry's id equals its index, though findById
     * matches on the id field, not the position.
     */
    public FullCategoryList(final CategoryStore store) {
        /* 1 */
        this.add(
                new Keyframe(
                        0,
                        R.drawable.animal_icon_cat,
                        R.string.animal_cat,
                        R.drawable.animal_background,
                        R.raw.category_domestic_animals
                )
        );
        /* 2 */
        this.add(
                new Keyframe(
                        1,
                        R.drawable.transport_icon_taxi_main,
                        R.string.transport_taxi,
                        R.drawable.transport_background,
                        R.raw.category_transport
                )
        );
        /* 3 */
        this.add(
                new Keyframe(
                        2,
                        R.drawable.wild_icon_giraffe,
                        R.string.wild_giraffe,
                        R.drawable.wild_background,
                        R.raw.category_wild_animals
                )
        );
        /* 4 */
        this.add(
                new Keyframe(
                        3,
                        R.drawable.thing_icon_alarm,
                        R.string.thing_telephone,
                        R.drawable.thing_background,
                        R.raw.category_things
                )
        );
        /* 5 */
        this.add(
                new Keyframe(
                        4,
                        R.drawable.fruit_icon_apple,
                        R.string.fruit_apple,
                        R.drawable.animal_background,
                        R.raw.category_fruits
                )
        );
        /* 6 */
        this.add(
                new Keyframe(
                        5,
                        R.drawable.interesting_icon,
                        R.string.interesting_elephant,
                        R.drawable.interesting_background2,
                        R.raw.category_interesting_facts,
                        true
                )
        );
    }
}
