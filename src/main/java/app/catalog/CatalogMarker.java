/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.catalog;

public interface CatalogMarker {
}
