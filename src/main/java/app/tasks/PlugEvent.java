package app.tasks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type for a plug event. This constructor always leaves message null, yet message still
 * counts in equals, hashCode and toString.
 */
public final class PlugEvent {
    public final int userId;
    public final boolean plugged;
    public final boolean ok;
    public final String message;

    public PlugEvent(int userId, boolean plugged, boolean ok) {
        this.userId = userId;
        this.plugged = plugged;
        this.ok = ok;
        this.message = null;
        // The map screen's names for the same values (first-commit names).
        this.personId = userId;
        this.plugging = plugged;
        this.success = ok;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlugEvent)) {
            return false;
        }
        PlugEvent plugEvent = (PlugEvent) obj;
        return this.userId == plugEvent.userId && this.plugged == plugEvent.plugged && this.ok == plugEvent.ok && Intrinsics.areEqual(this.message, plugEvent.message);
    }

    @Override
    public final int hashCode() {
        // Folds userId, then plugged, then ok with factor 31 and adds the message hash, using 0
        // for null. Keep it in step with the fields that equals compares.
        return ((Integer.hashCode(this.userId) * 31 + Boolean.hashCode(this.plugged)) * 31 + Boolean.hashCode(this.ok)) * 31 + (this.message == null ? 0 : this.message.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PlugEvent(userId=");
        sb.append(this.userId);
        sb.append(", plugged=");
        sb.append(this.plugged);
        sb.append(", ok=");
        sb.append(this.ok);
        sb.append(", message=");
        return sb.append(this.message).append(")").toString();
    }

    // Second names MapEventCollector reads (first-commit names): userId, plugged and ok, set once in the constructor
    public final int personId;
    public final boolean plugging;
    public final boolean success;
}
