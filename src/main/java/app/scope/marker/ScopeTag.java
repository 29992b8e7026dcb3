/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package app.scope.marker;

public interface ScopeTag {
}
