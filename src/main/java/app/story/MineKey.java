/*
 * Immutable list entry for the user's own row, compared by value over its six constructor fields.
 * Its key is always "me", whatever the fields hold, while equals and hashCode ignore the key, so
 * two rows with the same key can still be unequal.
 */
package app.story;

import kotlin.jvm.internal.Intrinsics;


public final class MineKey extends Key2 {
    public final String avatarUrl;
    public final String name;
    public final int count;
    public final String label;
    public final boolean busy;
    public final String failedId;
    public final String key;

    public MineKey(String avatarUrl, String name, int count, String label, boolean busy, String failedId) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.count = count;
        this.label = label;
        this.busy = busy;
        this.failedId = failedId;
        this.key = "me";
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31, and null fields add 0; name is hashed directly, so a null
        // name throws here. Example: null avatarUrl, label and failedId, name "", count 0 and busy
        // false give 1237 * 31 = 38347, since Boolean.hashCode(false) is 1237.
        String str = this.avatarUrl;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        hashCode = (this.name.hashCode() + hashCode) * 31;
        hashCode = (Integer.hashCode(this.count) + hashCode) * 31;
        String str2 = this.label;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        hashCode2 = (Boolean.hashCode(this.busy) + hashCode2) * 31;
        String str3 = this.failedId;
        return hashCode2 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as "null", e.g. Mine(avatarUrl=null, name=A, count=2, label=null,
        // busy=false, failedId=null).
        StringBuilder sb = new StringBuilder("Mine(avatarUrl=");
        sb.append(this.avatarUrl);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", busy=");
        sb.append(this.busy);
        sb.append(", failedId=");
        return sb.append(this.failedId).append(")").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MineKey)) {
            return false;
        }
        MineKey mineKey = (MineKey) obj;
        // Nullable fields go through Intrinsics.areEqual, which treats two nulls as equal.
        if (Intrinsics.areEqual(this.avatarUrl, mineKey.avatarUrl) && Intrinsics.areEqual(this.name, mineKey.name) && this.count == mineKey.count && Intrinsics.areEqual(this.label, mineKey.label) && this.busy == mineKey.busy && Intrinsics.areEqual(this.failedId, mineKey.failedId)) {
            return true;
        }
        return false;
    }
}
