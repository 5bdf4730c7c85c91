/*
 * Decides whether a connection state is final. It returns true only for the session-expired,
 * update-required and banned variants, and false for every other state.
 */
package com.plugin.data;

import kotlin.jvm.internal.Intrinsics;

public final class ConnStateKt {
    public static final boolean isTerminal(ConnState $this$isTerminal) {
        Intrinsics.checkNotNullParameter($this$isTerminal, "<this>");
        return $this$isTerminal instanceof ConnState.SessionExpired ||
                $this$isTerminal instanceof ConnState.UpdateRequired ||
                $this$isTerminal instanceof ConnState.Banned;
    }
}
