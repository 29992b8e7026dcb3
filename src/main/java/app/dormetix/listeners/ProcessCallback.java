/*
 * Callback interface with onSuccess and onFailure, neither taking arguments.
 */
package app.dormetix.listeners;

public interface ProcessCallback {

    void onSuccess();

    void onFailure();
}
