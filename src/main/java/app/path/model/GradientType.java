/*
 * Enumerates the three gradient kinds: linear, radial and sweep.
 */
package app.path.model;

public enum GradientType {
    LINEAR(0),
    RADIAL(1),
    SWEEP(2);

    GradientType(int value) {}
}
