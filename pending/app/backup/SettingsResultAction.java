package app.backup;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import com.plugin.data.UserDto;

import app.coroutine.CoroutineHelpers;
import app.functions.Function1;
import app.internal.ActionLambda;
import app.runtime.Unit;

public final class SettingsResultAction extends ActionLambda implements Function1 {
    public final int kind;
    public final AliasEditor host;

    public SettingsResultAction(AliasEditor host, int kind) {
        super(1);
        this.kind = kind;
        this.host = host;
    }

    /**
     * kind 0 takes image bytes and saves them only while the host's view exists. Any other kind
     * takes a UserDto, shows a notice and refreshes.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        AliasEditor host = this.host;
        switch (kind) {
            case 0:
                {
                    byte[] bArr = (byte[]) obj;
                    Intrinsics.checkNotNullParameter(bArr, "bytes");
                    if (host.host.mView != null) {
                        host.adjustPending(1);
                        CoroutineHelpers.launch(LifecycleOwnerKt.getLifecycleScope(host.scope), null, 0, new SaveImagePngLambda(host, bArr, null), 3);
                    }
                    return unit;
                }
            default:
                Intrinsics.checkNotNullParameter((UserDto) obj, "it");
                host.showToast(2131886633);
                host.refresh();
                return unit;
        }
    }
}
