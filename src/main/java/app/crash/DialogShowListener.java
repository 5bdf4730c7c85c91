/*
 * Show callback for an AlertDialog that wires the positive button to an ActionClickListener. The
 * kind field chooses how activity and extra are read: 0 treats them as an AppActivity and a report
 * string, and any other value as an Activity and an UpdateManifest.
 */
package app.crash;

import app.update.UpdateChecker;
import app.update.UpdateManifest;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.ui.support.AppActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;


public final class DialogShowListener implements DialogInterface.OnShowListener {
  public final AlertDialog dialog;
  public final Activity activity;
  public final Object extra;
  public final int kind;

  public DialogShowListener(AlertDialog dialog, Activity activity, Object extra, int kind) {
    this.kind = kind;
    this.dialog = dialog;
    this.activity = activity;
    this.extra = extra;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    View button;
    // The casts below throw ClassCastException if the constructor got objects that do not match
    // kind.
    switch (this.kind) {
      case 0:
        AlertDialog dialog = this.dialog;
        AppActivity appActivity = (AppActivity) this.activity;
        String report = (String) this.extra;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(appActivity, "$activity");
        Intrinsics.checkNotNullParameter(report, "$report");
        // Buttons exist only after the dialog is shown, hence this hook; -1 is
        // DialogInterface.BUTTON_POSITIVE.
        button = dialog.getButton(-1);
        if (button != null) {
          // A listener set on the view replaces AlertDialog's own click handling, so the dialog no
          // longer dismisses itself on tap.
          button.setOnClickListener(new ActionClickListener(appActivity, 0, report));
        }
        break;
      default:
        UpdateManifest m = (UpdateManifest) this.extra;
        UpdateChecker _this = UpdateChecker.INSTANCE;
        AlertDialog dialog2 = this.dialog;
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(dialog2, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(m, "$m");
        button = dialog2.getButton(-1);
        if (button != null) {
          button.setOnClickListener(new ActionClickListener(activity, 18, m));
        }
        break;
    }
  }
}
