package com.plugin.data;

/** AutoCloseable that hands closing over to SocketExtKt. */
public final class SocketCloser implements AutoCloseable {
   @Override
   public final void close() {
      // No state is kept here, so each close() call repeats the delegated call.
      SocketExtKt.invokeListenerInit();
   }
}
