/*
 * One-argument callback for MapSettingsFragment whose behaviour depends on kind. Kind 0 takes an
 * audience string and, if it differs from the current map's audience, saves new audience params
 * with a kind 2 handler as the follow-up. Kind 1 requests location permission when neither fine
 * nor coarse is granted. Kind 2 shows a warning toast about missing permission unless the audience
 * is "nobody". invoke sends every kind other than 0 to handleDto.
 */
package app.map;

import android.content.Context;

import app.image.PermissionHelper;
import com.plugin.data.MapMeDto;
import com.plugin.ui.map.MapSettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.core.content.ContextCompat;

public final class FragmentDtoHandler extends Lambda implements Function1 {

   public final int kind;

   public final MapSettingsFragment fragment;

   public FragmentDtoHandler(MapSettingsFragment fragment, int kind) {
      super(1);
      this.kind = kind;
      this.fragment = fragment;
   }

   /**
    * Both branches return early when the fragment has no context, for example when it is not
    * attached.
    */
   public final void handleDto(MapMeDto dto) {
      switch (kind) {
         case 1: {
            MapSettingsFragment host = fragment;
            Intrinsics.checkNotNullParameter(dto, "it");
            Context ctx = host.getContext();
            if (ctx == null) {
               return;
            }
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when a permission is granted, so
            // the request runs only when both location permissions are missing.
            if (ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_FINE_LOCATION") != 0
                  && ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
               // Writes the loc_asked flag to the gp_perm preferences before the launcher runs.
               ctx.getApplicationContext().getSharedPreferences("gp_perm", 0).edit().putBoolean("loc_asked", true).apply();

               // A failing launch is swallowed, so the loc_asked flag stays set even when no
               // request was shown.
               try {
                  host.requestPermissionLauncher.launch(PermissionHelper.LOCATION_PERMISSIONS);
               } catch (Exception ignored) {
               }
            }

            return;
         }
         default: {
            MapSettingsFragment host;
            Context ctx;
            host = fragment;
            Intrinsics.checkNotNullParameter(dto, "d");
            ctx = host.getContext();
            if (ctx == null) {
               return;
            }
            if (Intrinsics.areEqual(dto.getAudience(), "nobody")) {
               return;
            }
            // The toast appears only when the audience is not "nobody" and both location
            // permissions are missing.
            if (ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_FINE_LOCATION") != 0
                  && ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
               String message = host.getString(2131886198);
               Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
               host.showToast(message);
            }

            return;
         }
      }
   }

   @Override
   public final Object invoke(Object value) {
      Unit unit = Unit.INSTANCE;
      switch (kind) {
         case 0: {
            String v = (String) value;
            Intrinsics.checkNotNullParameter(v, "v");
            MapMeDto current = fragment.currentMap;
            String audience;
            if (current == null) {
               audience = null;
            } else {
               audience = current.getAudience();
            }

            // The save is skipped when v equals the current audience. With no current map the
            // audience is null, so any v differs, but the save below still needs a non-null map.
            if (!Intrinsics.areEqual(v, audience)) {
               MapMeDto latest = fragment.currentMap;
               if (latest != null) {
                  // The kind 2 handler is given to saveSettings as its follow-up callback.
                  fragment.saveSettings(AudienceUtils.buildAudienceParams(latest, v), new FragmentDtoHandler(fragment, 2));
               }
            }

            return unit;
         }
         default: {
            this.handleDto((MapMeDto) value);
            return unit;
         }
      }
   }
}
