/*
 * Two shared Status values with no fields; without an equals override they compare only by
 * identity.
 */
package app.context;

public final class Phase extends Status {
    public static final Phase STARTED = new Phase();
    public static final Phase STOPPED = new Phase();
}
