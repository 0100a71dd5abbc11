/*
 * Plain mutable holder for linear end points, a radial or sweep centre and radius, and an ordered
 * list of colour stops; the type is linear unless changed.
 */
package app.card.model.vector;

import java.util.ArrayList;
import java.util.List;

/**
 * Gradient of one path in viewport units; -1 marks an absent coordinate.
 */
public class Gradient {
    public float startX, startY, endX, endY, centerX, centerY, radius;
    public GradientType type = GradientType.LINEAR;
    public final List<ColorStop> stops = new ArrayList<>();
}
