package app.crash;

/**
 * Immutable; name, flag and timeout are fixed at construction.
 */
public final class TimedFlag {
  public final long timeoutMillis;
  public final boolean enabled;
  public final String name;

  public TimedFlag(String name, boolean enabled, long timeoutMillis) {
    this.name = name;
    this.enabled = enabled;
    this.timeoutMillis = timeoutMillis;
  }
}
