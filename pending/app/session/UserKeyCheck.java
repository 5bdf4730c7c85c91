package app.session;

import E0.G_2;

import H2.l_2;

import N2.h_2;

import T2.p_2;

import app.context.DeviceKeyStore;
import app.context.KeyRef;
import app.context.StoreSlotJob;

import java.util.Locale;

import kotlin.coroutines.Continuation;

/**
 * Compares a peer's stored key id with the reported one and starts a StoreSlotJob when they differ
 * or either is missing.
 */
public final class UserKeyCheck extends h_2 implements p_2 {

    public final int    userId;
    public final String key;

    public UserKeyCheck(int userId, String key, Continuation completion) {
        super(2, completion);
        this.userId = userId;
        this.key    = key;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new UserKeyCheck(userId, key, completion);
    }

    @Override
    public Object invoke(Object v1, Object v2) {
        // Runs the body at once on a fresh copy; the result is always l_2.a.
        UserKeyCheck cont = (UserKeyCheck) create(v1, (Continuation) v2);
        cont.invokeSuspend(l_2.a);
        return l_2.a;
    }

    @Override
    public Object invokeSuspend(Object value) {
        // Any exception is dropped, so a failed lookup or launch just skips the refresh.
        try {
            DeviceKeyStore keyStore = DeviceKeyStore.INSTANCE;
            int uid = userId;
            String peerKeyId = key;

            if (uid > 0) {
                boolean needsRefresh = true;
                KeyRef peerKey = DeviceKeyStore.getPeerKey(uid);
                if (peerKey != null && peerKeyId != null) {
                    // Locale.ROOT keeps lowercasing independent of device locale; the stored keyId
                    // is compared as is, so it only matches if already lowercase.
                    String lower = peerKeyId.toLowerCase(Locale.ROOT);
                    String keyId = peerKey.keyId;
                    if (lower.equals(keyId)) {
                        needsRefresh = false;
                    }
                }
                if (needsRefresh) {
                    G_2.B(
                        DeviceKeyStore.scope, null, 0,
                        new StoreSlotJob(uid, null),
                        3
                    );
                }
            }
        } catch (Exception e) {
            // swallowed
        }
        return l_2.a;
    }
}
