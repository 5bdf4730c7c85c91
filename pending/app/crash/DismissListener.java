package app.crash;

import state.HoldState;

import android.content.Context;
import android.content.DialogInterface;

import app.ui.support.AppActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnDismissListener {
  public final AppActivity activity;
  public final DestroyWatch destroyWatch;
  public final HoldState screenGone;
  public final Context context;
  public final long timestamp;

  public DismissListener(
      AppActivity activity,
      DestroyWatch destroyWatch,
      HoldState screenGone,
      Context context,
      long timestamp) {
    this.activity = activity;
    this.destroyWatch = destroyWatch;
    this.screenGone = screenGone;
    this.context = context;
    this.timestamp = timestamp;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    AppActivity appActivity = this.activity;
    Intrinsics.checkNotNullParameter(appActivity, "$activity");
    DestroyWatch destroyWatch = this.destroyWatch;
    Intrinsics.checkNotNullParameter(destroyWatch, "$destroyWatch");
    HoldState screenGone = this.screenGone;
    Intrinsics.checkNotNullParameter(screenGone, "$screenGone");
    // A failure while unregistering is ignored so the follow-up check below still runs.
    try {
      appActivity.destroyWatchers.remove(destroyWatch);
    } catch (Throwable ignored) {
    }

    // Skipped when the screen is already gone or the dismiss comes from a configuration change
    // such as rotation, so the follow-up runs only for a real dismiss.
    if (!screenGone.value && !appActivity.isChangingConfigurations()) {
      Context context = this.context;
      Intrinsics.checkNotNull(context);
      com.bumptech.glide.d_2.z(context, this.timestamp);
    }
  }
}
