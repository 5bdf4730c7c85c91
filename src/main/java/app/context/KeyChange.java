/*
 * Immutable value describing a change of one user's key: old and new key ids plus three flags.
 * Equality, hashing and the debug string are all built from the six fields.
 */
package app.context;

import kotlin.jvm.internal.Intrinsics;

public final class KeyChange {
    public final int userId;
    public final String oldKeyId;
    public final String newKeyId;
    public final boolean wasVerified;
    public final boolean unconfirmed;
    public final boolean removed;

    public KeyChange(int userId, String oldKeyId, String newKeyId, boolean wasVerified, boolean removed, int i) {
        // When bit 0x20 of i is set, the removed argument is replaced with false; no other bit of
        // i is read.
        removed = (i & 32) != 0 ? false : removed;
        // newKeyId must be non-null or this check throws, while oldKeyId may be null.
        Intrinsics.checkNotNullParameter(newKeyId, "newKeyId");
        this.userId = userId;
        this.oldKeyId = oldKeyId;
        this.newKeyId = newKeyId;
        this.wasVerified = wasVerified;
        // unconfirmed is false for every object built by this constructor, whatever the arguments.
        this.unconfirmed = false;
        this.removed = removed;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyChange)) {
            return false;
        }
        KeyChange keyChange = (KeyChange) obj;
        // All six fields must match; areEqual treats two null oldKeyIds as equal.
        return this.userId == keyChange.userId && Intrinsics.areEqual(this.oldKeyId, keyChange.oldKeyId) && Intrinsics.areEqual(this.newKeyId, keyChange.newKeyId) && this.wasVerified == keyChange.wasVerified && this.unconfirmed == keyChange.unconfirmed && this.removed == keyChange.removed;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hash = Integer.hashCode(this.userId) * 31;
        String str = this.oldKeyId;
        // A 31-multiplier chain over the fields in declaration order, with a null oldKeyId
        // counting as 0. Because it uses the same fields as equals, equal objects hash alike.
        return Boolean.hashCode(this.removed) + (((((hash + (str == null ? 0 : str.hashCode())) * 31 + this.newKeyId.hashCode()) * 31 + Boolean.hashCode(this.wasVerified)) * 31 + Boolean.hashCode(this.unconfirmed)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        int userId = this.userId;
        String oldKeyId = this.oldKeyId;
        String newKeyId = this.newKeyId;
        boolean wasVerified = this.wasVerified;
        boolean unconfirmed = this.unconfirmed;
        boolean removed = this.removed;
        StringBuilder sb = new StringBuilder("KeyChange(userId=");
        sb.append(userId);
        sb.append(", oldKeyId=");
        sb.append(oldKeyId);
        sb.append(", newKeyId=");
        sb.append(newKeyId);
        sb.append(", wasVerified=");
        sb.append(wasVerified);
        sb.append(", unconfirmed=");
        sb.append(unconfirmed);
        sb.append(", removed=");
        sb.append(removed);
        sb.append(")");
        return sb.toString();
    }
}
