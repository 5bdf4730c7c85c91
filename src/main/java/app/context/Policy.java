/*
 * Holds a limit and an action name, written under "pol" as "max" and "act". validate keeps max
 * within 1..99 and the action among three names.
 */
package app.context;

import kotlin.jvm.internal.Intrinsics;

public final class Policy {
    public final int max;
    public final String action;

    public Policy(int max, String action) {
        this.max = max;
        this.action = action;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Policy)) {
            return false;
        }
        Policy policy = (Policy) other;
        return this.max == policy.max && Intrinsics.areEqual(this.action, policy.action);
    }

    public final int hashCode() {
        // Uses the same fields as equals. action must be non-null, although the constructor does
        // not check it.
        return this.action.hashCode() + (Integer.hashCode(this.max) * 31);
    }

    public final String toString() {
        return "Policy(max=" + this.max + ", action=" + this.action + ")";
    }
}
