/*
 * Base type for list entries; each subclass supplies a string key.
 */
package app.story;

public abstract class Key2 {
    public abstract String getKey();
}
