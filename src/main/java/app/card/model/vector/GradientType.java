/*
 * Three gradient kinds; each int argument equals the constant's ordinal.
 */
package app.card.model.vector;

public enum GradientType {
    LINEAR(0),
    RADIAL(1),
    SWEEP(2);

    GradientType(int value) {
    }
}
