/*
 * Builds the transport catalog as a fixed list: eleven Card entries each holding three CardItem
 * entries, then a last Card on the question drawable with an empty item list. Every Card receives
 * 1 as its first argument and false as its last. Each item gives a drawable, a raw sound
 * reference, a string reference, a two-entry array of raw voice references and a number. Most
 * items also add -1 and a raw coloring reference. Within each card only the first item uses the
 * nine-argument form that additionally passes true and a raw paint reference.
 */
package app.catalog;

import app.card.model.Card;
import app.card.model.CardItem;

import com.melretia.cardforkids.R;

import java.util.ArrayList;

/**
 * As with the household list, the populated ArrayList<Card> is the object itself, so constructing
 * it is all a caller needs and later list changes affect this instance.
 */
public class TransportCategories extends ArrayList<Card> {

    /**
     * The add calls inside each double-brace block run in the anonymous inner list's initializer
     * and fill that inner list; the outer add then appends the Card here. Source order fixes
     * indices: car is 0, taxi is 10 and the item-less question Card is 11.
     */
    public TransportCategories(CatalogRegistry registry) {
        // Авто
        add(new Card(1, R.drawable.transport_icon_car, new ArrayList<CardItem>() {{
            // The car Card mixes vehicle types. This first item is its only one with coloring and
            // paint references. The fire engine and police items use the five-argument form, with
            // no -1, coloring or paint arguments, and pass 2000 instead of 1000.
            add(new CardItem(R.drawable.transport_car, R.raw.transport_sound_car, R.string.transport_car, new int[]{R.raw.transport_voice_car_01, R.raw.transport_voice_car_02}, 1000, -1, R.raw.transport_coloring_car, true, R.raw.transport_paint_car));
            add(new CardItem(R.drawable.transport_fire_engine, R.raw.transport_sound_fire_engine, R.string.transport_fire_engine, new int[]{R.raw.transport_voice_fire_engine_01, R.raw.transport_voice_fire_engine_02}, 2000));
            add(new CardItem(R.drawable.transport_police, R.raw.transport_sound_police, R.string.transport_police_car, new int[]{R.raw.transport_voice_police_car_01, R.raw.transport_voice_police_car_02}, 2000));
        }}, false));

        // Вертолет
        add(new Card(1, R.drawable.transport_icon_helicopter, new ArrayList<CardItem>() {{
            // Helicopter items each pass their own numbered sound reference but share one coloring
            // reference; only this first one passes true and the paint reference.
            add(new CardItem(R.drawable.transport_helicopter1, R.raw.transport_sound_helicopter1, R.string.transport_helicopter, new int[]{R.raw.transport_voice_helicopter_01, R.raw.transport_voice_helicopter_02}, 1000, -1, R.raw.transport_coloring_helicopter, true, R.raw.transport_paint_helicopter));
            add(new CardItem(R.drawable.transport_helicopter2, R.raw.transport_sound_helicopter2, R.string.transport_helicopter, new int[]{R.raw.transport_voice_helicopter_01, R.raw.transport_voice_helicopter_02}, 1000, -1, R.raw.transport_coloring_helicopter));
            add(new CardItem(R.drawable.transport_helicopter3, R.raw.transport_sound_helicopter3, R.string.transport_helicopter, new int[]{R.raw.transport_voice_helicopter_01, R.raw.transport_voice_helicopter_02}, 1000, -1, R.raw.transport_coloring_helicopter));

        }}, false));

        // Поезд
        add(new Card(1, R.drawable.transport_icon_train, new ArrayList<CardItem>() {{
            // Train items pass 900 as the fifth argument; like every other card with three
            // same-kind items, the first is the nine-argument form and the next two stop after the
            // coloring reference.
            add(new CardItem(R.drawable.transport_train1, R.raw.transport_sound_train1, R.string.transport_train, new int[]{R.raw.transport_voice_train_01, R.raw.transport_voice_train_02}, 900, -1, R.raw.transport_coloring_train, true, R.raw.transport_paint_train));
            add(new CardItem(R.drawable.transport_train2, R.raw.transport_sound_train2, R.string.transport_train, new int[]{R.raw.transport_voice_train_01, R.raw.transport_voice_train_02}, 900, -1, R.raw.transport_coloring_train));
            add(new CardItem(R.drawable.transport_train3, R.raw.transport_sound_train3, R.string.transport_train, new int[]{R.raw.transport_voice_train_01, R.raw.transport_voice_train_02}, 900, -1, R.raw.transport_coloring_train));
        }}, false));

        // Кораблик
        add(new Card(1, R.drawable.transport_icon_boat, new ArrayList<CardItem>() {{
            // Boat items follow the same pattern with 1000: matching numbered drawable and sound
            // references, one shared coloring reference, and paint only on this first line.
            add(new CardItem(R.drawable.transport_boat1, R.raw.transport_sound_boat1, R.string.transport_boat, new int[]{R.raw.transport_voice_boat_01, R.raw.transport_voice_boat_02}, 1000, -1, R.raw.transport_coloring_boat, true, R.raw.transport_paint_boat));
            add(new CardItem(R.drawable.transport_boat2, R.raw.transport_sound_boat2, R.string.transport_boat, new int[]{R.raw.transport_voice_boat_01, R.raw.transport_voice_boat_02}, 1000, -1, R.raw.transport_coloring_boat));
            add(new CardItem(R.drawable.transport_boat3, R.raw.transport_sound_boat3, R.string.transport_boat, new int[]{R.raw.transport_voice_boat_01, R.raw.transport_voice_boat_02}, 1000, -1, R.raw.transport_coloring_boat));
        }}, false));

        // Автобус
        add(new Card(1, R.drawable.transport_icon_bus, new ArrayList<CardItem>() {{
            // Bus items pass 1200 on all three lines, so changing the value for the card means
            // editing each one.
            add(new CardItem(R.drawable.transport_bus1, R.raw.transport_sound_bus1, R.string.transport_bus, new int[]{R.raw.transport_voice_bus_01, R.raw.transport_voice_bus_02}, 1200, -1, R.raw.transport_coloring_bus, true, R.raw.transport_paint_bus));
            add(new CardItem(R.drawable.transport_bus2, R.raw.transport_sound_bus2, R.string.transport_bus, new int[]{R.raw.transport_voice_bus_01, R.raw.transport_voice_bus_02}, 1200, -1, R.raw.transport_coloring_bus));
            add(new CardItem(R.drawable.transport_bus3, R.raw.transport_sound_bus3, R.string.transport_bus, new int[]{R.raw.transport_voice_bus_01, R.raw.transport_voice_bus_02}, 1200, -1, R.raw.transport_coloring_bus));
        }}, false));

        // Велосипед
        add(new Card(1, R.drawable.transport_icon_bicycle, new ArrayList<CardItem>() {{
            // Bicycle items pass 1400, the largest value that is shared by a whole card in this
            // list.
            add(new CardItem(R.drawable.transport_bicycle1, R.raw.transport_sound_bicycle1, R.string.transport_bicycle, new int[]{R.raw.transport_voice_bicycle_01, R.raw.transport_voice_bicycle_02}, 1400, -1, R.raw.transport_coloring_bicycle, true, R.raw.transport_paint_bicycle));
            add(new CardItem(R.drawable.transport_bicycle2, R.raw.transport_sound_bicycle2, R.string.transport_bicycle, new int[]{R.raw.transport_voice_bicycle_01, R.raw.transport_voice_bicycle_02}, 1400, -1, R.raw.transport_coloring_bicycle));
            add(new CardItem(R.drawable.transport_bicycle3, R.raw.transport_sound_bicycle3, R.string.transport_bicycle, new int[]{R.raw.transport_voice_bicycle_01, R.raw.transport_voice_bicycle_02}, 1400, -1, R.raw.transport_coloring_bicycle));
        }}, false));

        // Мотоцикл
        add(new Card(1, R.drawable.transport_icon_bike, new ArrayList<CardItem>() {{
            // The motorcycle Card's string and voice references are spelled transport_motocycle
            // and transport_voice_motorcycle, while its drawables and coloring use bike. The third
            // item is a different vehicle with its own string and voice references and no coloring
            // reference, passed in the five-argument form.
            add(new CardItem(R.drawable.transport_bike1, R.raw.transport_sound_bike1, R.string.transport_motocycle, new int[]{R.raw.transport_voice_motorcycle_01, R.raw.transport_voice_motorcycle_02}, 1300, -1, R.raw.transport_coloring_bike, true, R.raw.transport_paint_bike));
            add(new CardItem(R.drawable.transport_bike2, R.raw.transport_sound_bike2, R.string.transport_motocycle, new int[]{R.raw.transport_voice_motorcycle_01, R.raw.transport_voice_motorcycle_02}, 1300, -1, R.raw.transport_coloring_bike));
            add(new CardItem(R.drawable.transport_atv, R.raw.transport_sound_atv, R.string.transport_atv, new int[]{R.raw.transport_voice_atv_01, R.raw.transport_voice_atv_02}, 1300));
        }}, false));

        // самолет
        add(new Card(1, R.drawable.transport_icon_plane, new ArrayList<CardItem>() {{
            // Plane sound references are spelled transport_sound_plaine and the coloring reference
            // is transport_coloring_airplane, so none of these names match the plane drawable
            // pattern exactly. Copy them as they stand when adding items.
            add(new CardItem(R.drawable.transport_plane1, R.raw.transport_sound_plaine1, R.string.transport_plane, new int[]{R.raw.transport_voice_plane_01, R.raw.transport_voice_plane_02}, 1200, -1, R.raw.transport_coloring_airplane, true, R.raw.transport_paint_plane));
            add(new CardItem(R.drawable.transport_plane2, R.raw.transport_sound_plaine2, R.string.transport_plane, new int[]{R.raw.transport_voice_plane_01, R.raw.transport_voice_plane_02}, 1200, -1, R.raw.transport_coloring_airplane));
            add(new CardItem(R.drawable.transport_plane3, R.raw.transport_sound_plaine3, R.string.transport_plane, new int[]{R.raw.transport_voice_plane_01, R.raw.transport_voice_plane_02}, 1200, -1, R.raw.transport_coloring_airplane));
        }}, false));

        // tractor
        add(new Card(1, R.drawable.transport_icon_tractor, new ArrayList<CardItem>() {{
            // The tractor coloring reference is spelled transport_coloring_tracktor. The sound
            // references run transport_sound_tractor, tractor1, tractor2, so their numbers are one
            // behind the drawables tractor1 to tractor3.
            add(new CardItem(R.drawable.transport_tractor1, R.raw.transport_sound_tractor, R.string.transport_tractor, new int[]{R.raw.transport_voice_tractor_01, R.raw.transport_voice_tractor_02}, 900, -1, R.raw.transport_coloring_tracktor, true, R.raw.transport_paint_tractor));
            add(new CardItem(R.drawable.transport_tractor2, R.raw.transport_sound_tractor1, R.string.transport_tractor, new int[]{R.raw.transport_voice_tractor_01, R.raw.transport_voice_tractor_02}, 900, -1, R.raw.transport_coloring_tracktor));
            add(new CardItem(R.drawable.transport_tractor3, R.raw.transport_sound_tractor2, R.string.transport_tractor, new int[]{R.raw.transport_voice_tractor_01, R.raw.transport_voice_tractor_02}, 900, -1, R.raw.transport_coloring_tracktor));
        }}, false));

        // Грузовик
        add(new Card(1, R.drawable.transport_icon_truck, new ArrayList<CardItem>() {{
            // Truck items use the same offset: drawable truck1 pairs with sound
            // transport_sound_truck, truck2 with truck1, and truck3 with truck2.
            add(new CardItem(R.drawable.transport_truck1, R.raw.transport_sound_truck, R.string.transport_truck, new int[]{R.raw.transport_voice_truck_01, R.raw.transport_voice_truck_02}, 1100, -1, R.raw.transport_coloring_truck, true, R.raw.transport_paint_truck));
            add(new CardItem(R.drawable.transport_truck2, R.raw.transport_sound_truck1, R.string.transport_truck, new int[]{R.raw.transport_voice_truck_01, R.raw.transport_voice_truck_02}, 1100, -1, R.raw.transport_coloring_truck));
            add(new CardItem(R.drawable.transport_truck3, R.raw.transport_sound_truck2, R.string.transport_truck, new int[]{R.raw.transport_voice_truck_01, R.raw.transport_voice_truck_02}, 1100, -1, R.raw.transport_coloring_truck));
        }}, false));

        //Такси
        add(new Card(1, R.drawable.transport_icon_taxi, new ArrayList<CardItem>() {{
            // This first taxi item passes 1600 while the other two pass 1000, making taxi one of
            // two cards here, with car, whose items differ in that number. Its sound numbering is
            // offset like the tractor and truck cards.
            add(new CardItem(R.drawable.transport_taxi1, R.raw.transport_sound_taxi, R.string.transport_taxi, new int[]{R.raw.transport_voice_taxi_01, R.raw.transport_voice_taxi_02}, 1600, -1, R.raw.transport_coloring_taxi, true, R.raw.transport_paint_taxi));
            add(new CardItem(R.drawable.transport_taxi2, R.raw.transport_sound_taxi1, R.string.transport_taxi, new int[]{R.raw.transport_voice_taxi_01, R.raw.transport_voice_taxi_02}, 1000, -1, R.raw.transport_coloring_taxi));
            add(new CardItem(R.drawable.transport_taxi3, R.raw.transport_sound_taxi2, R.string.transport_taxi, new int[]{R.raw.transport_voice_taxi_01, R.raw.transport_voice_taxi_02}, 1000, -1, R.raw.transport_coloring_taxi));
        }}, false));

        // Вопрос
        add(new Card(1, R.drawable.question, new ArrayList<CardItem>() {{
        }}, false));
    }
}
