package com.plugin.data;

import com.bumptech.glide.Glide;

/** Runs the task selected by type with its payload. */
public final class TaskRunnable implements Runnable {
   public final int type;
   public final Object payload;

   public TaskRunnable(int type, Object payload) {
      this.type = type;
      this.payload = payload;
   }

   @Override
   public final void run() {
      int type = this.type;
      Object payload = this.payload;
      // The payload must match the type: 0 a RefreshResult, 1 a Glide, anything else a Long; a
      // mismatch throws ClassCastException in run().
      switch (type) {
         case 0:
            SocketManager$onInvalidToken$1.onRefreshResult((RetrofitClient.RefreshResult) payload);
            return;
         case 1:
            LocalData.clearGlideMemory((Glide) payload);
            return;
         default:
            RetrofitClient.runScheduled((Long) payload);
            return;
      }
   }
}
