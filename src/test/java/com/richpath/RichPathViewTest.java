/*
 * Robolectric tests with native graphics that parse cat pictures from res/raw through VectorXml
 * and put them in a 500x500 RichPathView. They check real pixels, tap hits, focus zoom and saved
 * state. The group is edited between parse and show the way the coloring and paint screens edit
 * theirs. draw also writes a PNG under target, and tap sends a down and an up at one spot.
 */
package com.richpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melretia.cardforkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.card.model.vector.PathData;
import app.card.model.vector.PathGroup;
import app.path.model.RichPath;
import d.e.a.ui.VectorXml;

/** Pictures from res/raw parsed by VectorXml, drawn and tapped in RichPathView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichPathViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private PathGroup parse(int res) throws Exception {
        // Namespace awareness makes namespaced attributes in the raw XML come through under their
        // namespace; the null encoding lets the parser detect it from the stream.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(context.getResources().openRawResource(res), null);
        PathGroup group = new PathGroup();
        VectorXml.parse(group, parser, context);
        return group;
    }

    /** 500x500 view; viewport 1000 with padding 50 maps v to 0.4 v + 50. */
    private RichPathView show(PathGroup group, boolean paint) {
        RichPathView view = new RichPathView(context, null);
        view.setPaintMode(paint);
        // An exact 500 by 500 measure and layout give the view its size; with the mapping above, a
        // viewport x of 620 lands at 0.4 * 620 + 50 = 298.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 500);
        view.setVector(group);
        return view;
    }

    private Bitmap draw(View view, int background, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background fills the bitmap first, so any pixel the view leaves alone reads back as
        // this colour.
        canvas.drawColor(background);
        view.draw(canvas);
        // The mkdirs result is ignored and nothing here reads the PNG back; tests check the
        // returned bitmap.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    private void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down at the same spot: a short tap with no travel.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void coloringPictureDrawsItsPartsAndATapHitsThePart() throws Exception {
        PathGroup group = parse(R.raw.animal_coloring_cat);
        // The raw cat declares a 1000-unit viewport and four paths; the fourth, the feet, carries
        // two number markers, and the second sits at x 620, which show maps to view x 298.
        assertEquals(1000f, group.viewportWidth, 0f);
        assertEquals(4, group.paths.size());
        PathData feet = group.paths.get(3);
        assertEquals(2, feet.numbers.size());
        assertEquals(620f, feet.numbers.get(1).centerX, 0f);
        int i = 0;
        for (PathData part : group.paths) {
            // as ColorCardActivity: the black outline is hidden, parts are labelled
            part.hidden = part.fillColor == Color.BLACK;
            part.label = String.valueOf(i++);
        }
        // Path 2, the head, is marked filled, so it draws in its fill colour and, as checked
        // below, ignores taps.
        group.paths.get(2).hasFill = true;

        RichPathView view = show(group, false);
        List<RichPath> tapped = new ArrayList<>();
        view.setOnPathClickListener(path -> tapped.add(path));
        Bitmap bitmap = draw(view, Color.GRAY, "richpath_coloring_cat");
        // outline black, unfilled body white, filled head in its colour, background untouched
        assertEquals(Color.BLACK, bitmap.getPixel(135, 282));
        assertEquals(Color.WHITE, bitmap.getPixel(230, 250));
        assertEquals(0xFF5DD5B9, bitmap.getPixel(290, 150));
        assertEquals(Color.GRAY, bitmap.getPixel(10, 10));

        // Read back through the mapping, (298 - 50) / 0.4 = 620 and (394 - 50) / 0.4 = 860, so the
        // tap falls at the x of the feet's second number.
        tap(view, 298, 394);
        assertEquals(1, tapped.size());
        RichPath foot = tapped.get(0);
        assertSame(group.paths.get(3), foot.spec);
        // The path reports the touch in view coordinates, not viewport units.
        assertEquals(298f, foot.x, 0f);
        assertEquals(394f, foot.y, 0f);
        tapped.clear();
        tap(view, 290, 150); // the filled head takes no taps
        assertEquals(0, tapped.size());
    }

    @Test
    public void paintPictureCoversAllButFilledParts() throws Exception {
        PathGroup group = parse(R.raw.animal_paint_cat);
        assertEquals(4, group.paths.size());
        // The paint picture carries near-transparent fills on parts 1 and 3.
        assertEquals(0.01f, group.paths.get(1).fillAlpha, 0f);
        assertEquals(0.03f, group.paths.get(3).fillAlpha, 0f);
        PathData head = group.paths.get(2);
        // as PaintCardActivity restores a painted part
        head.hasFill = true;
        head.fillAlpha = 1f;

        RichPathView view = show(group, true);
        // In paint mode, setVector leaves a pathDrawable on the view.
        assertNotNull(view.pathDrawable);
        Bitmap bitmap = draw(view, Color.RED, "richpath_paint_cat");
        assertEquals(0xFF798088, bitmap.getPixel(200, 150));
        // the white cover spans the whole view, right strip included
        assertEquals(Color.WHITE, bitmap.getPixel(300, 250));
        // The picture itself ends at 0.4 * 1000 + 50 = 450, so x 480 and y 480 lie in the padding
        // and still read white.
        assertEquals(Color.WHITE, bitmap.getPixel(480, 250));
        assertEquals(Color.WHITE, bitmap.getPixel(250, 480));
    }

    @Test
    public void tapsBeforeAPictureAndAdviceWithoutAPartChangeNothing() throws Exception {
        // A tap on a view with no vector set must not throw; reaching the next line is the check.
        tap(new RichPathView(context, null), 10, 10);
        PathGroup group = parse(R.raw.animal_coloring_cat);
        PathData outline = group.paths.get(0);
        outline.hidden = true;
        RichPathView view = show(group, false);
        view.focusOnPath(outline.computeHash()); // only the hidden outline has this colour
        // fitScale staying at 1 shows no zoom happened, because the only part with that hash is
        // hidden.
        assertEquals(1f, view.fitScale, 0f);
    }

    @Test
    public void zoomIsKeptInTheSavedState() throws Exception {
        RichPathView view = show(parse(R.raw.animal_coloring_cat), false);
        // Passing null still zooms in, giving a fitScale above 1 to carry through the save.
        view.focusOnPath(null);
        assertTrue(view.fitScale > 1f);
        Parcel parcel = Parcel.obtain();
        view.onSaveInstanceState().writeToParcel(parcel, 0);
        // The parcel is rewound after writing so that CREATOR reads from the start.
        parcel.setDataPosition(0);
        RichPathView restored = new RichPathView(context, null);
        // A fresh view with no vector receives the state, so only the saved values can account for
        // the match.
        restored.onRestoreInstanceState(RichPathView.SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(view.fitScale, restored.fitScale, 0f);
        assertEquals(view.scaleFactor, restored.scaleFactor, 0f);
        assertEquals(view.focusX, restored.focusX, 0f);
        assertEquals(view.focusY, restored.focusY, 0f);
    }
}
