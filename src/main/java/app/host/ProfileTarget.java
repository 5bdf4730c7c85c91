/*
 * Callers pick one of the two methods by mode and pass on its result.
 */
package app.host;

/**
 * The two actions of a profile menu entry (ProfileMenuAction mode 0 runs primary, any other mode
 * secondary); each returns what its action gives back.
 */
public interface ProfileTarget {
    Object primary();

    Object secondary();
}
