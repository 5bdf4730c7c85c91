/*
 * Singleton ComposerState with no data; the UI shows the idle panel for it.
 */
package app.story;

public final class IdleState extends ComposerState {
    public static final IdleState INSTANCE = new IdleState();
}
