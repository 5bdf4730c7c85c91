/*
 * Three no-argument actions share one class, with kind picking the body. target and argument stay
 * untyped and each branch casts them, so a caller must pass the types its kind expects or invoke
 * fails with ClassCastException. The plug-in and dismiss branches return Unit, while the sealing
 * branch returns a SaltLabResult built from the pieces of one encrypted envelope.
 */
package actions;

import android.app.Dialog;
import android.util.Base64;

import androidx.lifecycle.ViewModelKt;

import java.util.Arrays;
import java.util.List;

import app.tasks.MapPlugInCoroutineKt;
import app.tasks.MapViewModel;
import app.tasks.SaltLabResult;
import com.plugin.data.MapPerson;
import com.plugin.data.MessageLock;
import com.plugin.ui.fragments.MapFragment;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Merged no-argument lambdas; kind picks the body. Kind 7 (MapPersonClickListener kind 0, after
 * PlugConfirmDialogs.confirmPlugIn) plugs in to argument, the map person, on target's map view
 * model (mapPlugInCoroutine). Kind 8 (MapEventCollector's plug animation dialog, when no route
 * could be drawn) closes argument, the dialog, once the animation completes. Kind 10
 * (SaltLabClickListener action 9) seals target, the message, with argument, the password, in the
 * app's passphrase envelope (MessageLock.encrypt: PLE1.salt.nonce.ciphertext, PBKDF2 then AES-GCM)
 * and splits it for Salt Lab into a SaltLabResult.
 */
public final class ActionClickListener extends Lambda implements Function0 {
    public final Object target;
    public final int kind;
    public final Object argument;

    public ActionClickListener(Object target, int kind, Object argument) {
        super(0);
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 7: {
                MapViewModel viewModel = ((MapFragment) this.target).getViewModel();
                int id = ((MapPerson) this.argument).getId();
                // The id is read before the launch. launch returns at once, so invoke returns Unit
                // before the plug-in finishes; the coroutine runs in the view model's scope and is
                // cancelled when that view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> MapPlugInCoroutineKt.mapPlugInCoroutine(viewModel, id, c));
                return Unit.INSTANCE;
            }
            case 8:
                ((Dialog) this.argument).dismiss();
                return Unit.INSTANCE;
            default:
                // Every kind other than 7 and 8 lands here, not only 10.
                return sealForSaltLab();
        }
    }

    private SaltLabResult sealForSaltLab() {
        String message = (String) this.target;
        String password = (String) this.argument;
        String envelope = MessageLock.INSTANCE.encrypt(message, password);
        // A limit of 0 means no limit, so the envelope splits into four words: the prefix at index
        // 0, then salt, nonce and sealed bytes. Fewer than four parts makes get throw
        // IndexOutOfBoundsException.
        List<String> words = StringsKt.split(envelope, new String[]{"."}, false, 0);
        byte[] salt = Base64.decode(words.get(1), Base64.NO_WRAP);
        byte[] nonce = Base64.decode(words.get(2), Base64.NO_WRAP);
        byte[] sealed = Base64.decode(words.get(3), Base64.NO_WRAP);
        // AES-GCM appends its 16-byte tag to the ciphertext.
        int tagStart = sealed.length - 16;
        // For a 48-byte sealed array, tagStart is 32, so the ciphertext is bytes 0 to 31 and the
        // tag is bytes 32 to 47.
        byte[] ciphertext = Arrays.copyOfRange(sealed, 0, tagStart);
        byte[] tag = Arrays.copyOfRange(sealed, tagStart, sealed.length);
        return new SaltLabResult(message, words, salt, nonce, ciphertext, tag, null, true);
    }
}
