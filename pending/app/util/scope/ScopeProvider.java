/*
 * Implemented by types that create ScopeIterator instances through newIterator.
 */
package app.util.scope;

public interface ScopeProvider {
    ScopeIterator newIterator();
}
