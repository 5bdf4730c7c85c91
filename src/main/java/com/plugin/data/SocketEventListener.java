/*
 * Socket.IO listener that passes each event's arguments, together with the socket it was built
 * for, to one of three SocketManager handlers chosen by type.
 */
package com.plugin.data;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/** Routes a socket event to the SocketManager handler selected by type. */
public final class SocketEventListener implements Emitter.Listener {
   public final int type;
   public final Socket socket;

   public SocketEventListener(Socket socket, int type) {
      this.type = type;
      this.socket = socket;
   }

   @Override
   public final void call(Object[] args) {
      // 0 and 1 select their own handlers. Every other value, including negatives, goes to
      // onFallbackEvent.
      switch (this.type) {
         case 0:
            SocketManager.onPrimaryEvent(this.socket, args);
            return;
         case 1:
            SocketManager.onSecondaryEvent(this.socket, args);
            return;
         default:
            SocketManager.onFallbackEvent(this.socket, args);
            return;
      }
   }
}
