/*
 * One-argument predicate that compares a timestamp with a fixed threshold; kind sets where the
 * timestamp comes from and whether equality passes. Kind 0 reads the second element of a map
 * entry's Pair value, and kind 1 reads a HazardEntry's expiresAt; both pass at or below the
 * threshold. Other kinds compare a map entry's numeric value and pass only when it is strictly
 * below.
 */
package app.tasks;

import app.map.HazardEntry;

import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TimestampFilter extends Lambda implements Function1 {
    public final int kind;
    public final long threshold;

    public TimestampFilter(final int kind, final long threshold) {
        super(1);
        this.kind = kind;
        this.threshold = threshold;
    }

    public final Boolean matches(final Map.Entry entry) {
        final int kind = this.kind;
        final long threshold = this.threshold;
        boolean matched;
        if (kind != 0) {
            final Object value = entry.getValue();
            // Strict comparison: with a threshold of 100, a value of 100 fails, while kind 0 would
            // pass it.
            matched = ((Number) value).longValue() < threshold;
        }
        else {
            // Entry values are pairs whose second element is the timestamp.
            matched = ((Number) ((Pair) entry.getValue()).getSecond()).longValue() <= threshold;
        }
        return matched;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            case 0: {
                return this.matches((Map.Entry) o);
            }
            case 1: {
                final HazardEntry hazardEntry = (HazardEntry) o;
                final Long timestamp = hazardEntry.expiresAt;
                // A missing timestamp never passes the threshold.
                return ((timestamp == null) ? Long.MAX_VALUE : timestamp) <= this.threshold;
            }
            default: {
                return this.matches((Map.Entry) o);
            }
        }
    }
}
