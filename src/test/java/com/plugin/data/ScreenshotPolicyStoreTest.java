/*
 * Checks ScreenshotPolicyStore's static secureDm, secureGroup and secureGeneral checks against two
 * ScreenshotPolicy values loaded in turn into the shared INSTANCE.
 */
package com.plugin.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ScreenshotPolicyStoreTest {

    @Test
    public void chatsStaySecureUnlessTheGlobalSwitchAndTheChatAllowItOrAnAdminOverrides() {
        ScreenshotPolicyStore.INSTANCE.updateFrom(new ScreenshotPolicy(false, true));
        assertTrue(ScreenshotPolicyStore.secureDm(false, true));
        assertFalse(ScreenshotPolicyStore.secureDm(true, false));
        assertTrue(ScreenshotPolicyStore.secureGeneral(false));

        // The second policy replaces the first in the same INSTANCE, so every check after this
        // line reads only the new policy. Here secureDm(false, true) turns false and
        // secureGeneral(false) is no longer secure.
        ScreenshotPolicyStore.INSTANCE.updateFrom(new ScreenshotPolicy(true, false));
        assertFalse(ScreenshotPolicyStore.secureDm(false, true));
        assertTrue(ScreenshotPolicyStore.secureDm(false, false));
        assertTrue(ScreenshotPolicyStore.secureGroup(true, false));
        assertFalse(ScreenshotPolicyStore.secureGeneral(false));
    }
}
