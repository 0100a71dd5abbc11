/*
 * Defines the wild animal deck CatalogRegistry stores under key 2: eleven animal cards, each with
 * category id 2, an icon, three CardItem entries and false as the last argument, followed by an
 * item-less placeholder. Within a card the first item uses the nine-argument CardItem form, adding
 * a coloring resource, true and a paint resource, while the second and third use the five-argument
 * form. All three share the label, the voice array contents and the fifth argument, but each has
 * its own drawable and sound resource. List order follows the add calls.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import app.card.model.Card;
import app.card.model.CardItem;

import java.util.ArrayList;

/**
 * Subclassing ArrayList lets the registry place the deck in its Map<Integer, List<Card>> as it is.
 */
public class WildAnimalCatalog extends ArrayList<Card> {

    /**
     * Each card's items are built inside an anonymous ArrayList subclass whose instance
     * initializer runs the adds, so the item list is complete before its Card is constructed and
     * appended.
     */
    public WildAnimalCatalog(CatalogRegistry instance) {
        super();

        // Category id 2 equals the registry key for this deck, keeping each card's own id in step
        // with the list that holds it.
        add(new Card(2, R.drawable.wild_icon_wolf,

                new ArrayList<CardItem>() {{
                    // Nine-argument form, used in this deck only for the first item of each card:
                    // after the five shared values come -1, a coloring raw resource, true and a
                    // paint raw resource; the -1 sits where InterestingAnimalCatalog's
                    // six-argument calls pass a background drawable.
                    add(new CardItem(R.drawable.wild_wolf, R.raw.wild_sound_wolf, R.string.wild_wolf, new int[]{R.raw.wild_voice_wolf_01, R.raw.wild_voice_wolf_02}, 1000, -1, R.raw.wild_coloring_wolf,true,R.raw.wild_paint_wolf));
                    // Five-argument form for the remaining items: same label and voice clips as
                    // the first item but a different drawable and sound resource, so only the
                    // first item carries coloring and paint resources.
                    add(new CardItem(R.drawable.wild_wolf2, R.raw.wild_sound_wolf1, R.string.wild_wolf, new int[]{R.raw.wild_voice_wolf_01, R.raw.wild_voice_wolf_02}, 1000));
                    add(new CardItem(R.drawable.wild_wolf3, R.raw.wild_sound_wolf2, R.string.wild_wolf, new int[]{R.raw.wild_voice_wolf_01, R.raw.wild_voice_wolf_02}, 1000));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_bear,

                new ArrayList<CardItem>() {{
                    // Every first item passes true in the eighth position, so no card in this deck
                    // varies that flag.
                    add(new CardItem(R.drawable.wild_bear, R.raw.wild_sound_bear, R.string.wild_bear, new int[]{R.raw.wild_voice_bear_01, R.raw.wild_voice_bear_02}, 1000,-1,R.raw.wild_coloring_bear,true,R.raw.wild_paint_bear));
                    add(new CardItem(R.drawable.wild_bear2, R.raw.wild_sound_bear1, R.string.wild_bear, new int[]{R.raw.wild_voice_bear_01, R.raw.wild_voice_bear_02}, 1000));
                    add(new CardItem(R.drawable.wild_bear3, R.raw.wild_sound_bear2, R.string.wild_bear, new int[]{R.raw.wild_voice_bear_01, R.raw.wild_voice_bear_02}, 1000));
                }},
                false
        ));

        // Elephant's three items all take 900, so a change to that value must be made on each of
        // the three lines.
        add(new Card(2, R.drawable.wild_icon_elephant,

                new ArrayList<CardItem>() {{
                    // The fifth argument is not constant across cards: elephant, zebra and fox use
                    // 900, monkey and lion 1200, the rest 1000, and within each card all three
                    // items share the value.
                    add(new CardItem(R.drawable.wild_elephant, R.raw.wild_sound_elefant, R.string.wild_elephant, new int[]{R.raw.wild_voice_elephant_01, R.raw.wild_voice_elephant_02}, 900, -1,R.raw.wild_coloring_elephant, true,R.raw.wild_paint_elephant));
                    add(new CardItem(R.drawable.wild_elephant2, R.raw.wild_sound_elefant1, R.string.wild_elephant, new int[]{R.raw.wild_voice_elephant_01, R.raw.wild_voice_elephant_02}, 900));
                    add(new CardItem(R.drawable.wild_elephant3, R.raw.wild_sound_elefant2, R.string.wild_elephant, new int[]{R.raw.wild_voice_elephant_01, R.raw.wild_voice_elephant_02}, 900));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_hippo,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.wild_hippo, R.raw.wild_sound_hipo, R.string.wild_hippo, new int[]{R.raw.wild_voice_hippo_01, R.raw.wild_voice_hippo_02}, 1000,-1,R.raw.wild_coloring_hippo,true,R.raw.wild_paint_hippopotamus));
                    add(new CardItem(R.drawable.wild_hippo2, R.raw.wild_sound_hipo1, R.string.wild_hippo, new int[]{R.raw.wild_voice_hippo_01, R.raw.wild_voice_hippo_02}, 1000));
                    add(new CardItem(R.drawable.wild_hippo3, R.raw.wild_sound_hipo2, R.string.wild_hippo, new int[]{R.raw.wild_voice_hippo_01, R.raw.wild_voice_hippo_02}, 1000));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_parrot,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.wild_parrot, R.raw.wild_sound_parrot, R.string.wild_parrot, new int[]{R.raw.wild_voice_parrot_01, R.raw.wild_voice_parrot_02}, 1000,-1,R.raw.wild_coloring_parrot,true,R.raw.wild_paint_parrot));
                    add(new CardItem(R.drawable.wild_parrot2, R.raw.wild_sound_parrot1, R.string.wild_parrot, new int[]{R.raw.wild_voice_parrot_01, R.raw.wild_voice_parrot_02}, 1000));
                    add(new CardItem(R.drawable.wild_parrot3, R.raw.wild_sound_parrot2, R.string.wild_parrot, new int[]{R.raw.wild_voice_parrot_01, R.raw.wild_voice_parrot_02}, 1000));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_monkey,

                new ArrayList<CardItem>() {{
                    // Monkey's voice array holds three clips, the only card in this deck with more
                    // than two.
                    add(new CardItem(R.drawable.wild_monkey, R.raw.wild_sound_monkey, R.string.wild_monkey, new int[]{R.raw.wild_voice_monkey_01, R.raw.wild_voice_monkey_02, R.raw.wild_voice_monkey_03}, 1200,-1,R.raw.wild_coloring_monkey,true,R.raw.wild_paint_monkey));
                    add(new CardItem(R.drawable.wild_monkey2, R.raw.wild_sound_monkey1, R.string.wild_monkey, new int[]{R.raw.wild_voice_monkey_01, R.raw.wild_voice_monkey_02, R.raw.wild_voice_monkey_03}, 1200));
                    // The third monkey item repeats the same three-clip voice contents in a new
                    // array of its own.
                    add(new CardItem(R.drawable.wild_monkey3, R.raw.wild_sound_monkey2, R.string.wild_monkey, new int[]{R.raw.wild_voice_monkey_01, R.raw.wild_voice_monkey_02, R.raw.wild_voice_monkey_03}, 1200));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_lion,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.wild_lion, R.raw.wild_sound_lion1, R.string.wild_lion, new int[]{R.raw.wild_voice_lion_01, R.raw.wild_voice_lion_02}, 1200,-1,R.raw.wild_coloring_lion,true,R.raw.wild_paint_lion));
                    add(new CardItem(R.drawable.wild_lion2, R.raw.wild_sound_lion2, R.string.wild_lion, new int[]{R.raw.wild_voice_lion_01, R.raw.wild_voice_lion_02}, 1200));
                    add(new CardItem(R.drawable.wild_lion3, R.raw.wild_sound_lion3, R.string.wild_lion, new int[]{R.raw.wild_voice_lion_01, R.raw.wild_voice_lion_02}, 1200));

                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_zebra,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.wild_zebra, R.raw.wild_sound_zebra, R.string.wild_zebra, new int[]{R.raw.wild_voice_zebra_01, R.raw.wild_voice_zebra_02}, 900,-1,R.raw.wild_coloring_zebra,true,R.raw.wild_paint_zebra));
                    add(new CardItem(R.drawable.wild_zebra2, R.raw.wild_sound_zebra1, R.string.wild_zebra, new int[]{R.raw.wild_voice_zebra_01, R.raw.wild_voice_zebra_02}, 900));
                    add(new CardItem(R.drawable.wild_zebra3, R.raw.wild_sound_zebra2, R.string.wild_zebra, new int[]{R.raw.wild_voice_zebra_01, R.raw.wild_voice_zebra_02}, 900));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_snake,

                new ArrayList<CardItem>() {{
                    // Snake follows the common pattern: 1000 for the fifth argument, two voice
                    // clips and three distinct sounds.
                    add(new CardItem(R.drawable.wild_snake, R.raw.wild_sound_sneake, R.string.wild_snake, new int[]{R.raw.wild_voice_snake_01, R.raw.wild_voice_snake_02}, 1000,-1,R.raw.wild_coloring_snake,true,R.raw.wild_paint_snake));
                    add(new CardItem(R.drawable.wild_snake2, R.raw.wild_sound_sneake1, R.string.wild_snake, new int[]{R.raw.wild_voice_snake_01, R.raw.wild_voice_snake_02}, 1000));
                    add(new CardItem(R.drawable.wild_snake3, R.raw.wild_sound_sneake2, R.string.wild_snake, new int[]{R.raw.wild_voice_snake_01, R.raw.wild_voice_snake_02}, 1000));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_fox,

                new ArrayList<CardItem>() {{
                    add(new CardItem(R.drawable.wild_fox, R.raw.wild_sound_fox, R.string.wild_fox, new int[]{R.raw.wild_voice_fox_01, R.raw.wild_voice_fox_02}, 900,-1,R.raw.wild_coloring_fox,true,R.raw.wild_paint_fox));
                    add(new CardItem(R.drawable.wild_fox2, R.raw.wild_sound_fox1, R.string.wild_fox, new int[]{R.raw.wild_voice_fox_01, R.raw.wild_voice_fox_02}, 900));
                    add(new CardItem(R.drawable.wild_fox3, R.raw.wild_sound_fox2, R.string.wild_fox, new int[]{R.raw.wild_voice_fox_01, R.raw.wild_voice_fox_02}, 900));
                }},
                false
        ));

        add(new Card(2, R.drawable.wild_icon_giraffe,

                new ArrayList<CardItem>() {{
                    // Giraffe is the last filled card, at index 10; the placeholder after it is
                    // index 11, and reading the first item of its empty list would throw
                    // IndexOutOfBoundsException.
                    add(new CardItem(R.drawable.wild_giraffe, R.raw.wild_sound_gifaffe, R.string.wild_giraffe, new int[]{R.raw.wild_voice_giraffe_01, R.raw.wild_voice_giraffe_02}, 1000,-1,R.raw.wild_coloring_giraffe,true,R.raw.wild_paint_giraffe));
                    add(new CardItem(R.drawable.wild_giraffe2, R.raw.wild_sound_gifaffe1, R.string.wild_giraffe, new int[]{R.raw.wild_voice_giraffe_01, R.raw.wild_voice_giraffe_02}, 1000));
                    add(new CardItem(R.drawable.wild_giraffe3, R.raw.wild_sound_gifaffe2, R.string.wild_giraffe, new int[]{R.raw.wild_voice_giraffe_01, R.raw.wild_voice_giraffe_02}, 1000));
                }},
                false
        ));

        // placeholder card without items
        add(new Card(2, R.drawable.question,
                new ArrayList<CardItem>() {{}},
                false
        ));


    }
}
