/*
 * Wipe handlers that CryptoPipelines.init registers with LocalData. WIPE_PASSPHRASE clears every
 * stored passphrase. FORGET_SESSION drops the backup session, resets the device key store and
 * empties the shared crypto caches. invoke dispatches to handle and returns Unit, as a Function1
 * must.
 */
package app.context;

import android.content.Context;

import com.plugin.data.KeyBackup;
import com.plugin.data.PassphraseStore;

import kotlin.jvm.internal.Intrinsics;

public final class WipeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final WipeAction WIPE_PASSPHRASE = new WipeAction(0);
    public static final WipeAction FORGET_SESSION = new WipeAction(1);

    public final int kind;

    public WipeAction(int i) {
        super(1);
        this.kind = i;
    }

    /**
     * The context must not be null for either kind, although neither branch uses it beyond that
     * check.
     */
    public final void handle(Context context2) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context2, "it");
                PassphraseStore.INSTANCE.wipeAll();
                return;
            // Any kind other than 0 takes this path. Failures in the first two steps are swallowed
            // so the later steps still run, while an exception from resetAll propagates.
            default:
                Intrinsics.checkNotNullParameter(context2, "it");
                try {
                    KeyBackup.INSTANCE.forgetSession();
                } catch (Exception unused) {
                }
                try {
                    DeviceKeyStore deviceKeyStore = DeviceKeyStore.INSTANCE;
                    deviceKeyStore.reset();
                } catch (Exception unused2) {
                }
                CryptoState.resetAll();
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                handle((Context) obj);
                return unit;
            default:
                handle((Context) obj);
                return unit;
        }
    }
}
