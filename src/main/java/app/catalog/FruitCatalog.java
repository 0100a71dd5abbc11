/*
 * Defines the fruit and vegetable deck that CatalogRegistry stores under key 4, appending each
 * Card in turn so list position follows the order of the add calls. Each Card gets category id 4,
 * an icon drawable, a CardItem list built with double-brace initialization, and false as its last
 * argument. Every item uses the five-argument CardItem form with -1 second, where
 * WildAnimalCatalog passes a sound resource, and 1000 fifth. The deck ends with an item-less
 * placeholder card.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import app.card.model.Card;
import app.card.model.CardItem;

import java.util.ArrayList;

/**
 * Being an ArrayList itself, the catalog goes straight into the registry's Map<Integer,
 * List<Card>> with no conversion step, and it stays a mutable list for whoever holds it.
 */
public class FruitCatalog extends ArrayList<Card> {

    public FruitCatalog(CatalogRegistry instance) {
        super();

        // The leading 4 repeats the registry key for this deck, so a card's own category id agrees
        // with the list that holds it.
        add(new Card(4, R.drawable.fruit_icon_apple,

                new ArrayList<CardItem>() {{
                    // Anonymous ArrayList subclass whose initializer block runs the adds; the
                    // three apple items differ only in drawable, sharing one label string and the
                    // same two voice clips, each in its own new int array.
                    add(new CardItem(R.drawable.fruit_apple, -1,R.string.fruit_apple, new int[]{R.raw.fruit_voice_apple_01, R.raw.fruit_voice_apple_02}, 1000));
                    add(new CardItem(R.drawable.fruit_apple2, -1,R.string.fruit_apple, new int[]{R.raw.fruit_voice_apple_01, R.raw.fruit_voice_apple_02}, 1000));
                    add(new CardItem(R.drawable.fruit_apple3, -1,R.string.fruit_apple, new int[]{R.raw.fruit_voice_apple_01, R.raw.fruit_voice_apple_02}, 1000));

                }},
                false
        ));

        add(new Card(4, R.drawable.fruit_icon_banana,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_banana, -1,R.string.fruit_banana, new int[]{R.raw.fruit_voice_banana_01, R.raw.fruit_voice_banana_02}, 1000));
                    add(new CardItem(R.drawable.fruit_banana2, -1,R.string.fruit_banana, new int[]{R.raw.fruit_voice_banana_01, R.raw.fruit_voice_banana_02}, 1000));
                    add(new CardItem(R.drawable.fruit_banana3, -1,R.string.fruit_banana, new int[]{R.raw.fruit_voice_banana_01, R.raw.fruit_voice_banana_02}, 1000));

                }},
                false
        ));

        add(new Card(4, R.drawable.fruit_icon_cucumber,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_cucumber, -1,R.string.fruit_cucumber, new int[]{R.raw.fruit_voice_cucumber_01, R.raw.fruit_voice_cucumber_02}, 1000));
                    add(new CardItem(R.drawable.fruit_cucumber2, -1,R.string.fruit_cucumber, new int[]{R.raw.fruit_voice_cucumber_01, R.raw.fruit_voice_cucumber_02}, 1000));
                    add(new CardItem(R.drawable.fruit_cucumber3, -1,R.string.fruit_cucumber, new int[]{R.raw.fruit_voice_cucumber_01, R.raw.fruit_voice_cucumber_02}, 1000));

                }},
                false
        ));

        add(new Card(4, R.drawable.fruit_icon_tomato,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_tomato, -1,R.string.fruit_tomato, new int[]{R.raw.fruit_voice_tomato_01, R.raw.fruit_voice_tomato_02}, 1000));
                    add(new CardItem(R.drawable.fruit_tomato2, -1,R.string.fruit_tomato, new int[]{R.raw.fruit_voice_tomato_01, R.raw.fruit_voice_tomato_02}, 1000));
                    add(new CardItem(R.drawable.fruit_tomato3, -1,R.string.fruit_tomato, new int[]{R.raw.fruit_voice_tomato_01, R.raw.fruit_voice_tomato_02}, 1000));

                }},
                false
        ));

        add(new Card(4, R.drawable.fruit_icon_orange,

                new ArrayList<CardItem>() {{
                    // Voice arrays are not fixed length: orange lists three clips where the other
                    // fruit items list two.
                    add(new CardItem(R.drawable.fruit_orange, -1,R.string.fruit_orange, new int[]{R.raw.fruit_voice_orange_01, R.raw.fruit_voice_orange_02,R.raw.fruit_voice_orange_03}, 1000));

                }},
                false
        ));


        add(new Card(4, R.drawable.fruit_icon_zucchini,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_eggplant, -1,R.string.fruit_eggplant, new int[]{R.raw.fruit_voice_eggplant_01, R.raw.fruit_voice_eggplant_02}, 1000));

                }},
                false
        ));

        add(new Card(4, R.drawable.fruit_icon_carrot,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_carrot, -1,R.string.fruit_carrot, new int[]{R.raw.fruit_voice_carrot_01, R.raw.fruit_voice_carrot_02}, 1000));

                }},
                false
        ));

        add(new Card(4, R.drawable.fruit_icon_potato,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_potato, -1,R.string.fruit_potato, new int[]{R.raw.fruit_voice_potato_01, R.raw.fruit_voice_potato_02}, 1000));

                }},
                false
        ));



        add(new Card(4, R.drawable.fruit_icon_strawberry,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_strawberrie, -1,R.string.fruit_strawberry, new int[]{R.raw.fruit_voice_strawberry_01, R.raw.fruit_voice_strawberry_02}, 1000));

                }},
                false
        ));

        add(new Card(4, R.drawable.fruit_icon_pear,

                new ArrayList<CardItem>() {{
                    // Pear and pumpkin carry two items each, so item counts per card here range
                    // from one to three, plus zero for the placeholder.
                    add(new CardItem(R.drawable.fruit_pear, -1,R.string.fruit_pear, new int[]{R.raw.fruit_voice_pear_01, R.raw.fruit_voice_pear_02}, 1000));
                    add(new CardItem(R.drawable.fruit_pear1, -1,R.string.fruit_pear, new int[]{R.raw.fruit_voice_pear_01, R.raw.fruit_voice_pear_02}, 1000));


                }},
                false
        ));


        // Last filled card; the placeholder after it sits at index 11 of the twelve cards, and
        // indexing the first item of its empty list would throw IndexOutOfBoundsException.
        add(new Card(4, R.drawable.fruit_icon_pumpkin,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.fruit_pumpkin, -1,R.string.fruit_pumpkin, new int[]{R.raw.fruit_voice_pumpkin_01, R.raw.fruit_voice_pumpkin_02}, 1000));
                    add(new CardItem(R.drawable.fruit_pumpkin1, -1,R.string.fruit_pumpkin, new int[]{R.raw.fruit_voice_pumpkin_01, R.raw.fruit_voice_pumpkin_02}, 1000));


                }},
                false
        ));




        // placeholder card without items
        add(new Card(4, R.drawable.question,
                new ArrayList<CardItem>() {{}},
                false
        ));



    }
}
