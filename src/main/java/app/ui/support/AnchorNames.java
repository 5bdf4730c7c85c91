package app.ui.support;

/**
 * Small static helpers that several views share.
 */
public final class AnchorNames {
    private AnchorNames() {
    }

    /**
     * A drag past {@code start} followed with resistance: {@code base} plus the part beyond
     * {@code start} scaled by {@code resistance}. SwipeToReplyTouchListener passes its threshold
     * as both start and base, so a 100 px drag past a 56 px threshold at 0.35 gives 56 + 15.4.
     */
    public static float rubberBand(float value, float start, float resistance, float base) {
        return base + (value - start) * resistance;
    }

    /** Appends a, b, c and d to sb in turn (the crash report's time and summary lines). */
    public static void appendSections(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /**
     * One step of a data class's hashCode for a boolean field: the field's hash added to the
     * running {@code result}, times {@code multiplier} (RouteProgress.hashCode passes 31).
     */
    public static int hashBoolean(boolean value, int result, int multiplier) {
        return (Boolean.hashCode(value) + result) * multiplier;
    }
}
