/*
 * Keeps the locals of a suspended fetchMediaKey call so the call can pick up where it stopped. The
 * saved fields carry values across a suspension point. invokeSuspend stores the resumed result,
 * marks the label and calls fetchMediaKey again with this object as its continuation.
 */
package app.context;

import kotlin.coroutines.Continuation;

// Suspended state of StoryCrypto.fetchMediaKey.
public final class ResumeState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public StoryCrypto savedCrypto;
    public String savedKeyId;
    public RecipientKeyBundle savedBundle;
    public String savedName;
    public int savedIndex;
    public int savedCount;
    public Object result;
    public int label;
    public final StoryCrypto storyCrypto;

    public ResumeState(StoryCrypto storyCrypto, Continuation continuation) {
        super(continuation);
        this.storyCrypto = storyCrypto;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the Kotlin coroutine convention that lets the
        // callee tell a resumption apart from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.storyCrypto.fetchMediaKey(null, null, null, 0, 0, this);
    }
}
