/*
 * One Comparator class covers four orderings chosen by kind, with operand holding what each needs:
 * a two-argument function, a Collator, an array of selector functions, or an inner Comparator. The
 * operand is cast on every call, so pairing a kind with the wrong operand type throws
 * ClassCastException.
 */
package app.media2;

import com.plugin.data.UserDto;

import java.text.Collator;
import java.util.Comparator;

import app.tasks.UserSearch;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object operand;

    public SortComparator(int kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    @Override public final int compare(Object a, Object b) {
        switch (kind) {
            // Delegates to a two-argument function returning a number.
            case 0: {
                // The function's numeric result is truncated to int.
                return ((Number) ((Function2)operand).invoke(a, b)).intValue();
            }

            // Users by display name, then username, then id.
            case 1: {
                final Collator coll = (Collator) operand;
                final UserDto a2 = (UserDto) a;
                final UserDto b2 = (UserDto) b;

                final Regex pattern = UserSearch.ACCENT_PATTERN;

                int cmp = coll.compare(UserSearch.displayNameOf(a2), UserSearch.displayNameOf(b2));
                if (cmp == 0) {
                    String ua = a2.getUsername();
                    String ub = b2.getUsername();
                    // Null usernames are treated as empty strings; the id breaks any remaining
                    // tie.
                    cmp = coll.compare(ua == null ? "" : ua, ub == null ? "" : ub);
                    if (cmp == 0) {
                        cmp = Intrinsics.compare(a2.getId(), b2.getId());
                    }
                }

                return cmp;
            }

            // First non-zero comparison of the selected values.
            case 2: {
                final Function1[] selectors = (Function1[]) operand;
                for (Function1 selector : selectors) {
                    // compareValues sorts null first. Example: selectors [age, name] on (30, "Bo")
                    // and (30, "Al") tie on age and return the positive name result.
                    int c = ComparisonsKt.compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
                    if (c != 0) return c;
                }
                // An empty selector array makes every pair equal.
                return 0;
            }

            // Wrapped comparator with nulls sorted last.
            default: {
                final Comparator<Object> inner = (Comparator<Object>) operand;
                // Two nulls, or the same object, compare equal without calling inner, which never
                // receives null.
                if (a == b) return 0;
                if (a == null) return 1;
                if (b == null) return -1;
                return inner.compare(a, b);
            }
        }
    }
}
