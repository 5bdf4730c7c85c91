/*
 * Immutable set of three layout flags for one message row: whether it starts a new day, and
 * whether it joins the message before it and the one after it. Both message view holders read
 * joinPrev and joinNext and hand the whole object to MessageAdapter.bindDate.
 */
package app.chat;


public final class DecorInfo {
    public final boolean joinNext;
    public final boolean joinPrev;
    public final boolean newDay;

    public DecorInfo(boolean newDay, boolean joinPrev, boolean joinNext) {
        this.newDay = newDay;
        this.joinPrev = joinPrev;
        this.joinNext = joinNext;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DecorInfo)) {
            return false;
        }
        DecorInfo decorInfo = (DecorInfo) obj;
        if (this.newDay != decorInfo.newDay || this.joinPrev != decorInfo.joinPrev || this.joinNext != decorInfo.joinNext) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the flags in the order newDay, joinPrev, joinNext with factor 31, covering the
        // same fields that equals compares.
        return Boolean.hashCode(this.joinNext) + (Boolean.hashCode(this.newDay) * 31 + Boolean.hashCode(this.joinPrev)) * 31;
    }

    public final String toString() {
        return "Decor(newDay=" + this.newDay + ", joinPrev=" + this.joinPrev + ", joinNext=" + this.joinNext + ")";
    }
}
