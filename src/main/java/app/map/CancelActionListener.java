/*
 * Dialog cancel listener whose action depends on kind. Kind 0 rebinds a MapSettingsFragment to its
 * current map. Any other kind stores the manifest's latest version code as
 * UpdateChecker.dismissedVersion. The payload is cast to the type its kind expects without a
 * check, so it must match the kind.
 */
package app.map;

import android.content.DialogInterface;

import app.update.UpdateChecker;
import app.update.UpdateManifest;
import com.plugin.data.MapMeDto;
import com.plugin.ui.map.MapSettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CancelActionListener implements DialogInterface.OnCancelListener {

   public final int kind;

   public final Object payload;

   public CancelActionListener(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch (kind) {
         case 0: {
            MapSettingsFragment host = (MapSettingsFragment) payload;
            int defaultState = MapSettingsFragment.DEFAULT_STATE;
            Intrinsics.checkNotNullParameter(host, "this$0");
            MapMeDto cur = host.currentMap;
            // Nothing is rebound when no map has been loaded yet.
            if (cur == null) {
               return;
            }
            host.bindMap(cur);
            return;
         }
         default: {
            UpdateManifest m = (UpdateManifest) payload;
            UpdateChecker updateChecker = UpdateChecker.INSTANCE;
            Intrinsics.checkNotNullParameter(m, "$m");
            UpdateChecker.dismissedVersion = m.latestVersionCode;
            return;
         }
      }
   }
}
