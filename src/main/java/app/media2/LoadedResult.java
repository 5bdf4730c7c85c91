package app.media2;

public final class LoadedResult extends MediaResult {
    public final long atMs;
    public final int unreadableCount;

    /**
     * The count comes before atMs here, the reverse of the field order, so check argument order at
     * call sites.
     */
    public LoadedResult(int unreadableCount, long atMs) {
        this.atMs = atMs;
        this.unreadableCount = unreadableCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadedResult)) {
            return false;
        }
        LoadedResult that = (LoadedResult) other;
        if (this.atMs != that.atMs) {
            return false;
        }
        if (this.unreadableCount != that.unreadableCount) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines atMs and then the count with factor 31, the same two fields equals compares.
        int result = Long.hashCode(this.atMs);
        result = (result * 31) + Integer.hashCode(this.unreadableCount);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Loaded(atMs=");
        sb.append(this.atMs).append(", unreadable=").append(this.unreadableCount).append(")");
        return sb.toString();
    }
}
