/*
 * Holds a count with an action name, and DEFAULT pairs 0 with "none". The constructor rejects a
 * null action but checks neither the range nor the name.
 */
package app.context;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GuessPolicy {
    public static final GuessPolicy DEFAULT;
    public static final Set ALLOWED_ACTIONS;
    public final int maxWrong;
    public final String action;

    static {
        // The set is built before DEFAULT. Static initializers run in textual order, so the
        // allowedActions field declared further down finds it already set and holds the same set.
        ALLOWED_ACTIONS = SetsKt.setOf(new String[]{"none", "explode", "lock"});
        DEFAULT = new GuessPolicy(0, "none");
    }

    public GuessPolicy(int maxWrong, String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.maxWrong = maxWrong;
        this.action = action;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuessPolicy)) {
            return false;
        }
        GuessPolicy guessPolicy = (GuessPolicy) other;
        return this.maxWrong == guessPolicy.maxWrong && Intrinsics.areEqual(this.action, guessPolicy.action);
    }

    public final int hashCode() {
        // Built from the same two fields that equals compares, so equal policies hash alike.
        return this.action.hashCode() + (Integer.hashCode(this.maxWrong) * 31);
    }

    public final String toString() {
        return "GuessPolicy(maxWrong=" + this.maxWrong + ", action=" + this.action + ")";
    }

    // Second names its callers use (first-commit names)
    public static final Set allowedActions = ALLOWED_ACTIONS;
}
