/*
 * Exercises the shared MessageLock.INSTANCE end to end. A text sealed under one passphrase, or
 * layered under several, is peeled back with the right passphrases. A hardened text comes back
 * only with its own passphrase, and an attempt policy wrapped around a sealed text is read back
 * whole.
 */
package com.plugin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class MessageLockTest {
    private final MessageLock lock = MessageLock.INSTANCE;

    @Test
    public void lockedMessageOpensWithItsPassphraseAndNotWithAnother() {
        String sealed = lock.wrap("meet at noon", Collections.singletonList("river stone"));
        assertTrue(lock.isLocked(sealed));
        // A sealed text carries its format tag, here PLE1, which formatOf reports.
        assertEquals("PLE1", lock.formatOf(sealed));
        assertEquals(new MessageLock.Peeled.Open("meet at noon"),
                lock.peel(sealed, Collections.singletonList("river stone")));
        // A wrong passphrase still gives a Peeled result, Partial(1), which reports one layer left
        // sealed, while decrypt with the same wrong passphrase gives null.
        assertEquals(new MessageLock.Peeled.Partial(1), lock.peel(sealed, Collections.singletonList("wrong")));
        assertNull(lock.decrypt(sealed, "wrong"));
    }

    @Test
    public void layeredMessageReportsTheLayersLeft() {
        String sealed = lock.wrap("two keys", Arrays.asList("inner", "outer"));
        assertEquals(2, lock.layerCount(sealed));
        assertEquals(new MessageLock.Peeled.Partial(1), lock.peel(sealed, Collections.singletonList("outer")));
        // wrap took the passphrases as inner then outer, so peel needs them outermost first.
        // Giving only "outer" on the line above leaves the one inner layer.
        assertEquals(new MessageLock.Peeled.Open("two keys"), lock.peel(sealed, Arrays.asList("outer", "inner")));
    }

    @Test
    public void hardenedAndPolicyWrappedTextsComeBackWhole() {
        String hardened = lock.harden("PLE1.x.y.z", "pass");
        assertEquals("PLE1.x.y.z", lock.unharden(hardened, "pass"));
        assertNull(lock.unharden(hardened, "other"));
        String wrapped = lock.wrapAttemptPolicy("PLE1.a.b.c", 3, "wipe");
        MessageLock.AttemptPolicy policy = lock.unwrapPolicy(wrapped).getSecond();
        assertEquals(new MessageLock.AttemptPolicy(3, "wipe", "PLE1.a.b.c"), policy);
        // A limit of 0 attempts adds no policy, so the sealed text comes back exactly as given.
        assertEquals("PLE1.a.b.c", lock.wrapAttemptPolicy("PLE1.a.b.c", 0, "wipe"));
    }
}
