package app.map;


import kotlin.jvm.internal.Intrinsics;

/**
 * One audience choice. Equality and hashing cover all three fields.
 */
public final class AudienceOption {
    public final String value;
    public final int titleRes;
    public final int helpRes;

    public AudienceOption(String value, int titleRes, int helpRes) {
        this.value = value;
        this.titleRes = titleRes;
        this.helpRes = helpRes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudienceOption)) {
            return false;
        }
        AudienceOption audienceOption = (AudienceOption) obj;
        return Intrinsics.areEqual(this.value, audienceOption.value) && this.titleRes == audienceOption.titleRes && this.helpRes == audienceOption.helpRes;
    }

    @Override
    public final int hashCode() {
        // value must not be null, or hashCode throws a NullPointerException. Multiplying by 31
        // keeps field order significant.
        int hash = this.value.hashCode() * 31;
        int combined = (hash + Integer.hashCode(this.titleRes)) * 31;
        return Integer.hashCode(this.helpRes) + combined;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Option(value=").append(this.value).append(", titleRes=").append(this.titleRes).append(", helpRes=").append(this.helpRes).append(")");
        return sb.toString();
    }
}
