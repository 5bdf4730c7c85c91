/*
 * Two distinct ListBundle singletons, primary and secondary, which the audience collector tells
 * apart with Intrinsics.areEqual.
 */
package app.story;

public final class AudienceSelectionState extends ListBundle {
    public static final AudienceSelectionState primary;
    public static final AudienceSelectionState secondary;

    static {
        primary = new AudienceSelectionState();
        secondary = new AudienceSelectionState();
    }
}
