package app.tasks;

import com.plugin.data.MessageDto;
import com.plugin.data.MessageLock;
import com.plugin.ui.fragments.ChatSettingsFragment;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Checks a password against a locked message. It yields the message id as a Long on success and
 * null on any failure.
 */
public final class ValidateMessageLockCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final ChatSettingsFragment settingsFragment;
    public final MessageDto $message;
    public final String $password;

    public ValidateMessageLockCoroutine(ChatSettingsFragment chatSettingsFragment, MessageDto messageDto, String str, Continuation continuation) {
        super(2, continuation);
        this.settingsFragment = chatSettingsFragment;
        this.$message = messageDto;
        this.$password = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValidateMessageLockCoroutine(this.settingsFragment, this.$message, this.$password, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke goes through create, so a new instance runs and this one keeps no state from
        // it.
        return ((ValidateMessageLockCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MessageDto messageDto = this.$message;
        int flag = ChatSettingsFragment.FLAG;
        MessageLock messageLock;
        String payload;
        boolean hardened;
        try {
            String text = messageDto.getContent();
            if (text == null) {
                // A message without content cannot be checked and yields null.
                return null;
            }
            messageLock = MessageLock.INSTANCE;
            payload = (String) messageLock.unwrapPolicy(text).getFirst();
            // A payload starting with "PLEH." needs an extra unharden step with the password
            // before decrypt.
            hardened = kotlin.text.StringsKt.startsWith(payload, "PLEH.", false);
        } catch (Exception e) {
            return null;
        }
        String str = this.$password;
        // Any exception from unharden or decrypt becomes null, never an error to the caller.
        try {
            if (hardened) {
                payload = messageLock.unharden(payload, str);
            }
            if (payload == null) {
                return null;
            }
            // Only success matters here. The decrypted text is discarded.
            if (messageLock.decrypt(payload, str) == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return new Long(messageDto.getId());
    }
}
