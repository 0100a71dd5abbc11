/*
 * Four size modes; AUTO is ScaleOptions' default, ints match ordinals.
 */
package app.card.model.vector;

public enum SizeMode {
    AUTO(0),
    SMALL(1),
    MIDDLE(2),
    LARGE(3);

    SizeMode(int value) {
    }
}
