/*
 * Declares a single no-argument callback, onChanged, for change notifications.
 */
package app.path.callback;

public interface InvalidateListener {
    void onChanged();
}
