/*
 * Two fill rules; each int argument equals the constant's ordinal.
 */
package app.card.model.vector;

public enum FillRule {
    EVENODD(0),
    NONZERO(1);

    FillRule(int value) {
    }
}
