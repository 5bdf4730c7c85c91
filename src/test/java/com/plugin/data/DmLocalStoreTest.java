/*
 * Checks DmLocalStore's per-chat records after init with a plain Application: wrong-guess counts
 * keyed by chat id and message token, custom names trimmed, with blank names read back as null,
 * and a negative maximum of wrong attempts read back as zero. Clearing one chat must reset only
 * its own records.
 */
package com.plugin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DmLocalStoreTest {

    @Test
    public void wrongGuessesCountPerMessageAndClearingOneChatLeavesTheOthers() {
        // The store is initialised before any read or write.
        DmLocalStore.init(RuntimeEnvironment.getApplication());
        assertEquals(1, DmLocalStore.incrementWrongAttempts(1, "PLE1.a"));
        assertEquals(2, DmLocalStore.incrementWrongAttempts(1, "PLE1.a"));
        assertEquals(1, DmLocalStore.incrementWrongAttempts(1, "PLE1.b"));
        // The same token in chat 12 starts its own count at 1.
        assertEquals(1, DmLocalStore.incrementWrongAttempts(12, "PLE1.a"));
        DmLocalStore.setCustomName(1, "  Sam ");
        assertEquals("Sam", DmLocalStore.customName(1));

        DmLocalStore.clear(1);
        assertEquals(0, DmLocalStore.wrongAttempts(1, "PLE1.a"));
        assertEquals(0, DmLocalStore.wrongAttempts(1, "PLE1.b"));
        assertNull(DmLocalStore.customName(1));
        assertEquals(1, DmLocalStore.wrongAttempts(12, "PLE1.a"));

        // A name of only spaces reads back as null, and a maximum of -3 reads back as 0.
        DmLocalStore.setCustomName(12, "   ");
        assertNull(DmLocalStore.customName(12));
        DmLocalStore.setMaxWrongAttempts(12, -3);
        assertEquals(0, DmLocalStore.maxWrongAttempts(12));
    }
}
