/*
 * Builds the animal catalogue as twelve Card entries in insertion order: eleven animal cards, from
 * cat at index 0 to horse at index 10, each pairing an icon drawable with three CardItem entries,
 * then a card on the question drawable at index 11. Every card is built with id 0 and interesting
 * false, so Card.isHighlighted returns false for all of them, short-circuiting before any
 * SharedPreferences lookup. Every item uses the nine-argument CardItem constructor and so names
 * its coloring and paint resources, while coloringLocked keeps its default of true.
 */
package app.catalog;

import com.melretia.cardforkids.R;

import app.card.model.Card;
import app.card.model.CardItem;

import java.util.ArrayList;

public class AnimalCardList extends ArrayList<Card> {
    /**
     * Each Card constructor call draws a new random uuid, so two AnimalCardList instances built by
     * this code hold equal content under different uuids.
     */
    public AnimalCardList(CatalogRegistry registry) {
        // Each double-brace list is an anonymous ArrayList subclass holding a reference to this
        // AnimalCardList, so serializing one Card also writes out the whole list. Every item
        // passes 1000 as durationMs, which CardItem drops, and -1 as backgroundRes.
        this.add(new Card(0, R.drawable.animal_icon_cat, new ArrayList<CardItem>() {{
                // Traced through pickVoice: for the Russian code this item returns one of its
                // three clips via Random.nextInt(3), index 0, 1 or 2; for any other code it always
                // returns animal_voice_cat_01.
                this.add(new CardItem(R.drawable.animal_cat, R.raw.animal_sound_cat, R.string.animal_cat, new int[]{R.raw.animal_voice_cat_01, R.raw.animal_voice_cat_02, R.raw.animal_voice_cat_03}, 1000, -1, R.raw.animal_coloring_cat, true, R.raw.animal_paint_cat));
                this.add(new CardItem(R.drawable.animal_pussycat, R.raw.animal_sound_pussycat, R.string.animal_pussycat, new int[]{R.raw.animal_voice_pussycat_01, R.raw.animal_voice_pussycat_02, R.raw.animal_voice_pussycat_03}, 1000, -1, R.raw.animal_coloring_pussycat, true, R.raw.animal_paint_pussycat));
                // Within the cat card no two items share an image, sound, name, voice, coloring or
                // paint resource.
                this.add(new CardItem(R.drawable.animal_kitten, R.raw.animal_sound_kitten, R.string.animal_kitten, new int[]{R.raw.animal_voice_kitten_01, R.raw.animal_voice_kitten_02, R.raw.animal_voice_kitten_03}, 1000, -1, R.raw.animal_coloring_kitten, true, R.raw.animal_paint_kitten));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_rooster, new ArrayList<CardItem>() {{
                // Rooster, hen and chick are all passed paintLocked true, so with the default
                // coloringLocked each begins with both lock flags set.
                this.add(new CardItem(R.drawable.animal_rooster, R.raw.animal_sound_rooster, R.string.animal_rooster, new int[]{R.raw.animal_voice_rooster_01, R.raw.animal_voice_rooster_02, R.raw.animal_voice_rooster_03}, 1000, -1, R.raw.animal_coloring_rooster, true, R.raw.animal_paint_rooster));
                this.add(new CardItem(R.drawable.animal_hen, R.raw.animal_sound_hen, R.string.animal_hen, new int[]{R.raw.animal_voice_hen_01, R.raw.animal_voice_hen_02, R.raw.animal_voice_hen_03}, 1000, -1, R.raw.animal_coloring_hen, true, R.raw.animal_paint_hen));
                this.add(new CardItem(R.drawable.animal_chick, R.raw.animal_sound_chick, R.string.animal_chick, new int[]{R.raw.animal_voice_chick_01, R.raw.animal_voice_chick_02, R.raw.animal_voice_chick_03}, 1000, -1, R.raw.animal_coloring_chick, true, R.raw.animal_paint_chick));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_cow, new ArrayList<CardItem>() {{
                // The card's cardId is animal_icon_cow although this first item shows animal_bull,
                // since cardId is independent of the items' imageRes; Card.isHighlighted builds
                // its key as interesting_card_timestamp_ plus this icon's integer id.
                this.add(new CardItem(R.drawable.animal_bull, R.raw.animal_sound_bull, R.string.animal_bull, new int[]{R.raw.animal_voice_bull_01, R.raw.animal_voice_bull_02, R.raw.animal_voice_bull_03}, 1000, -1, R.raw.animal_coloring_bull, true, R.raw.animal_paint_bull));
                this.add(new CardItem(R.drawable.animal_cow, R.raw.animal_sound_cow, R.string.animal_cow, new int[]{R.raw.animal_voice_cow_01, R.raw.animal_voice_cow_02, R.raw.animal_voice_cow_03}, 1000, -1, R.raw.animal_coloring_cow, true, R.raw.animal_paint_cow));
                this.add(new CardItem(R.drawable.animal_calf, R.raw.animal_sound_calf, R.string.animal_calf, new int[]{R.raw.animal_voice_calf_01, R.raw.animal_voice_calf_02, R.raw.animal_voice_calf_03}, 1000, -1, R.raw.animal_coloring_calf, true, R.raw.animal_paint_calf));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_sheep, new ArrayList<CardItem>() {{
                // The ram is the only item in the list with four voice clips, so a Russian
                // pickVoice here draws Random.nextInt(4), index 0 to 3; other languages still get
                // animal_voice_ram_01.
                this.add(new CardItem(R.drawable.animal_ram, R.raw.animal_sound_ram, R.string.animal_ram, new int[]{R.raw.animal_voice_ram_01, R.raw.animal_voice_ram_02, R.raw.animal_voice_ram_03, R.raw.animal_voice_ram_04}, 1000, -1, R.raw.animal_coloring_ram, true, R.raw.animal_paint_ram));
                this.add(new CardItem(R.drawable.animal_sheep, R.raw.animal_sound_sheep, R.string.animal_sheep, new int[]{R.raw.animal_voice_sheep_01, R.raw.animal_voice_sheep_02, R.raw.animal_voice_sheep_03}, 1000, -1, R.raw.animal_coloring_sheep, true, R.raw.animal_paint_sheep));
                this.add(new CardItem(R.drawable.animal_lamb, R.raw.animal_sound_lamb, R.string.animal_lamb, new int[]{R.raw.animal_voice_lamb_01, R.raw.animal_voice_lamb_02, R.raw.animal_voice_lamb_03}, 1000, -1, R.raw.animal_coloring_lamb, true, R.raw.animal_paint_lamb));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_duck, new ArrayList<CardItem>() {{
                this.add(new CardItem(R.drawable.animal_duck, R.raw.animal_sound_duck, R.string.animal_duck, new int[]{R.raw.animal_voice_duck_01, R.raw.animal_voice_duck_02, R.raw.animal_voice_duck_03}, 1000, -1, R.raw.animal_coloring_duck, true, R.raw.animal_paint_duck1));
                // This second duck reuses the first item's name string and the same three voice
                // clips, so pickVoice can return the identical clip for both ducks, while image,
                // sound, coloring and paint are its own.
                this.add(new CardItem(R.drawable.animal_duck2, R.raw.animal_sound_duck2, R.string.animal_duck, new int[]{ R.raw.animal_voice_duck_01, R.raw.animal_voice_duck_02, R.raw.animal_voice_duck_03 }, 1000, -1, R.raw.animal_coloring_duck2, true, R.raw.animal_paint_duck2));
                this.add(new CardItem(R.drawable.animal_duckling, R.raw.animal_sound_duckling, R.string.animal_duckling, new int[]{R.raw.animal_voice_duckling_01, R.raw.animal_voice_duckling_02, R.raw.animal_voice_duckling_03}, 1000, -1, R.raw.animal_coloring_duckling, true, R.raw.animal_paint_duckling));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_donkey, new ArrayList<CardItem>() {{
                // This item passes paintLocked false while still naming a paint resource; the same
                // pattern appears on the first item of the dog, goat, goose and horse cards.
                this.add(new CardItem(R.drawable.animal_donkey, R.raw.animal_sound_donkey, R.string.animal_donkey, new int[]{ R.raw.animal_voice_donkey_01, R.raw.animal_voice_donkey_02, R.raw.animal_voice_donkey_03 }, 1000, -1, R.raw.animal_coloring_donkey, false, R.raw.animal_paint_donkey1));
                // Like the second duck, the second donkey shares the first's name string and voice
                // clips.
                this.add(new CardItem(R.drawable.animal_donkey2, R.raw.animal_sound_donkey2, R.string.animal_donkey, new int[]{R.raw.animal_voice_donkey_01, R.raw.animal_voice_donkey_02, R.raw.animal_voice_donkey_03}, 1000, -1, R.raw.animal_coloring_donkey2, true, R.raw.animal_paint_donkey2));
                // The burro reuses animal_sound_donkey from the first donkey item and takes
                // animal_coloring_donkey3, but its name string, voice clips and paint resource are
                // its own.
                this.add(new CardItem(R.drawable.animal_burro, R.raw.animal_sound_donkey, R.string.animal_burro, new int[]{R.raw.animal_voice_burro_01, R.raw.animal_voice_burro_02, R.raw.animal_voice_burro_03}, 1000, -1, R.raw.animal_coloring_donkey3, true, R.raw.animal_paint_burro));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_dog, new ArrayList<CardItem>() {{
                // Both dog items carry only two voice clips, so a Russian pickVoice draws
                // Random.nextInt(2), index 0 or 1, while the puppy below draws from three.
                this.add(new CardItem(R.drawable.animal_dog, R.raw.animal_sound_dog, R.string.animal_dog, new int[]{ R.raw.animal_voice_dog_01, R.raw.animal_voice_dog_02 }, 1000, -1, R.raw.animal_coloring_dog, false, R.raw.animal_paint_dog1));
                this.add(new CardItem(R.drawable.animal_dog2, R.raw.animal_sound_dog2, R.string.animal_dog, new int[]{R.raw.animal_voice_dog_01, R.raw.animal_voice_dog_02}, 1000, -1, R.raw.animal_coloring_dog2, true, R.raw.animal_paint_dog2));
                this.add(new CardItem(R.drawable.animal_puppy, R.raw.animal_sound_puppy, R.string.animal_puppy, new int[]{R.raw.animal_voice_puppy_01, R.raw.animal_voice_puppy_02, R.raw.animal_voice_puppy_03}, 1000, -1, R.raw.animal_coloring_puppy, true, R.raw.animal_paint_puppy));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_pig, new ArrayList<CardItem>() {{
                // Sound suffixes do not follow item names here: pig uses animal_sound_pig2, the
                // second pig animal_sound_pig3 and the piggy animal_sound_pig; the first two also
                // share the name string and both voice clips.
                this.add(new CardItem(R.drawable.animal_pig, R.raw.animal_sound_pig2, R.string.animal_pig, new int[]{R.raw.animal_voice_pig_01, R.raw.animal_voice_pig_02}, 1000, -1, R.raw.animal_coloring_pig, true, R.raw.animal_paint_pig1));
                this.add(new CardItem(R.drawable.animal_pig2, R.raw.animal_sound_pig3, R.string.animal_pig, new int[]{R.raw.animal_voice_pig_01, R.raw.animal_voice_pig_02}, 1000, -1, R.raw.animal_coloring_pig2, true, R.raw.animal_paint_pig2));
                // The piggy's coloring resource is animal_coloring_piglet, while its image, name,
                // voices and paint use the piggy names.
                this.add(new CardItem(R.drawable.animal_piggy, R.raw.animal_sound_pig, R.string.animal_piggy, new int[]{R.raw.animal_voice_piggy_01, R.raw.animal_voice_piggy_02, R.raw.animal_voice_piggy_03}, 1000, -1, R.raw.animal_coloring_piglet, true, R.raw.animal_paint_piggy));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_goat, new ArrayList<CardItem>() {{
                this.add(new CardItem(R.drawable.animal_goat, R.raw.animal_sound_goat, R.string.animal_goat, new int[]{R.raw.animal_voice_goat_01, R.raw.animal_voice_goat_02, R.raw.animal_voice_goat_03}, 1000, -1, R.raw.animal_coloring_goat, false, R.raw.animal_paint_goat));
                // No resource is shared among the three goat items, unlike on the dog, pig, duck,
                // donkey, goose and horse cards.
                this.add(new CardItem(R.drawable.animal_nannygoat, R.raw.animal_sound_nannygoat, R.string.animal_nannygoat, new int[]{R.raw.animal_voice_nannygoat_01, R.raw.animal_voice_nannygoat_02, R.raw.animal_voice_nannygoat_03}, 1000, -1, R.raw.animal_coloring_nannygoat, true, R.raw.animal_paint_nannygoat));
                this.add(new CardItem(R.drawable.animal_goatling, R.raw.animal_sound_goatling, R.string.animal_goatling, new int[]{R.raw.animal_voice_goatling_01, R.raw.animal_voice_goatling_02, R.raw.animal_voice_goatling_03}, 1000, -1, R.raw.animal_coloring_goatling, true, R.raw.animal_paint_goatling));
            }}, false));
        this.add(new Card (0, R.drawable.animal_icon_goose, new ArrayList<CardItem>() {{
                this.add(new CardItem(R.drawable.animal_goose, R.raw.animal_sound_goose, R.string.animal_goose, new int[]{R.raw.animal_voice_goose_01, R.raw.animal_voice_goose_02, R.raw.animal_voice_goose_03}, 1000, -1, R.raw.animal_coloring_goose, false, R.raw.animal_paint_goose1));
                // The second goose shares the first's name string and three voice clips; its
                // image, sound, coloring and paint differ.
                this.add(new CardItem(R.drawable.animal_goose2, R.raw.animal_sound_goose2, R.string.animal_goose, new int[]{R.raw.animal_voice_goose_01, R.raw.animal_voice_goose_02, R.raw.animal_voice_goose_03}, 1000, -1, R.raw.animal_coloring_goose2, true, R.raw.animal_paint_goose2));
                this.add(new CardItem(R.drawable.animal_gosling, R.raw.animal_sound_gosling, R.string.animal_gosling, new int[]{R.raw.animal_voice_gosling_01, R.raw.animal_voice_gosling_02, R.raw.animal_voice_gosling_03}, 1000, -1, R.raw.animal_coloring_gosling, true, R.raw.animal_paint_gosling));
            }}, false));
        this.add(new Card(0, R.drawable.animal_icon_horse, new ArrayList<CardItem>() {{
                this.add(new CardItem(R.drawable.animal_horse, R.raw.animal_sound_horse, R.string.animal_horse, new int[]{R.raw.animal_voice_horse_01, R.raw.animal_voice_horse_02, R.raw.animal_voice_horse_03}, 1000, -1, R.raw.animal_coloring_horse, false, R.raw.animal_paint_horse1));
                // The second horse reuses the first horse's sound, name string and all three
                // voices, so only its image, coloring and paint set it apart.
                this.add(new CardItem(R.drawable.animal_horse2, R.raw.animal_sound_horse, R.string.animal_horse, new int[]{R.raw.animal_voice_horse_01, R.raw.animal_voice_horse_02, R.raw.animal_voice_horse_03}, 1000, -1, R.raw.animal_coloring_horse2, true, R.raw.animal_paint_horse2));
                // The foal has two voice clips, so a Russian pickVoice here picks index 0 or 1 via
                // Random.nextInt(2).
                this.add(new CardItem(R.drawable.animal_foal, R.raw.animal_sound_foal, R.string.animal_foal, new int[]{R.raw.animal_voice_foal_01, R.raw.animal_voice_foal_02}, 1000, -1, R.raw.animal_coloring_foal, true, R.raw.animal_paint_foal));
            }}, false));
        // The final card uses the question drawable with an empty item list; the trailing braces
        // make an anonymous ArrayList subclass with no initializer, so items is non-null and
        // empty, and like the double-brace lists it keeps a reference to this AnimalCardList.
        this.add(new Card(0, R.drawable.question, new ArrayList<CardItem>(){}, false));
    }
}
