/*
 * Interface with no methods, so implementing it requires no code.
 */
package app.dormetix.listeners;

public interface SaveCallback {
}
