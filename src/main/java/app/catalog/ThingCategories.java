/*
 * Builds a fixed list of household-object cards entirely in the constructor. There are eleven Card
 * entries, each wrapping two or three CardItem entries that share one string reference and the
 * same voice-array contents but differ in drawable, followed by a final Card built on the question
 * drawable with an empty item list. Every Card receives 3 as its first argument and false as its
 * last, and every CardItem receives -1 as its second argument. Nothing is loaded or computed here;
 * the order of the add calls is the only order the contents have.
 */
package app.catalog;

import app.card.model.Card;
import app.card.model.CardItem;

import com.melretia.cardforkids.R;

import java.util.ArrayList;

/**
 * Extends ArrayList<Card> directly, so a caller gets the populated list just by constructing this
 * class, and any add or remove the caller performs changes this same instance.
 */
public class ThingCategories extends ArrayList<Card> {

    /**
     * Each nested new ArrayList<CardItem>() {{ ... }} is an anonymous subclass whose instance
     * initializer runs when that inner list is created, so the add calls inside it resolve to the
     * inner list and not to this outer one; the finished Card is then appended here. Appending in
     * source order fixes each Card's index: alarm is 0 and the item-less question Card is last, at
     * index 11.
     */
    public ThingCategories(CatalogRegistry registry) {

        // Будильник
        add(new Card(3, R.drawable.thing_icon_alarm, new ArrayList<CardItem>() {{
            // All three alarm items pass the same two-entry voice array contents and 1000 as the
            // last argument; only the drawable differs, so changing a picture means editing just
            // the first argument of one line.
            add(new CardItem(R.drawable.thing_alarm, -1, R.string.thing_alarmclock, new int[]{R.raw.thing_voice_alarmclock_01, R.raw.thing_voice_alarmclock_02}, 1000));
            add(new CardItem(R.drawable.thing_alarm1, -1, R.string.thing_alarmclock, new int[]{R.raw.thing_voice_alarmclock_01, R.raw.thing_voice_alarmclock_02}, 1000));
            add(new CardItem(R.drawable.thing_alarm2, -1, R.string.thing_alarmclock, new int[]{R.raw.thing_voice_alarmclock_01, R.raw.thing_voice_alarmclock_02}, 1000));
        }}, false));

        //Ванная
        add(new Card(3, R.drawable.thing_icon_bath, new ArrayList<CardItem>() {{
            // The bathroom items list thing_bath3 before thing_bath1 and thing_bath2, so index 0
            // of this Card holds the drawable numbered 3. Each passes a single-entry voice array.
            add(new CardItem(R.drawable.thing_bath3, -1, R.string.thing_bathroom, new int[]{R.raw.thing_voice_bathroom_01}, 1000));
            add(new CardItem(R.drawable.thing_bath1, -1, R.string.thing_bathroom, new int[]{R.raw.thing_voice_bathroom_01}, 1000));
            add(new CardItem(R.drawable.thing_bath2, -1, R.string.thing_bathroom, new int[]{R.raw.thing_voice_bathroom_01}, 1000));
        }}, false));

        //Посудомойка
        add(new Card(3, R.drawable.thing_icon_dishwasher, new ArrayList<CardItem>() {{
            // Dishwasher items pass 2200 as the last argument, more than double the 1000 used by
            // most cards here; the value is repeated on each line, so changing it for the card
            // means editing all three.
            add(new CardItem(R.drawable.thing_dishwasher, -1, R.string.thing_dishwasher, new int[]{R.raw.thing_voice_dishwasher_01, R.raw.thing_voice_dishwasher_02}, 2200));
            add(new CardItem(R.drawable.thing_dishwasher1, -1, R.string.thing_dishwasher, new int[]{R.raw.thing_voice_dishwasher_01, R.raw.thing_voice_dishwasher_02}, 2200));
            add(new CardItem(R.drawable.thing_dishwasher2, -1, R.string.thing_dishwasher, new int[]{R.raw.thing_voice_dishwasher_01, R.raw.thing_voice_dishwasher_02}, 2200));
        }}, false));

        //Дверь
        add(new Card(3, R.drawable.thing_icon_door, new ArrayList<CardItem>() {{
            // Door items pass 900, one of the few values below 1000 in this list.
            add(new CardItem(R.drawable.thing_door, -1, R.string.thing_door, new int[]{R.raw.thing_voice_door_01, R.raw.thing_voice_door_02}, 900));
            add(new CardItem(R.drawable.thing_door1, -1, R.string.thing_door, new int[]{R.raw.thing_voice_door_01, R.raw.thing_voice_door_02}, 900));
            add(new CardItem(R.drawable.thing_door2, -1, R.string.thing_door, new int[]{R.raw.thing_voice_door_01, R.raw.thing_voice_door_02}, 900));
        }}, false));

        //Лифт
        add(new Card(3, R.drawable.thing_icon_elevator, new ArrayList<CardItem>() {{
            // The elevator Card holds only two items and is the only card here with a three-entry
            // voice array. Its items also differ in the last argument: 800 here and 900 on the
            // next line.
            add(new CardItem(R.drawable.thing_elevator, -1, R.string.thing_elevator, new int[]{R.raw.thing_voice_elevator_01, R.raw.thing_voice_elevator_02, R.raw.thing_voice_elevator_03}, 800));
            add(new CardItem(R.drawable.thing_elevator1, -1, R.string.thing_elevator, new int[]{R.raw.thing_voice_elevator_01, R.raw.thing_voice_elevator_02, R.raw.thing_voice_elevator_03}, 900));
        }}, false));

        //Пылесос
        add(new Card(3, R.drawable.thing_icon_hoover, new ArrayList<CardItem>() {{
            add(new CardItem(R.drawable.thing_hoover, -1, R.string.thing_hoover, new int[]{R.raw.thing_voice_hoover_01, R.raw.thing_voice_hoover_02}, 1000));
            add(new CardItem(R.drawable.thing_hoover1, -1, R.string.thing_hoover, new int[]{R.raw.thing_voice_hoover_01, R.raw.thing_voice_hoover_02}, 1000));
            add(new CardItem(R.drawable.thing_hoover2, -1, R.string.thing_hoover, new int[]{R.raw.thing_voice_hoover_01, R.raw.thing_voice_hoover_02}, 1000));
        }}, false));

        //Посылка
        add(new Card(3, R.drawable.thing_icon_packet, new ArrayList<CardItem>() {{
            add(new CardItem(R.drawable.thing_packet, -1, R.string.thing_packet, new int[]{R.raw.thing_voice_packet_01, R.raw.thing_voice_packet_02}, 1000));
            add(new CardItem(R.drawable.thing_packet1, -1, R.string.thing_packet, new int[]{R.raw.thing_voice_packet_01, R.raw.thing_voice_packet_02}, 1000));
            add(new CardItem(R.drawable.thing_packet2, -1, R.string.thing_packet, new int[]{R.raw.thing_voice_packet_01, R.raw.thing_voice_packet_02}, 1000));
        }}, false));

        //Кастрюля
        add(new Card(3, R.drawable.thing_icon_pot, new ArrayList<CardItem>() {{
            // The pot Card also holds just two items. Its voice references use the
            // thing_voice_pots spelling while the drawable and string use thing_pot, so a search
            // for one spelling misses the other.
            add(new CardItem(R.drawable.thing_pot, -1, R.string.thing_pot, new int[]{R.raw.thing_voice_pots_01, R.raw.thing_voice_pots_02}, 1000));
            add(new CardItem(R.drawable.thing_pot1, -1, R.string.thing_pot, new int[]{R.raw.thing_voice_pots_01, R.raw.thing_voice_pots_02}, 1000));
        }}, false));

        //Телефон
        add(new Card(3, R.drawable.thing_icon_telephone, new ArrayList<CardItem>() {{
            add(new CardItem(R.drawable.thing_telephone, -1, R.string.thing_telephone, new int[]{R.raw.thing_voice_telephone_01, R.raw.thing_voice_telephone_02}, 1000));
            add(new CardItem(R.drawable.thing_telephone1, -1, R.string.thing_telephone, new int[]{R.raw.thing_voice_telephone_01, R.raw.thing_voice_telephone_02}, 1000));
            add(new CardItem(R.drawable.thing_telephone2, -1, R.string.thing_telephone, new int[]{R.raw.thing_voice_telephone_01, R.raw.thing_voice_telephone_02}, 1000));
        }}, false));

        //Телевизор
        add(new Card(3, R.drawable.thing_icon_tv, new ArrayList<CardItem>() {{
            add(new CardItem(R.drawable.thing_tv, -1, R.string.thing_tv, new int[]{R.raw.thing_voice_tv_01, R.raw.thing_voice_tv_02}, 1000));
            add(new CardItem(R.drawable.thing_tv1, -1, R.string.thing_tv, new int[]{R.raw.thing_voice_tv_01, R.raw.thing_voice_tv_02}, 1000));
            add(new CardItem(R.drawable.thing_tv2, -1, R.string.thing_tv, new int[]{R.raw.thing_voice_tv_01, R.raw.thing_voice_tv_02}, 1000));
        }}, false));

        //Стиральная машина
        add(new Card(3, R.drawable.thing_icon_washer, new ArrayList<CardItem>() {{
            // Washer items, like the bathroom ones, pass a one-entry voice array; this is the last
            // Card with items before the empty question Card.
            add(new CardItem(R.drawable.thing_washer, -1, R.string.thing_washer, new int[]{R.raw.thing_voice_washer_01}, 1000));
            add(new CardItem(R.drawable.thing_washer1, -1, R.string.thing_washer, new int[]{R.raw.thing_voice_washer_01}, 1000));
            add(new CardItem(R.drawable.thing_washer2, -1, R.string.thing_washer, new int[]{R.raw.thing_voice_washer_01}, 1000));
        }}, false));


        // Вопрос
        add(new Card(3, R.drawable.question, new ArrayList<CardItem>() {{
        }}, false));


    }
}
