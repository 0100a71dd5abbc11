/*
 * Marker interface with no members; PaintSet implements it.
 */
package d.e.a.ui;

public interface PaintStyle {

}
