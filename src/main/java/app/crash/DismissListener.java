/*
 * Dismiss callback that detaches a PopupDismissObserver from the activity's dismissRegistry.
 * Unless screenGone is set or the activity is changing configurations, it then calls
 * CrashLog.markHandled with the stored timestamp.
 */
package app.crash;

import kotlin.jvm.internal.Ref.BooleanRef;

import android.content.Context;
import android.content.DialogInterface;

import app.ui.support.AppActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnDismissListener {
  public final AppActivity activity;
  public final PopupDismissObserver destroyWatch;
  public final BooleanRef screenGone;
  public final Context context;
  public final long timestamp;

  public DismissListener(
      AppActivity activity,
      PopupDismissObserver destroyWatch,
      BooleanRef screenGone,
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
    PopupDismissObserver destroyWatch = this.destroyWatch;
    Intrinsics.checkNotNullParameter(destroyWatch, "$destroyWatch");
    BooleanRef screenGone = this.screenGone;
    Intrinsics.checkNotNullParameter(screenGone, "$screenGone");
    try {
      // Unregistering is best effort; a failure here must not stop the check below.
      appActivity.dismissRegistry.unregister(destroyWatch);
    } catch (Throwable ignored) {
    }

    // screenGone is a shared BooleanRef that is read only at this point, so a value set elsewhere
    // after construction still counts; a rotation also skips markHandled.
    if (!screenGone.element && !appActivity.isChangingConfigurations()) {
      Context context = this.context;
      Intrinsics.checkNotNull(context);
      CrashLog.markHandled(context, this.timestamp);
    }
  }
}
