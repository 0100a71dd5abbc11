/*
 * Exercises ColorCardActivity on the cat colouring picture. start() builds the screen as the card
 * screen would, and open() also marks sounds loaded and waits 1100 ms, by which time the picture,
 * palette and first selected colour are in place. The helpers build multi-pointer MotionEvents for
 * taps, pinches and drags, and find the picture's RichPath parts by name or by palette colour. The
 * tests check that saved fills are restored from the progress string set, that swatches select and
 * highlight their parts, and that filling every colour completes and saves the card. They also
 * check zoom limits and panning, the idle advice button, saving on leave and restart, and how the
 * palette groups parts by colour.
 */
package com.melretia.cardforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.card.model.CardItem;
import app.card.model.shape.Frame;
import app.card.model.vector.PathData;
import app.card.model.vector.PathGroup;
import app.path.model.RichPath;
import app.path.model.TextMarker;
import app.service.SoundPoolPlayer;
import app.ui.adapters.PaletteAdapter;
import com.melretia.cardforkids.widget.PaletteProgressView;
import d.e.a.ui.VectorXml;

/** The colouring screen as the card screen starts it, on the cat picture (parts "1" body, "2" head, "3" feet). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class ColorCardActivityTest {
    /**
     * Progress is stored under the colouring resource id, so KEY is the very key the activity
     * writes for cat().
     */
    static final int RES = R.raw.animal_coloring_cat;
    static final String KEY = "color_card_progress_" + RES;

    /**
     * Built directly rather than taken from the catalog, so every test uses RES as the colouring
     * picture; the other arguments are passed as they stand.
     */
    static CardItem cat() {
        return new CardItem(R.drawable.animal_cat, R.raw.animal_sound_cat, R.string.animal_cat,
                new int[]{R.raw.animal_voice_cat_01}, 1000, -1, RES, true, R.raw.animal_paint_cat);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper's clock and runs every task due within ms, letting delayed loading
     * and animations happen.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ActivityController<ColorCardActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorCardActivity.class).putExtra("card", cat());
        // Returns the controller, so a test can drive pause, stop and destroy itself.
        return Robolectric.buildActivity(ColorCardActivity.class, intent).setup().visible();
    }

    static ColorCardActivity open() {
        ColorCardActivity a = start().get();
        ((SoundPoolPlayer) a.soundPlayer).loaded = true; // Robolectric's SoundPool reports no loads
        // 1100 ms is past the 750 ms at which the drawable exists and long enough for the first
        // colour to be selected, as the first test traces.
        idle(1100);
        return a;
    }

    static List<RichPath> partsOf(ColorCardActivity a, Frame colour) {
        // Parts are grouped by a colour key, and a Frame's key picks every part that shares that
        // colour.
        return a.pathView.pathDrawable.getPathsOfType(colour.key);
    }

    static RichPath part(ColorCardActivity a, String name) {
        // A linear search by part name; a missing name fails with that name as its message.
        for (RichPath p : a.pathView.pathDrawable.spec.paths) if (p.spec.name.equals(name)) return p;
        throw new AssertionError(name);
    }

    /**
     * Builds one event whose pointers come from xy as x, y pairs, with pointer ids 0 to n-1, so
     * pointer 0 keeps its id through a gesture. For example, {10, 20, 30, 40} gives two pointers
     * at (10, 20) and (30, 40), and an odd trailing value is dropped by the integer division.
     */
    static MotionEvent event(long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time is the gesture's start while event time is now, so all events of one gesture
        // share a down time.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * DOWN and UP share a time and a position, so the view sees a tap with no movement and no time
     * between.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, x, y));
    }

    static void tapPart(ColorCardActivity a, RichPath part) {
        // The tests take a part's first text marker as a point inside that part; 1500 ms lets the
        // fill and any following change of selection run.
        tap(a.pathView, part.markers.get(0).x, part.markers.get(0).y);
        idle(1500);
    }

    /** Two fingers on a horizontal line, their distance going from `from` to `to` dp. */
    static void pinch(View view, float from, float to) {
        // Distances are given in dp and scaled by density, so a call means the same physical
        // gesture under any qualifier; at xxhdpi (density 3) a pinch from 60 to 380 dp spreads the
        // fingers from 180 to 1140 px.
        float density = view.getResources().getDisplayMetrics().density;
        from *= density;
        to *= density;
        long t = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx - from / 2, cy));
        // The pointer index 1, shifted into the action, marks the second finger as the one going
        // down.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - from / 2, cy, cx + from / 2, cy));
        // Ten steps 20 ms apart interpolate linearly; with from 40 and to 400, step 5 is 40 + 360
        // × 5 / 10 = 220.
        for (int i = 1; i <= 10; i++) {
            float d = from + (to - from) * i / 10;
            idle(20);
            view.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, cx - d / 2, cy, cx + d / 2, cy));
        }
        // The second finger lifts first with POINTER_UP, then the first finger ends the gesture
        // with UP.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - to / 2, cy, cx + to / 2, cy));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, cx - to / 2, cy));
    }

    /**
     * Moves one finger right from (150, 200) in 30 px steps while dx ≤ by, then lifts at 150 + by.
     * With by = 90 it sends DOWN at 150, MOVEs at 180, 210 and 240, and UP at 240; when by is not
     * a multiple of 30, the UP lands past the last MOVE.
     */
    static void drag(View view, int by) {
        long t = SystemClock.uptimeMillis();
        for (int dx = 0; dx <= by; dx += 30) {
            view.dispatchTouchEvent(event(t, dx == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 150 + dx, 200));
        }
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 150 + by, 200));
    }

    /**
     * Creates target if it is absent, then writes the rendered window as a PNG under the given
     * name.
     */
    static void screenshot(android.app.Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void opensWithSavedFillsNumberedPaletteThenPictureThenFirstColour() throws Exception {
        // apply() updates the in-memory preferences at once, so the activity sees part "2" as
        // filled even if the disk write has not finished.
        prefs().edit().putStringSet(KEY, new HashSet<>(Arrays.asList("2"))).apply();
        ColorCardActivity a = start().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        // Straight after setup no vector is loaded; by 750 ms the drawable exists but no colour is
        // selected, and by 1100 ms the first colour is.
        assertNull(a.pathView.getVector());
        idle(750);
        assertNotNull(a.pathView.pathDrawable);
        assertNull(a.selectedItem);
        idle(350);

        assertTrue(part(a, "2").spec.hasFill);
        assertFalse(part(a, "1").spec.hasFill);
        // total counts all three parts and count the filled ones, here 1 for the saved head.
        assertEquals(3, a.remainingCounter.total);
        assertEquals(1, a.remainingCounter.count);
        // the head's colour is done: two swatches numbered 1 and 2, the first one selected
        assertEquals(2, a.paletteList.getChildCount());
        // No swatch may have the head's colour hash as its key, since a colour whose parts are all
        // filled leaves the palette.
        HashSet<String> labels = new HashSet<>();
        for (Frame f : a.paletteAdapter.colors) {
            labels.add(f.label);
            assertNotEquals(part(a, "2").spec.computeHash(), f.key);
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), labels);
        // The selection holds the very Frame of the first swatch, whose own selected flag is set.
        assertSame(a.paletteAdapter.colors.get(0), a.selectedItem.item);
        assertTrue(a.selectedItem.item.selected);
        screenshot(a, "color_card");
    }

    @Test
    public void tappingASwatchSelectsItsColourAndTexturesItsParts() {
        ColorCardActivity a = open();
        Frame first = a.paletteAdapter.colors.get(0), second = a.paletteAdapter.colors.get(1);
        // The first colour is selected on opening, so its parts start highlighted.
        assertTrue(partsOf(a, first).get(0).highlighted);

        // a border and a progress colour set on a laid-out swatch show on its next draw
        PaletteProgressView bar = ((PaletteAdapter.PaletteViewHolder) a.paletteList.findViewHolderForAdapterPosition(1)).progressView;
        // Both draws go into the same bitmap, so the pixel check sees the second draw, with the
        // blue progress at 1 of 2, painted over the first.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.setShowBorder(true);
        bar.draw(new Canvas(drawn));
        bar.setProgressColor(Color.BLUE);
        bar.setCount(2);
        bar.setValue(1);
        bar.draw(new Canvas(drawn));
        assertTrue(Color.red(drawn.getPixel(bar.getWidth() / 2, bar.getHeight() / 8)) < 100);

        // Clicking a swatch moves the selection and sets pathView.defaultPathId to its key. It
        // also highlights that colour's parts and gives them backgroundBitmap, while the previous
        // colour's parts lose their highlight.
        a.paletteList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertSame(second, a.selectedItem.item);
        assertTrue(second.selected);
        assertFalse(first.selected);
        assertEquals(Integer.valueOf(second.key), a.pathView.defaultPathId);
        for (RichPath p : partsOf(a, second)) {
            assertTrue(p.highlighted);
            assertSame(a.backgroundBitmap, p.bitmap);
        }
        assertFalse(partsOf(a, first).get(0).highlighted);
    }

    @Test
    public void tappingThePartsOfEachSelectedColourFinishesAndSavesTheCard() {
        ColorCardActivity a = open();
        Frame selected = a.selectedItem.item;
        // A part of the second colour is tapped while the first colour is selected, and it must
        // stay unfilled.
        RichPath other = partsOf(a, a.paletteAdapter.colors.get(1)).get(0);
        tapPart(a, other);
        assertFalse("a part of another colour takes no paint", other.spec.hasFill);

        // The cat has three colours with one part each, so every fill removes the finished colour
        // (3 → 2 → 1 → 0) and moves the selection to a different colour until none remain.
        for (int left = 2; left >= 0; left--) {
            RichPath target = partsOf(a, selected).get(0);
            tapPart(a, target);
            assertTrue(target.spec.hasFill);
            assertEquals(left, a.paletteAdapter.colors.size());
            assertFalse(a.paletteAdapter.colors.contains(selected));
            if (left > 0) {
                assertNotEquals(selected, a.selectedItem.item);
                selected = a.selectedItem.item;
            }
        }
        // Finishing the last colour plays color_completed, hides bottomLayout and saves all three
        // part names.
        assertTrue(shadowOf(((SoundPoolPlayer) a.soundPlayer).soundPool).wasResourcePlayed(R.raw.color_completed));
        assertTrue(a.remainingCounter.isComplete());
        assertEquals(View.GONE, a.bottomLayout.getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), prefs().getStringSet(KEY, null));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void pinchZoomsOneToFiveTimesDragPansAndResetSizeUndoes() {
        ColorCardActivity a = open();
        TextMarker m = part(a, "1").markers.get(0);
        float x0 = m.x, y0 = m.y;
        // At fit scale a 300 px drag moves the markers exactly 300 px sideways and not at all
        // vertically, and the reset button puts them back.
        drag(a.pathView, 300);
        assertEquals("the first drag moves by exactly the drag", x0 + 300, m.x, 0.5f);
        assertEquals(y0, m.y, 0.5f);
        a.resetSizeButton.performClick();
        assertEquals(x0, m.x, 0.5f);
        assertEquals(y0, m.y, 0.5f);

        // Scale stays between 1 and 5: two wide spreads reach the cap of 5, and three full pinches
        // bring it back to exactly 1, so gestures past a limit are clamped.
        pinch(a.pathView, 60, 380);
        assertTrue(a.pathView.fitScale > 1f);
        pinch(a.pathView, 40, 400);
        pinch(a.pathView, 40, 400);
        assertEquals(5f, a.pathView.fitScale, 0.01f);
        pinch(a.pathView, 400, 40);
        pinch(a.pathView, 400, 40);
        pinch(a.pathView, 400, 40);
        assertEquals(1f, a.pathView.fitScale, 0.01f);

        // The first drag at scale 1 only sets a baseline; the second must still raise translateX,
        // and the marker must move by exactly the change in translateX.
        drag(a.pathView, 90);
        float x = part(a, "1").markers.get(0).x, t = a.pathView.translateX;
        drag(a.pathView, 90);
        assertTrue(a.pathView.translateX > t);
        assertEquals(x + a.pathView.translateX - t, part(a, "1").markers.get(0).x, 0.5f);

        pinch(a.pathView, 60, 380);
        // Reset returns the scale to exactly 1 even after a zoom.
        a.resetSizeButton.performClick();
        assertEquals(1f, a.pathView.fitScale, 0f);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void idleFlipsTheAdviceButtonAndAdviceZoomsOnAnUnfilledPartOfTheColour() {
        ColorCardActivity a = open();
        RichPath feet = part(a, "3");
        RectF bounds = new RectF();
        feet.computeBounds(bounds, true);
        assertTrue("the feet lie below the picture's first 1000 px", bounds.top > 1000);
        // Selects the swatch keyed by the feet's colour hash, so the advice has an unfilled part
        // of the selected colour to point at, one that starts below 1000 px.
        for (int i = 0; i < a.paletteAdapter.colors.size(); i++) {
            if (a.paletteAdapter.colors.get(i).key == feet.spec.computeHash()) {
                a.paletteList.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // After 4800 ms without input the advice button is still at 0°, and by 5200 ms it has
        // flipped to 180°.
        idle(4800);
        assertEquals(0f, a.adviceView.getRotationY(), 0f);
        idle(400);
        assertEquals(180f, a.adviceView.getRotationY(), 0f);

        // Clicking the advice zooms above fit scale and focuses within 3 px on the centre of the
        // feet's bounds as they were before the zoom; recomputed afterwards, that centre lies
        // inside the view.
        a.adviceView.performClick();
        assertTrue(a.pathView.fitScale > 1f);
        assertEquals(bounds.centerX(), a.pathView.focusX, 3f);
        assertEquals(bounds.centerY(), a.pathView.focusY, 3f);
        feet.computeBounds(bounds, true);
        assertTrue(new RectF(0, 0, a.pathView.getWidth(), a.pathView.getHeight()).contains(bounds.centerX(), bounds.centerY()));
    }

    @Test
    public void leavingSavesProgressReopeningRestoresItRestartBlanksAndBackCloses() {
        ActivityController<ColorCardActivity> c = start();
        idle(1100);
        ColorCardActivity a = c.get();
        RichPath target = partsOf(a, a.selectedItem.item).get(0);
        tapPart(a, target);
        // Pausing, stopping and destroying the screen saves the filled part's name under KEY, so a
        // fresh open() restores that fill and shows one colour fewer.
        c.pause().stop().destroy();
        assertEquals(new HashSet<>(Arrays.asList(target.spec.name)), prefs().getStringSet(KEY, null));

        a = open();
        assertTrue(part(a, target.spec.name).spec.hasFill);
        assertEquals(2, a.paletteAdapter.colors.size());

        // Restart clears every fill; after 1100 ms the part is unfilled and all three colours are
        // back.
        a.restartButton.performClick();
        idle(1100);
        assertFalse(part(a, target.spec.name).spec.hasFill);
        assertEquals(3, a.paletteAdapter.colors.size());

        // The back button finishes the screen.
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void paletteGroupsUnfinishedPartsByColourAndNumbersThem() throws Exception {
        // A 100 × 100 vector of four triangles, two #FF0000, one #0000FF and one #00FF00, each
        // colour given as fillColor.
        String xml = "<vector xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " android:viewportWidth=\"100\" android:viewportHeight=\"100\">"
                + "<path android:pathData=\"M0 0H9V9Z\" android:fillColor=\"#FF0000\"/>"
                + "<path android:pathData=\"M10 0H19V9Z\" android:fillColor=\"#FF0000\"/>"
                + "<path android:pathData=\"M20 0H29V9Z\" android:fillColor=\"#0000FF\"/>"
                + "<path android:pathData=\"M30 0H39V9Z\" android:fillColor=\"#00FF00\"/></vector>";
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        PathGroup group = new PathGroup();
        // open() supplies the Context for VectorXml.parse and an activity whose counter and
        // palette are rebuilt from this group instead of from the cat.
        ColorCardActivity a = open();
        VectorXml.parse(group, parser, a);
        List<PathData> parts = group.paths;
        // Filling the second red part and the green one leaves red half done and blue untouched,
        // and drops green from the palette because all its parts are filled.
        parts.get(1).hasFill = true;
        parts.get(3).hasFill = true;

        a.initRemainingCounter(group);
        a.buildPalette(group);
        assertEquals(4, a.remainingCounter.total);
        assertEquals(2, a.remainingCounter.count);
        assertEquals(2, a.paletteAdapter.colors.size());
        // Each swatch counts its colour's parts, red 1 of 2 filled and blue 0 of 1, and carries
        // the label of that colour's first part, so red and blue get different labels.
        for (Frame f : a.paletteAdapter.colors) {
            boolean red = f.key == parts.get(0).computeHash();
            assertEquals(red ? 2 : 1, f.progress.total);
            assertEquals(red ? 1 : 0, f.progress.count);
            assertEquals(f.label, parts.get(red ? 0 : 2).label);
        }
        assertNotEquals(parts.get(0).label, parts.get(2).label);
    }
}
