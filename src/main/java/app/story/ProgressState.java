/*
 * ComposerState for work in progress. A null progress means indeterminate, and total is used as a
 * string resource id.
 */
package app.story;

public final class ProgressState extends ComposerState {
    public final Integer progress;
    public final int total;

    public ProgressState(int total, Integer progress) {
        this.total = total;
        this.progress = progress;
    }
}
