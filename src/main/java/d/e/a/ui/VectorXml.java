/*
 * Converts a PathGroup to and from XML with a vector root whose attributes live in the Android
 * resource namespace. serialize writes one path element per PathData, each with an optional
 * gradient holding item stops, plus any number elements. parse walks a pull parser's events and
 * rebuilds PathData, Gradient, ColorStop and ScaleOptions objects into an existing group. The read
 * helpers turn optional attributes into nullable Integer and Float values, or into a fallback.
 * Gradient coordinates use a -1 sentinel, which serialize omits and parse supplies for any missing
 * attribute.
 */
package d.e.a.ui;

import android.content.Context;
import android.graphics.Color;

import d.c.b.a.h.a.p43;
import app.card.model.vector.ColorStop;
import app.card.model.vector.FillRule;
import app.card.model.vector.Gradient;
import app.card.model.vector.GradientType;
import app.card.model.vector.PathData;
import app.card.model.vector.PathGroup;
import app.card.model.vector.ScaleOptions;
import app.card.model.vector.SizeMode;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class VectorXml {

    // == static methods ==

    public static void serialize(XmlSerializer serializer, PathGroup group) throws IOException {
        // Writes the whole document, then ends and flushes it, so the serializer must already have
        // an output set and is finished when this returns; writer IOExceptions propagate.
        final String ns = "http://schemas.android.com/apk/res/android";
        final String tagVector = "vector";
        {
            // The true argument asks for standalone="yes" in the XML declaration.
            serializer.startDocument("UTF-8", true);
            // setPrefix must come before the root startTag, so that the xmlns:android declaration
            // lands on the vector element and every attribute in ns carries the android prefix.
            serializer.setPrefix("android", ns);
        }

        serializer.startTag(null, tagVector);
        {
            // String.valueOf writes decimal float text, which readFloatOrDefault parses back in
            // parse.
            serializer.attribute(ns, "viewportWidth", String.valueOf(group.viewportWidth));
            serializer.attribute(ns, "viewportHeight", String.valueOf(group.viewportHeight));

            // Paths go out in list order, and parse keeps that order by appending in document
            // order.
            for (PathData path : group.paths) {
                serializer.startTag(null, "path");
                {
                    // The label is written as name; pathData and fillColor keep their attribute
                    // names.
                    String name = path.label;
                    // A null label writes no attribute; parse never reads name and instead numbers
                    // each path it creates.
                    if (name != null) serializer.attribute(ns, "name", name);

                    String pathData = path.pathData;
                    if (pathData != null) serializer.attribute(ns, "pathData", pathData);

                    Integer fillColor = path.fillColor;
                    // Colours become text through p43.toColorString; readColor turns them back.
                    if (fillColor != null) serializer.attribute(ns, "fillColor",
                            p43.toColorString(fillColor)
                    );

                    Float strokeWidth = path.strokeWidth;
                    // strokeWidth is optional both ways: null writes nothing here, and parse
                    // stores null when the attribute is absent.
                    if (strokeWidth != null) serializer.attribute(ns, "strokeWidth", String.valueOf(strokeWidth));

                    Gradient gradient = path.gradient;
                    // The gradient element nests inside its path element, which makes parse attach
                    // it to that path.
                    if (gradient != null) {
                        serializer.startTag(null, "gradient");
                        {
                            float startX = gradient.startX;
                            // A coordinate equal to the -1 sentinel is left out, and parse
                            // restores -1 for any missing one, so a real value of -1 and an unset
                            // one read back the same.
                            if (startX != DefaultGradientLikeIllustrator) {
                                serializer.attribute(ns, "startX", String.valueOf(startX));
                            }

                            float startY = gradient.startY;
                            if (startY != DefaultGradientLikeIllustrator) {
                                serializer.attribute(ns, "startY", String.valueOf(startY));
                            }

                            float endX = gradient.endX;
                            if (endX != DefaultGradientLikeIllustrator) {
                                serializer.attribute(ns, "endX", String.valueOf(endX));
                            }

                            float endY = gradient.endY;
                            if (endY != DefaultGradientLikeIllustrator) {
                                serializer.attribute(ns, "endY", String.valueOf(endY));
                            }

                            float centerX = gradient.centerX;
                            if (centerX != DefaultGradientLikeIllustrator) {
                                serializer.attribute(ns, "centerX", String.valueOf(centerX));
                            }

                            float centerY = gradient.centerY;
                            if (centerY != DefaultGradientLikeIllustrator) {
                                serializer.attribute(ns, "centerY", String.valueOf(centerY));
                            }

                            float radius = gradient.radius;
                            if (radius != DefaultGradientLikeIllustrator) {
                                // The radius field is stored under gradientRadius, the name parse
                                // reads it from.
                                serializer.attribute(ns, "gradientRadius", String.valueOf(radius));
                            }

                            // type starts empty and stays empty for a value outside these three
                            // cases, so an empty type attribute is written; parse ignores type
                            // text it does not recognise.
                            String type = "";
                            switch (gradient.type) {
                                case LINEAR:
                                    type = "linear";
                                    break;
                                case RADIAL:
                                    type = "radial";
                                    break;
                                case SWEEP:
                                    type = "sweep";
                                    break;
                            }
                            // Unlike the coordinates, type is always written.
                            serializer.attribute(ns, "type", type);

                            // Stops are written in list order as item elements, each always
                            // carrying both offset and color.
                            for (ColorStop colorStop : gradient.stops) {
                                serializer.startTag(null, "item");
                                {
                                    // position is stored under the offset name that parse reads
                                    // back into position.
                                    serializer.attribute(ns, "offset", String.valueOf(colorStop.position));

                                    serializer.attribute(ns, "color", p43.toColorString(colorStop.color));
                                }
                                serializer.endTag(null, "item");
                            }
                        }
                        serializer.endTag(null, "gradient");
                    }

                    List<ScaleOptions> numbers = path.numbers;
                    // A null or empty list writes no number elements at all.
                    if (numbers != null && !numbers.isEmpty()) {

                        for (ScaleOptions scale : numbers) {
                            // centerX and centerY are stored under the same names that
                            // parse reads them back from.
                            serializer.startTag(null, "number");
                            {
                                // fontSize stays null for a mode without a case here, such as
                                // AUTO, so no attribute is written for it.
                                String fontSize = null;

                                switch (scale.sizeMode) {
                                    case SMALL:
                                        fontSize = "sm";
                                        break;
                                    case MIDDLE:
                                        fontSize = "md";
                                        break;
                                    case LARGE:
                                        fontSize = "lg";
                                        break;
                                }
                                if (fontSize != null) {
                                    serializer.attribute(ns, "fontSize", fontSize);
                                }

                                // Both centres are written every time, even when they hold
                                // ScaleOptions defaults.
                                serializer.attribute(ns, "centerX", String.valueOf(scale.centerX));

                                serializer.attribute(ns, "centerY", String.valueOf(scale.centerY));
                            }
                            serializer.endTag(null, "number");

                        }
                    }
                }
                serializer.endTag(null, "path");
            }
        }
        // endDocument closes any tag still open, and flush writes pending output through to the
        // underlying stream.
        serializer.endTag(null, tagVector);
        serializer.endDocument();
        serializer.flush();
    }

    /**
     * Returns null when the attribute is absent in the android namespace, otherwise the
     * Color.parseColor result.
     */
    public static Integer readColor(Context context, XmlPullParser parser, String name) {
        String value = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                name
        );
        // A present but malformed value makes Color.parseColor throw IllegalArgumentException
        // rather than return null, and parse lets that propagate.
        return (value != null) ? Color.parseColor(value) : null;
    }


    public static Float readOptionalFloat(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(
                "http://schemas.android.com/apk/res/android", name
        );
        // An absent attribute gives null; malformed text makes Float.parseFloat throw
        // NumberFormatException. Example: "1.5" gives 1.5f.
        return (value != null) ? Float.parseFloat(value) : null;
    }

    public static float readFloatOrDefault(XmlPullParser parser, String name, float fallback) {
        Float value = readOptionalFloat(parser, name);
        // The fallback is used only when the attribute is absent; malformed text still throws.
        // Example: no viewportWidth with fallback 100f gives 100f.
        return (value != null) ? value : fallback;
    }

    /**
     * Walks the whole document and appends to destination without clearing it. Tags match by name
     * at any depth. path, gradient, item and number attach to the most recently started path or
     * gradient, and are skipped if none exists yet. Parser and stream errors propagate as the
     * declared IOException and XmlPullParserException; number errors propagate unchecked.
     */
    public static void parse(PathGroup destination, XmlPullParser parser, Context context)
            throws IOException, XmlPullParserException {
        // The loop starts from whatever event the parser is already on, so a parser positioned
        // mid-document handles only the remaining events.
        int event;
        try {
            event = parser.getEventType();
            // path and gradient stay set after their end tags, because end tags are never handled.
            PathData path = null;
            // gradient is not cleared when a new path starts, so an item that comes before the new
            // path's own gradient joins the previous path's gradient.
            Gradient gradient = null;
            // count numbers paths from 0 within this call only, so paths already in destination
            // can share names with new ones.
            int count = 0;
            // Only START_TAG events do work; end tags, text and all other events fall through to
            // next.
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                // i stays -1 for unrecognised tag names, which the second switch ignores, so
                // unknown elements are skipped while their children are still visited.
                int i = -1;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name != null) {
                            switch (name) {
                                case "vector":
                                    i = 0;
                                    break;
                                case "path":
                                    i = 1;
                                    break;
                                case "gradient":
                                    i = 2;
                                    break;
                                case "item":
                                    i = 3;
                                    break;
                                case "number":
                                    i = 4;
                                    break;
                            }
                        }
                        switch (i) {
                            case 0:
                                // Missing viewport sizes default to 100, and if several vector
                                // tags appear, the last one's values stay.
                                destination.viewportWidth = readFloatOrDefault(parser, "viewportWidth",
                                        100f
                                );
                                destination.viewportHeight = readFloatOrDefault(parser, "viewportHeight",
                                        100f
                                );
                                break;
                            case 1:
                                // Each path tag creates a PathData that becomes current for the
                                // gradient and number tags that follow. Example: the third path in
                                // the document is named "2".
                                path = new PathData();
                                path.name = String.valueOf(count++);

                                String pathData = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                        "pathData"
                                );
                                // A missing pathData keeps the value PathData was constructed
                                // with.
                                path.pathData = (pathData != null) ? pathData : path.pathData;

                                // fillAlpha is null when absent.
                                path.fillAlpha = readOptionalFloat(parser, "fillAlpha");

                                path.fillColor = readColor(context, parser, "fillColor");

                                String fillType = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                        "fillType"
                                );
                                // Matching is case-sensitive, so only evenOdd and nonzero are
                                // recognised and anything else leaves fillRule at its default;
                                // serialize writes no fillType.
                                if (fillType != null) {
                                    switch (fillType) {
                                        case "evenOdd":
                                            path.fillRule = FillRule.EVENODD;
                                            break;
                                        case "nonzero":
                                            path.fillRule = FillRule.NONZERO;
                                            break;
                                    }
                                }
                                /*
                                 * ignored stroke options
                                 */
                                readOptionalFloat(parser, "strokeAlpha");
                                // Like strokeAlpha above, this value is discarded, yet a malformed
                                // strokeColor still makes Color.parseColor throw and ends the
                                // parse.
                                readColor(context, parser, "strokeColor");
                                /*
                                 * strokeWidth
                                 */
                                path.strokeWidth = readOptionalFloat(parser, "strokeWidth");

                                // The path is added at its start tag, so later gradient and number
                                // tags change an object already in destination.paths.
                                destination.paths.add(path);
                                break;
                            case 2:
                                // A gradient before any path is skipped, and so are its items,
                                // because gradient is still null at that point.
                                if (path == null) {
                                    break;
                                }
                                // Every missing coordinate and the radius become the -1 sentinel,
                                // which serialize treats as absent.
                                gradient = new Gradient();
                                gradient.startX = readFloatOrDefault(parser, "startX",
                                        DefaultGradientLikeIllustrator
                                );
                                gradient.startY = readFloatOrDefault(parser, "startY",
                                        DefaultGradientLikeIllustrator
                                );

                                gradient.endX = readFloatOrDefault(parser, "endX",
                                        DefaultGradientLikeIllustrator
                                );
                                gradient.endY = readFloatOrDefault(parser, "endY",
                                        DefaultGradientLikeIllustrator
                                );

                                gradient.centerX = readFloatOrDefault(parser, "centerX",
                                        DefaultGradientLikeIllustrator
                                );
                                gradient.centerY = readFloatOrDefault(parser, "centerY",
                                        DefaultGradientLikeIllustrator
                                );

                                gradient.radius = readFloatOrDefault(parser, "gradientRadius",
                                        DefaultGradientLikeIllustrator
                                );

                                String type = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                        "type"
                                );
                                // Missing or unrecognised type text leaves the type the Gradient
                                // constructor set.
                                if (type != null) {
                                    switch (type) {
                                        case "linear":
                                            gradient.type = GradientType.LINEAR;
                                            break;
                                        case "radial":
                                            gradient.type = GradientType.RADIAL;
                                            break;
                                        case "sweep":
                                            gradient.type = GradientType.SWEEP;
                                            break;
                                    }
                                }
                                // A second gradient in the same path replaces the first on that
                                // path, and later items go to the new one.
                                path.gradient = gradient;

                                break;
                            case 3:
                                if (gradient == null) {
                                    break;
                                }
                                ColorStop colorStop = new ColorStop();
                                // A missing offset keeps ColorStop's default position, while a
                                // missing color leaves color null.
                                colorStop.position = readFloatOrDefault(parser, "offset",
                                        colorStop.position
                                );

                                colorStop.color = readColor(context, parser, "color");

                                // Stops are appended in document order, the same order serialize
                                // writes them back.
                                gradient.stops.add(colorStop);
                                break;
                            case 4:
                                if (path == null) {
                                    break;
                                }
                                ScaleOptions scale = new ScaleOptions();
                                // AUTO stays when fontSize is missing or is not sm, md or lg,
                                // matching serialize, which writes no fontSize for AUTO.
                                scale.sizeMode = SizeMode.AUTO;

                                String fontSize = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                                        "fontSize"
                                );
                                if (fontSize != null) {
                                    switch (fontSize) {
                                        case "sm":
                                            scale.sizeMode = SizeMode.SMALL;
                                            break;
                                        case "md":
                                            scale.sizeMode = SizeMode.MIDDLE;
                                            break;
                                        case "lg":
                                            scale.sizeMode = SizeMode.LARGE;
                                            break;
                                    }
                                }

                                /*
                                 * scale
                                 */
                                scale.centerX = readFloatOrDefault(parser, "centerX", scale.centerX);
                                // A missing centre keeps the ScaleOptions default.
                                scale.centerY = readFloatOrDefault(parser, "centerY", scale.centerY);

                                // A number tag attaches to the current path even when it appears
                                // after that path's end tag.
                                path.numbers.add(scale);

                                break;
                        }
                        break;
                }
                // next moves to the following event, and the loop stops at END_DOCUMENT.
                event = parser.next();
            }
        } catch (Throwable error) {
            // Rethrows the original exception unwrapped, so callers get the declared
            // XmlPullParserException or IOException, or the unchecked error, unchanged.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        // The cast to T is unchecked and erased, so it raises no ClassCastException. At the call
        // site T is inferred as RuntimeException, which lets checked exceptions get past the
        // compiler unwrapped. The method never returns normally; its return type only lets callers
        // write throw.
        throw (T) error;
    }

    /**
     * Sentinel for an unset gradient coordinate or radius; serialize compares with !=, so only
     * exactly -1.0f is omitted.
     */
    private static final float DefaultGradientLikeIllustrator = -1.0f;

}
