package app.crash;

import app.update.UpdateChecker;
import app.update.UpdateManifest;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.ui.support.AppActivity;
import app.ui.support.o_2;

import app.tasks.B7;

public final class DialogShowListener implements DialogInterface.OnShowListener {
  public final o_2 dialog;
  public final Activity activity;
  public final Object extra;
  public final int kind;

  public DialogShowListener(o_2 dialog, Activity activity, Object extra, int kind) {
    this.kind = kind;
    this.dialog = dialog;
    this.activity = activity;
    this.extra = extra;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    View button;
    // Kind 0 expects a String report in extra. Any other kind expects an UpdateManifest. A
    // mismatched extra throws ClassCastException here.
    switch (this.kind) {
      case 0:
        o_2 dialog = this.dialog;
        AppActivity appActivity = (AppActivity) this.activity;
        String report = (String) this.extra;
        B7.o(dialog, "$dialog");
        B7.o(appActivity, "$activity");
        B7.o(report, "$report");
        // -1 is DialogInterface.BUTTON_POSITIVE. If the dialog has no such button, no click
        // listener is attached.
        button = dialog.h(-1);
        if (button != null) {
          button.setOnClickListener(new ClickListener(appActivity, 0, report));
        }
        break;
      default:
        UpdateManifest m = (UpdateManifest) this.extra;
        UpdateChecker _this = UpdateChecker.INSTANCE;
        o_2 dialog2 = this.dialog;
        Activity activity = this.activity;
        B7.o(dialog2, "$dialog");
        B7.o(activity, "$activity");
        B7.o(m, "$m");
        button = dialog2.h(-1);
        if (button != null) {
          button.setOnClickListener(new ClickListener(activity, 18, m));
        }
        break;
    }
  }
}
