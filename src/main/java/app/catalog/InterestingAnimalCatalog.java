/*
 * Defines the deck CatalogRegistry stores under key 5: twelve cards, each with exactly one
 * CardItem and no placeholder at the end. Card icons reuse wild_icon_ and animal_icon_ drawables,
 * while each item brings its own interesting_ drawable, label, a single voice clip, 1000 fifth and
 * a sixth argument naming one of three background drawables. Items pass -1 second, as the fruit
 * deck does.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import app.card.model.Card;
import app.card.model.CardItem;

import java.util.ArrayList;

/**
 * An ArrayList of Card, so the registry can store it directly as its List<Card> value for key 5.
 */
public class InterestingAnimalCatalog extends ArrayList<Card> {

    public InterestingAnimalCatalog(CatalogRegistry instance) {
        super();

        // Only the first two cards, giraffe and bear, pass false as the last Card argument; the
        // ten after them pass true.
        add(new Card(5, R.drawable.wild_icon_giraffe,

                new ArrayList<CardItem>() {{
                    // Six-argument CardItem form: the extra trailing value is a background
                    // drawable, here background3; backgrounds are set per card from three
                    // drawables rather than cycling in order.
                    add(new CardItem(R.drawable.interesting_giraffe, -1,
                            R.string.interesting_giraffe,new int[]{R.raw.interesting_giraffe_01},
                            1000,R.drawable.interesting_background3));

                }},
                false
        ));

        add(new Card(5, R.drawable.wild_icon_bear,

                new ArrayList<CardItem>() {{
                    // background1 is the most used background, on seven of the twelve items;
                    // background2 appears on two and background3 on three.
                    add(new CardItem(R.drawable.interesting_bear, -1,
                            R.string.interesting_bear,new int[]{R.raw.interesting_bear_01},
                            1000,R.drawable.interesting_background1));

                }},
                false
        ));


        // The icon comes from the animal_icon_ set while the item drawable comes from the
        // interesting_ set, so replacing that icon drawable also changes the icon in the deck that
        // first uses it.
        add(new Card(5, R.drawable.animal_icon_sheep,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_sheep, -1,
                            R.string.interesting_sheep,new int[]{R.raw.interesting_sheep_01},
                            1000,R.drawable.interesting_background1));

                }},
                true
        ));


        add(new Card(5, R.drawable.wild_icon_wolf,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_wolf, -1,
                            R.string.interesting_wolf,new int[]{R.raw.interesting_wolf_01},
                            1000,R.drawable.interesting_background2));

                }},
                true
        ));



        add(new Card(5, R.drawable.wild_icon_parrot,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_parrot, -1,R.string.interesting_parrot,new int[]{R.raw.interesting_parrot_01}, 1000,
                            R.drawable.interesting_background1));

                }},
                true
        ));



        add(new Card(5, R.drawable.wild_icon_monkey,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_monkey, -1,
                            R.string.interesting_monkey,new int[]{R.raw.interesting_monkey_01},
                            1000,R.drawable.interesting_background1));

                }},
                true
        ));




        add(new Card(5, R.drawable.animal_icon_donkey,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_donkey, -1,
                            R.string.interesting_donkey,new int[]{R.raw.interesting_donkey_01},
                            1000,R.drawable.interesting_background3));

                }},
                true
        ));




        add(new Card(5, R.drawable.animal_icon_cow,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_cow, -1,
                            R.string.interesting_cow,new int[]{R.raw.interesting_cow_01},
                            1000,R.drawable.interesting_background1));

                }},
                true
        ));


        add(new Card(5, R.drawable.wild_icon_hippo,

                new ArrayList<CardItem>() {{
                    // Hippo uses background2, which only the wolf item shares.
                    add(new CardItem(R.drawable.interesting_hippo, -1,
                            R.string.interesting_hippo,new int[]{R.raw.interesting_hippo_01},
                            1000,R.drawable.interesting_background2));

                }},
                true
        ));




        add(new Card(5, R.drawable.animal_icon_rooster,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_hen, -1,
                            R.string.interesting_hen,new int[]{R.raw.interesting_hen_01},
                            1000,R.drawable.interesting_background1));

                }},
                true
        ));





        add(new Card(5, R.drawable.wild_icon_elephant,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.interesting_elephant, -1,
                            R.string.interesting_elephant,new int[]{R.raw.interesting_elephant_01},
                            1000, R.drawable.interesting_background3));

                }},
                true
        ));




        add(new Card(5, R.drawable.animal_icon_duck,

                new ArrayList<CardItem>() {{
                    // Last card; with twelve cards and none empty, every card in this deck has an
                    // item at index 0.
                    add(new CardItem(R.drawable.interesting_duck, -1,
                            R.string.interesting_duck,new int[]{R.raw.interesting_duck_01},
                            1000, R.drawable.interesting_background1));

                }},
                true
        ));




    }
}
