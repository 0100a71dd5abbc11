/*
 * Declares an empty interface with no methods, implemented by LocaleManager.
 */
package app.service;

public interface LocaleApi {
}
