/*
 * Exercises the paint screen on the cat picture. start builds PaintCardActivity with the cat card,
 * forces the sound player to report loaded, and idles past the opening work. Painting goes step by
 * step: getCurrentPaths holds the one part to paint, strokes sent to the drawing's parent cover
 * it, and enough cover fills the part with the brush colour and opens the next step with its own
 * colour. Progress is written to shared preferences under KEY-based names when the screen is
 * destroyed, and read back on the next start. Native graphics mode lets the brush test read real
 * pixels.
 */
package com.melretia.cardforkids;

import static com.melretia.cardforkids.ColorCardActivityTest.event;
import static com.melretia.cardforkids.ColorCardActivityTest.idle;
import static com.melretia.cardforkids.ColorCardActivityTest.prefs;
import static com.melretia.cardforkids.ColorCardActivityTest.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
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

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.card.model.shape.Frame;
import app.path.model.RichPath;
import app.service.SoundPoolPlayer;

/** The paint screen as the card screen starts it, on the cat picture: steps 1 body, 2 head, 3 feet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class PaintCardActivityTest {
    /**
     * Prefix of this picture's progress keys: _number holds the current step, _progress the
     * finished step names, and _<name>_color each filled part's colour.
     */
    static final String KEY = "paint_card_" + R.raw.animal_paint_cat;
    /**
     * ARGB brush colours of step 1 (body) and step 2 (head); the brush is expected to switch to
     * each as its step opens.
     */
    static final int BODY = 0xFFF88AB9, HEAD = 0xFF798088;

    static ActivityController<PaintCardActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintCardActivity.class)
                .putExtra("card", ColorCardActivityTest.cat());
        ActivityController<PaintCardActivity> c = Robolectric.buildActivity(PaintCardActivity.class, intent).setup().visible();
        ((SoundPoolPlayer) c.get().soundPlayer).loaded = true; // Robolectric's SoundPool reports no loads
        // 1300 ms lets the screen's opening work finish before strokes are sent.
        idle(1300);
        return c;
    }

    /**
     * Asserts that exactly one part is open and returns it; once the picture is complete the list
     * is empty and this fails.
     */
    static RichPath step(PaintCardActivity a) {
        List<RichPath> paths = a.getCurrentPaths();
        assertEquals(1, paths.size());
        return paths.get(0);
    }

    /** Vertical strokes through the picture's parent (the picture passes touches down to the drawing). */
    static void stroke(PaintCardActivity a, float x, float top, float bottom) {
        View parent = (View) a.drawingView.getParent();
        // Down, move and up share one timestamp; a single move to the midpoint makes a straight
        // vertical stroke.
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x, top));
        parent.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, x, (top + bottom) / 2));
        parent.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, x, bottom));
    }

    /** Covers the step's part from its left edge to `share` of its width (strokes are 70 px wide). */
    static void paint(PaintCardActivity a, float share) {
        // Strokes are centred 35 px in so that their 70 px width starts at the part's left edge,
        // advance 20 px with overlap, and a last stroke at end makes the cover reach share of the
        // width. Example: a part at left 100, 200 px wide, share 0.5: end = 165, strokes at 135,
        // 155 and 165 cover 100 to 200. Each runs 40 px beyond the top and bottom, and a share
        // above 1 overshoots the right edge.
        RectF b = new RectF();
        step(a).computeBounds(b, true);
        float end = b.left + share * b.width() - 35;
        for (float x = b.left + 35; x < end; x += 20) stroke(a, x, b.top - 40, b.bottom + 40);
        stroke(a, end, b.top - 40, b.bottom + 40);
        // Lets the coverage check and any step change run.
        idle(600);
    }

    /**
     * Looks up the palette entry with that exact colour value, failing if the palette lacks it.
     */
    static Frame paletteColour(PaintCardActivity a, int colour) {
        for (Frame f : a.paletteAdapter.colors) if (f.color == colour) return f;
        throw new AssertionError(colour);
    }

    @Test
    public void opensWith32ColoursAndTheFirstStepOpenInTheBrushColour() throws Exception {
        PaintCardActivity a = start().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        assertEquals(32, a.paletteAdapter.getItemCount());
        RichPath body = step(a);
        // The first step is named "1" and starts uncovered, with the brush already in its colour
        // and that colour selected in the palette.
        assertEquals("1", body.spec.name);
        assertTrue(body.spec.uncovered);
        assertEquals(BODY, a.drawingView.paint.getColor());
        assertEquals(Integer.valueOf(BODY), a.selectedItem.item.color);
        assertTrue(paletteColour(a, BODY).selected);
        screenshot(a, "paint_card");
    }

    @Test
    public void stepNeeds85PercentCoverThenFillsAndTheLastStepCompletes() {
        PaintCardActivity a = start().get();
        // 78% cover is below the 85% threshold, so step 1 stays open and unfilled; 93% passes it.
        paint(a, 0.78f);
        assertEquals(1, a.paintStep);
        assertFalse(step(a).spec.hasFill);

        RichPath body = step(a);
        paint(a, 0.93f);
        assertEquals(2, a.paintStep);
        assertTrue(body.spec.hasFill);
        assertEquals(Integer.valueOf(BODY), body.spec.fillColor);
        // Once a step fills, the strokes are cleared, the completion sound plays and the brush
        // takes the head colour.
        assertTrue(a.drawingView.getPaths().isEmpty());
        assertTrue(shadowOf(((SoundPoolPlayer) a.soundPlayer).soundPool).wasResourcePlayed(R.raw.color_completed));
        assertEquals(HEAD, a.drawingView.paint.getColor());

        View picture = (View) a.drawingView.getParent();
        // Height taken before the last steps, so it can be compared after the palette is hidden.
        int height = picture.getHeight();
        // Two overshooting passes cover and finish steps 2 and 3, completing the card.
        paint(a, 1.2f);
        paint(a, 1.2f);
        assertTrue(a.completed);
        assertTrue(a.getCurrentPaths().isEmpty());
        assertEquals(View.GONE, a.bottomLayout.getVisibility());
        assertEquals("the picture keeps its height without the palette", height, picture.getHeight());
        // a finished card gives no more finger hints
        stroke(a, 100, 100, 200);
        // 5100 ms is past the idle time after which the finger would reappear on an unfinished
        // card.
        idle(5100);
        assertEquals(View.GONE, a.indexFinger.getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void theBrushIs70dpWideOnADenseScreen() {
        PaintCardActivity a = start().get();
        float dp = a.getResources().getDisplayMetrics().density;
        RectF b = new RectF();
        step(a).computeBounds(b, true);
        stroke(a, b.centerX(), b.top - 40, b.bottom + 40);
        Bitmap drawn = Bitmap.createBitmap(a.drawingView.getWidth(), a.drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        a.drawingView.draw(new Canvas(drawn));
        // A pixel 30 dp right of a centred stroke is inside its 35 dp half-width, so it is drawn
        // in the body colour.
        assertEquals(BODY, drawn.getPixel((int) (b.centerX() + 30 * dp), (int) b.centerY()));

        // Strokes start 30 dp in and step 60 dp, so 70 dp strokes overlap by 10 dp; a last stroke
        // 30 dp inside the right edge closes the gap.
        for (float x = b.left + 30 * dp; x < b.right; x += 60 * dp) stroke(a, x, b.top - 40, b.bottom + 40);
        stroke(a, b.right - 30 * dp, b.top - 40, b.bottom + 40);
        idle(600);
        assertEquals("strokes 60 dp apart cover the step", 2, a.paintStep);
    }

    @Test
    public void tappingAColourSetsTheBrushAndIdleShowsTheFingerUntilDrawing() {
        PaintCardActivity a = start().get();
        View row = a.paletteList.getChildAt(0);
        // The row's adapter position maps the first visible palette row to its colour entry.
        Frame colour = a.paletteAdapter.colors.get(a.paletteList.getChildAdapterPosition(row));
        row.performClick();
        assertEquals((int) colour.color, a.drawingView.paint.getColor());
        assertTrue(colour.selected);

        ValueAnimator.setDurationScale(0); // the finger's 10 s path animation jumps to its end
        // After 4 s without drawing the finger hint shows inside the open part; the bounds are
        // grown by 1 px to allow for rounding.
        idle(4000);
        assertEquals(View.VISIBLE, a.indexFinger.getVisibility());
        RectF part = new RectF();
        step(a).computeBounds(part, true);
        part.inset(-1, -1);
        assertTrue(part.contains(a.indexFinger.getX(), a.indexFinger.getY()));
        View parent = (View) a.drawingView.getParent();
        long t = SystemClock.uptimeMillis();
        // Touch down hides the finger at once; after the up, 5.1 s of idling brings it back.
        parent.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 100, 100));
        assertEquals(View.GONE, a.indexFinger.getVisibility());
        parent.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 120, 100));
        idle(5100);
        assertEquals(View.VISIBLE, a.indexFinger.getVisibility());
    }

    @Test
    public void leavingSavesTheStepReopeningRestoresItRestartGoesToStepOneAndBackCloses() {
        ActivityController<PaintCardActivity> c = start();
        // Overshooting cover finishes step 1; destroying the screen then saves the progress.
        paint(c.get(), 1.1f);
        c.pause().stop().destroy();
        // Saved state: current step 2, step "1" finished, and its fill colour.
        assertEquals(2, prefs().getInt(KEY + "_number", 0));
        assertEquals(new HashSet<>(Arrays.asList("1")), prefs().getStringSet(KEY + "_progress", null));
        assertEquals(BODY, prefs().getInt(KEY + "_1_color", 0));

        PaintCardActivity a = start().get();
        assertEquals(2, a.paintStep);
        assertEquals("2", step(a).spec.name);
        assertEquals(HEAD, a.drawingView.paint.getColor());
        // On reopening, the filled body is read from the picture's own path list and still has its
        // saved fill.
        RichPath body = a.cardImage.pathDrawable.spec.paths.get(1);
        assertTrue(body.spec.hasFill);
        assertEquals(Integer.valueOf(BODY), body.spec.fillColor);

        a.restartButton.performClick();
        // Restart returns to step 1 and removes the saved fill; 800 ms lets it complete.
        idle(800);
        assertEquals(1, a.paintStep);
        assertEquals("1", step(a).spec.name);
        assertFalse(a.cardImage.pathDrawable.spec.paths.get(1).spec.hasFill);

        // The back button finishes the screen.
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }
}
