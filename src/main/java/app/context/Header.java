/*
 * Holds one envelope header: the conversation and message ids, the pad size, the ordered step
 * list, an optional policy and an optional sender number. EnvelopeCodec.validate checks it and
 * EnvelopeCodec.serialize writes it. Equality and hashing cover every field, and steps are
 * compared element by element through Step.equals.
 */
package app.context;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Header {
    public final String conv;
    public final String mid;
    public final int pad;
    public final List steps;
    public final Policy policy;
    public final Integer from;

    public Header(String conv, String mid, int pad, List steps, Policy policy, Integer from) {
        // Only the two ids are null-checked. The steps list is stored as passed, so later changes
        // to that list show through this header.
        Intrinsics.checkNotNullParameter(conv, "conv");
        Intrinsics.checkNotNullParameter(mid, "mid");
        this.conv = conv;
        this.mid = mid;
        this.pad = pad;
        this.steps = steps;
        this.policy = policy;
        this.from = from;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Header)) {
            return false;
        }
        Header header = (Header) other;
        if (!Intrinsics.areEqual(this.conv, header.conv) || !Intrinsics.areEqual(this.mid, header.mid) || this.pad != header.pad || !Intrinsics.areEqual(this.steps, header.steps) || !Intrinsics.areEqual(this.policy, header.policy) || !Intrinsics.areEqual(this.from, header.from)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int mixInt = (((this.conv.hashCode() * 31 + this.mid.hashCode()) * 31) + Integer.hashCode(this.pad)) * 31;
        int i = (this.steps.hashCode() + mixInt) * 31;
        Policy policy = this.policy;
        // A null policy or sender number adds 0 to the hash. steps must be non-null.
        int hashCode = (i + (policy == null ? 0 : policy.hashCode())) * 31;
        Integer num = this.from;
        return hashCode + (num != null ? num.hashCode() : 0);
    }

    public final String toString() {
        return "Header(conv=" + this.conv + ", mid=" + this.mid + ", pad=" + this.pad + ", steps=" + this.steps + ", policy=" + this.policy + ", from=" + this.from + ")";
    }
}
