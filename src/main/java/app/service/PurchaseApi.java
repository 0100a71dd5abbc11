package app.service;

/**
 * Manages in-app purchases
 */
public interface PurchaseApi {
}
