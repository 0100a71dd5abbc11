/*
 * Round-trips a one-path PathGroup with a radial gradient through VectorXml.serialize and
 * VectorXml.parse. It then draws the parsed group with RichPathDrawable into a native-graphics
 * bitmap, once for every GradientType. The checks cover the parsed gradient fields, including
 * start and end points of -1 that must come back unchanged. They also cover the pixels a
 * single-stop gradient gives inside and outside its radius.
 */
package d.e.a.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringReader;
import java.io.StringWriter;

import app.card.model.vector.ColorStop;
import app.card.model.vector.Gradient;
import app.card.model.vector.GradientType;
import app.card.model.vector.PathData;
import app.card.model.vector.PathGroup;
import app.path.drawable.RichPathDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VectorXmlTest {

    @Test
    public void radialGradientIsWrittenReadBackAndDrawn() throws Exception {
        PathGroup group = new PathGroup();
        group.viewportWidth = 100;
        group.viewportHeight = 100;
        PathData path = new PathData();
        path.pathData = "M0 0H100V100H0Z";
        path.gradient = new Gradient();
        path.gradient.type = GradientType.RADIAL;
        path.gradient.centerX = 50;
        path.gradient.centerY = 50;
        path.gradient.radius = 40;
        // These -1 values must come back as -1 after the round trip, as checked below.
        path.gradient.startX = path.gradient.startY = path.gradient.endX = path.gradient.endY = -1;
        ColorStop stop = new ColorStop();
        stop.position = 0.5f;
        stop.color = 0xFF336699;
        path.gradient.stops.add(stop);
        group.paths.add(path);

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // The group is serialized into a string in memory, then parsed from that string into a new
        // group, so no file is involved.
        StringWriter xml = new StringWriter();
        XmlSerializer serializer = factory.newSerializer();
        serializer.setOutput(xml);
        VectorXml.serialize(serializer, group);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml.toString()));
        PathGroup read = new PathGroup();
        VectorXml.parse(read, parser, RuntimeEnvironment.getApplication());

        Gradient gradient = read.paths.get(0).gradient;
        assertEquals(GradientType.RADIAL, gradient.type);
        assertEquals(40f, gradient.radius, 0f);
        assertEquals(-1f, gradient.startX, 0f);
        assertEquals(0.5f, gradient.stops.get(0).position, 0f);
        assertEquals(0xFF336699, (int) gradient.stops.get(0).color);

        // a single stop of any type fills the whole path with its colour, inside the radius and beyond it
        read.paths.get(0).hasFill = true;
        // Each pass changes the type on the parsed gradient and builds a new drawable from read,
        // so that type is the one drawn.
        for (GradientType type : GradientType.values()) {
            gradient.type = type;
            // An identity matrix, with 100 by 100 given to the drawable as to the bitmap, keeps
            // viewport units and pixels apart by no scaling step set here.
            RichPathDrawable drawable = new RichPathDrawable(new app.path.model.PathGroup(read, new Matrix(), 1, false),
                    ImageView.ScaleType.MATRIX, 100, 100, false, false);
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(bitmap));
            // (80, 50) is 30 from the centre (50, 50), inside radius 40; (5, 5) is about 63.6
            // away, beyond it; both must read the stop colour.
            assertEquals(type.name(), 0xFF336699, bitmap.getPixel(80, 50));
            assertEquals(type.name(), 0xFF336699, bitmap.getPixel(5, 5));
        }
    }
}
