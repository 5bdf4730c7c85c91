/*
 * Result callback for an AliasEditor, chosen by kind. Kind 0 receives image bytes and, while the
 * host's view exists, counts one pending operation and launches SaveImagePngLambda in the owner's
 * lifecycle scope. Any other kind receives a UserDto, shows a toast and refreshes the editor.
 */
package app.backup;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import com.plugin.data.UserDto;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsResultAction extends Lambda implements Function1 {
    public final int kind;
    public final AliasEditor host;

    public SettingsResultAction(AliasEditor host, int kind) {
        super(1);
        this.kind = kind;
        this.host = host;
    }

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
                    // With no view the bytes are dropped, and no pending count is left without a
                    // matching decrement.
                    if (host.host.getView() != null) {
                        host.adjustPending(1);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host.scope), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveImagePngLambda(host, bArr, null));
                    }
                    return unit;
                }
            default:
                // The user itself is not used. It is only checked for null before the toast and
                // the refresh.
                Intrinsics.checkNotNullParameter((UserDto) obj, "it");
                host.showToast(2131886633);
                host.refresh();
                return unit;
        }
    }
}
