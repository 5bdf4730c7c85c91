package app.media2;

/**
 * Equal only when both hold the same error instance; error must be non-null or hashCode throws.
 */
public final class FailedResult extends MediaResult {
    public final ErrorCode error;

    public FailedResult(ErrorCode error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedResult)) {
            return false;
        }
        FailedResult that = (FailedResult) other;
        if (this.error != that.error) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.error.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failed(error=");
        sb.append(this.error).append(")");
        return sb.toString();
    }
}
