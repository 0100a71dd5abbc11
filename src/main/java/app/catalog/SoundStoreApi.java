package app.catalog;

/**
 * Stores and provides sound resources
 */
public interface SoundStoreApi {

};
