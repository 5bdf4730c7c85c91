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

  // Second names its Kotlin callers use (first-commit names): the crash log's reader
  public String getLog() {
    return name;
  }

  public long getTimestamp() {
    return timeoutMillis;
  }

  public boolean getHadCrash() {
    return enabled;
  }
}
