/*
 * A MediaResult that carries one MediaDraft, set at construction.
 */
package app.media2;

public final class StateHolder extends MediaResult {
    public final MediaDraft state;

    public StateHolder(MediaDraft state) {
        this.state = state;
    }
}
