/*
 * Dialog button handler that opens the Android application-details settings screen for this app's
 * own package. It marks the bubble manager active before the launch, and it swallows any failure
 * so a dialog click never throws.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.bubble.BubbleManager;

/** Opens this app's system settings page. */
public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final Context ctx;

    public AppSettingsClickListener(Context context, int variant) {
        this.variant = variant;
        this.ctx = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int variant = this.variant;
        Context context = this.ctx;
        // Every variant value takes the same path. Case 0 and the default branch each call
        // markActive and start the identical settings intent.
        switch (variant) {
            case 0:
                try {
                    BubbleManager.markActive();
                    // The package URI is built from getPackageName, so the details page shown is
                    // this app's own. Exceptions from markActive or startActivity are caught and
                    // dropped.
                    context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.fromParts("package", context.getPackageName(), null)).addFlags(268435456));
                } catch (Exception ignored) {
                }
                return;
            default:
                try {
                    BubbleManager.markActive();
                    context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.fromParts("package", context.getPackageName(), null)).addFlags(268435456));
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
