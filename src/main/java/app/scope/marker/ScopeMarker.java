/*
 * Empty class with no members, so it carries no state or behavior.
 */
package app.scope.marker;

public class ScopeMarker {
}
