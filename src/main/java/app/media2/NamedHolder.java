/*
 * A MediaResult that carries one string name, set at construction.
 */
package app.media2;

public final class NamedHolder extends MediaResult {
    public final String name;

    public NamedHolder(String name) {
        this.name = name;
    }
}
