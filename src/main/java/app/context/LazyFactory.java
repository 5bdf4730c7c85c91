/*
 * Supplies the lazy initializers read by the other classes. Kind 0 builds a SecureRandom, kind 1 a
 * KeysApi from RetrofitClient, and any other kind a new CryptoCaches; each Lazy calls invoke once,
 * on first read.
 */
package app.context;

import com.plugin.data.KeysApi;
import com.plugin.data.RetrofitClient;

import java.security.SecureRandom;

public final class LazyFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final LazyFactory RANDOM = new LazyFactory(0);
    public static final LazyFactory KEYS_API = new LazyFactory(1);
    public static final LazyFactory STATE = new LazyFactory(2);

    public final int kind;

    public LazyFactory(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new SecureRandom();
            case 1:
                return (KeysApi) RetrofitClient.INSTANCE.create(KeysApi.class);
            default:
                DeviceKeyStore deviceKeyStore = DeviceKeyStore.INSTANCE;
                return new CryptoCaches();
        }
    }
}
