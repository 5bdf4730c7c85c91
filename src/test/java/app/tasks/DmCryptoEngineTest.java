package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.plugin.data.MessageLock;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DmCryptoEngineTest {

    @Test
    public void aMessageLockedBeforeAPassphraseRotationStillOpensFromTheHistory() {
        String sealed = MessageLock.INSTANCE.wrap("see you at six", Collections.singletonList("old pass"));
        String hardened = MessageLock.INSTANCE.harden(sealed, "old pass");

        assertEquals("see you at six",
                DmCryptoEngine.decryptEnvelope(sealed, "new pass", Arrays.asList("older pass", "old pass")));
        assertEquals("see you at six", DmCryptoEngine.decryptEnvelope(hardened, "old pass"));
        assertEquals("old pass", DmCryptoEngine.resolvePassphrase(hardened, "new pass", Arrays.asList("old pass")));
        assertNull(DmCryptoEngine.decryptEnvelope(sealed, "new pass", Collections.singletonList("older pass")));
        assertNull(DmCryptoEngine.resolvePassphrase(sealed, null, Collections.<String>emptyList()));
    }
}
