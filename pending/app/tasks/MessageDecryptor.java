/*
 * Decrypts the content of one MessageDto inside a coroutine body that runs straight through
 * without suspending. create copies the captured message, recovery password and private key list
 * into each new instance, and invoke then runs invokeSuspend with Unit. The body strips the
 * content's policy wrapper with MessageLock.unwrapPolicy and keeps the first element of the
 * returned pair. It hands that element, with the recovery password and key list, to
 * AppHelpers.decryptContent.
 */
package app.tasks;

import com.bumptech.glide.AppHelpers;
import com.plugin.data.MessageDto;
import com.plugin.data.MessageLock;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MessageDecryptor extends SuspendLambda implements Function2 {
    public final MessageDto $msg;
    public final List $privateKeys;
    public final String $recoveryPassword;

    /**
     * The password comes before the key list here, unlike the field order; create passes them in
     * this same order.
     */
    public MessageDecryptor(MessageDto messageDto, String str, List list, Continuation continuation) {
        super(2, continuation);
        this.$msg = messageDto;
        this.$recoveryPassword = str;
        this.$privateKeys = list;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new MessageDecryptor(this.$msg, this.$recoveryPassword, this.$privateKeys, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        MessageDecryptor messageDecryptor = (MessageDecryptor) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return messageDecryptor.invokeSuspend(unit);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            String str = this.$msg.getContent();
            MessageLock messageLock = MessageLock.INSTANCE;
            // Only the first half of the pair is used; the second is discarded.
            String str2 = (String) messageLock.unwrapPolicy(str).getFirst();
            List list = this.$privateKeys;
            return AppHelpers.decryptContent(str2, this.$recoveryPassword, list);
        } catch (Exception unused) {
            return null;
        }
    }
}
