package app.catalog;

/**
 * Stores supported languages
 */
public interface LanguageStoreApi {

}
