/*
 * Builds the basic category list. It holds five Keyframe entries with ids 0 to 4, and each entry
 * gives an icon drawable, a title string and a background drawable, but no sound. The ids, icons,
 * titles and backgrounds match the first five entries of FullCategoryList. An id taken from this
 * list therefore resolves through CategoryStore.findById to the fuller entry.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import app.card.model.Keyframe;

import java.util.ArrayList;

/**
 * Limited (Basic) category list
 */

public class CategoryList extends ArrayList<Keyframe> {
    /**
     * Entries go in id order, so each id equals its index; the fruit entry reuses the animal
     * background, as FullCategoryList does.
     */
    public CategoryList(final CategoryStore store){

        /* 1 */
        this.add(
                new Keyframe(
                        0,
                        R.drawable.animal_icon_cat,
                        R.string.animal_cat,
                        R.drawable.animal_background
                )
        );
        /* 2 */
        this.add(
                new Keyframe(
                        1,
                        R.drawable.transport_icon_taxi_main,
                        R.string.transport_taxi,
                        R.drawable.transport_background
                )
        );
        /* 3 */
        this.add(
                new Keyframe(
                        2,
                        R.drawable.wild_icon_giraffe,
                        R.string.wild_giraffe,
                        R.drawable.wild_background
                )
        );
        /* 4 */
        this.add(
                new Keyframe(
                        3,
                        R.drawable.thing_icon_alarm,
                        R.string.thing_telephone,
                        R.drawable.thing_background
                )
        );
        /* 5 */
        this.add(
                new Keyframe(
                        4,
                        R.drawable.fruit_icon_apple,
                        R.string.fruit_apple,
                        R.drawable.animal_background
                )
        );

    }
}
