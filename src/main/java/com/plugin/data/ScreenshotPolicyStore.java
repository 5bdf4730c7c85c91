package com.plugin.data;

import kotlin.jvm.functions.Function0;

import android.util.Log;

public final class ScreenshotPolicyStore {

   public static final ScreenshotPolicyStore INSTANCE = new ScreenshotPolicyStore();
   private static final String TAG = "ScreenshotDbg";
   /**
    * Both flags start false, so every secure* check returns true until a policy arrives.
    */
   private static volatile boolean globalEnabled = false;
   private static volatile boolean adminEnabled = false;
   public static volatile Function0<Boolean> conversationSecureOverride;

   private ScreenshotPolicyStore() {}

   public final boolean getAdminEnabled() {
      return adminEnabled;
   }

   public final Function0 getConversationSecureOverride() {
      return conversationSecureOverride;
   }

   public final boolean getGlobalEnabled() {
      return globalEnabled;
   }

   /** Refresh the policy from a /me user payload; a flag is enabled only when it is 1. */
   public final void updateFrom(UserDto u) {
      // Any value other than 1, such as 0 or 2, leaves the flag off.
      globalEnabled = u.getScreenshotsGlobalEnabled() == 1;
      adminEnabled = u.getScreenshotsAdminEnabled() == 1;
      Log.d(TAG, "updateFrom(/me): globalEnabled=" + globalEnabled + " adminEnabled=" + adminEnabled + " (raw g=" + u.getScreenshotsGlobalEnabled() + " a=" + u.getScreenshotsAdminEnabled() + ")");
   }

   /** Update from the admin-settings save response, which carries both flags as booleans. */
   public final void updateFrom(ScreenshotPolicy p) {
      globalEnabled = p.getGlobalEnabled();
      adminEnabled = p.getAdminEnabled();
      Log.d(TAG, "updateFrom(admin save): globalEnabled=" + globalEnabled + " adminEnabled=" + adminEnabled);
   }

   /**
    * True when the viewer is an admin and the admin override is enabled;
    * this bypasses the global switch in the secure* checks below, which
    * return true when the window should be made secure.
    */
   public static final boolean adminMayScreenshot(boolean isAdmin) {
      return isAdmin && adminEnabled;
   }

   public static final boolean secureGeneral(boolean isAdmin) {
      boolean secure;
      // E.g. a non-admin with global off gives secure; an admin with adminEnabled on gives not
      // secure whatever global is.
      if (!adminMayScreenshot(isAdmin) && !globalEnabled) {
         secure = true;
      } else {
         secure = false;
      }
      Log.d(TAG, "secureGeneral: isAdmin=" + isAdmin + " global=" + globalEnabled + " admin=" + adminEnabled + " -> " + secure);
      return secure;
   }

   public static final boolean secureDm(boolean isAdmin, boolean dmAllowed) {
      boolean secure;
      // Screenshots are allowed when global is on and dmAllowed holds, or the admin override
      // applies; e.g. global on, dmAllowed false, non-admin gives secure.
      if (!adminMayScreenshot(isAdmin) && (!globalEnabled || !dmAllowed)) {
         secure = true;
      } else {
         secure = false;
      }
      Log.d(TAG, "secureDm: isAdmin=" + isAdmin + " global=" + globalEnabled + " admin=" + adminEnabled + " dmAllowed=" + dmAllowed + " -> " + secure);
      return secure;
   }

   public static final boolean secureGroup(boolean isAdmin, boolean groupAllowed) {
      boolean secure;
      // Same rule as secureDm, using the group's own allowance.
      if (!adminMayScreenshot(isAdmin) && (!globalEnabled || !groupAllowed)) {
         secure = true;
      } else {
         secure = false;
      }
      Log.d(TAG, "secureGroup: isAdmin=" + isAdmin + " global=" + globalEnabled + " admin=" + adminEnabled + " groupAllowed=" + groupAllowed + " -> " + secure);
      return secure;
   }

   public final void setAdminEnabled(boolean enabled) {
      adminEnabled = enabled;
   }

   public static final void setConversationSecureOverride(Function0 override) {
      conversationSecureOverride = override;
   }

   public final void setGlobalEnabled(boolean enabled) {
      globalEnabled = enabled;
   }

   /** Direct update from a parsed socket broadcast carrying both new values. */
   public final void updateFromFlags(boolean global, boolean admin) {
      // Each flag is volatile, but the two writes are separate, not one atomic pair.
      globalEnabled = global;
      adminEnabled = admin;
      Log.d(TAG, "updateFromFlags(broadcast): globalEnabled=" + globalEnabled + " adminEnabled=" + adminEnabled);
   }
}
