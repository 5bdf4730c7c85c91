/*
 * Uncaught-exception handler that first tries to record the crash, then hands the throwable to the
 * handler it wraps or, if there is none, ends the process itself.
 */
package app.crash;

import kotlin.jvm.internal.Intrinsics;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  public final Thread.UncaughtExceptionHandler defaultHandler;

  public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
    this.defaultHandler = defaultHandler;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    // Any failure while logging, including a null check throwing, is swallowed so delegation still
    // happens.
    try {
      Intrinsics.checkNotNull(thread);
      Intrinsics.checkNotNull(throwable);
      CrashLog.write(thread, throwable);
    } catch (Throwable ignored) {
    }

    Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
    if (defaultHandler != null) {
      try {
        defaultHandler.uncaughtException(thread, throwable);
      } catch (Throwable ignored) {
      }
    } else {
      try {
        android.os.Process.killProcess(android.os.Process.myPid());
      } catch (Throwable ignored) {
      }
      try {
        // System.exit follows as a fallback if killing the process fails.
        System.exit(10);
      } catch (Throwable ignored) {
      }
    }
  }
}
