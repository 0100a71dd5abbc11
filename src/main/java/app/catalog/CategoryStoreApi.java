package app.catalog;

/**
 * Provides access to categories
 */
public interface CategoryStoreApi {

};
