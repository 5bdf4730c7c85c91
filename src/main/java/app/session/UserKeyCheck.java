package app.session;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;




import app.context.DeviceKeyStore;
import app.context.KeyRef;
import app.context.StoreSlotJob;

import java.util.Locale;

import kotlin.coroutines.Continuation;

/**
 * Compares a peer's stored key id with the reported one and starts a StoreSlotJob when they differ
 * or either is missing.
 */
public final class UserKeyCheck extends SuspendLambda implements Function2<Object, Object, Object> {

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
        // Runs the body at once on a fresh copy; the result is always Unit.INSTANCE.
        UserKeyCheck cont = (UserKeyCheck) create(v1, (Continuation) v2);
        cont.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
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
                    BuildersKt.launch(
                        DeviceKeyStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new StoreSlotJob(uid).invokeSuspend(continuation)
                    );
                }
            }
        } catch (Exception e) {
            // swallowed
        }
        return Unit.INSTANCE;
    }
}
