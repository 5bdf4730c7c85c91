/*
 * UI state holding a UserDto, with equality and hash based on that user, so two states for equal
 * users compare equal.
 */
package app.session2;

import com.plugin.data.UserDto;

import java.util.Objects;

public final class SuccessState extends UiState {
    public final UserDto user;

    public String toString() {
        return "Success(user=" + this.user + ")";
    }

    public int hashCode() {
        // Needs a non-null user; a null one makes this throw NullPointerException, while equals
        // still handles it.
        return this.user.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuccessState)) {
            return false;
        }
        SuccessState successState = (SuccessState) other;
        if (!Objects.equals(this.user, successState.user)) {
            return false;
        }
        return true;
    }

    public SuccessState(UserDto user) {
        super();
        this.user = user;
    }
}
