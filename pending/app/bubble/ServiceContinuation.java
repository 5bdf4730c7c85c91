/*
 * Resumes ChatBubbleService.refreshLists after it suspends: invokeSuspend stores the resumed value
 * in result, sets the sign bit of label as the Kotlin resume marker, and calls refreshLists again
 * with this object.
 */
package app.bubble;

import com.plugin.bubble.ChatBubbleService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// ChatBubbleService 挂起函数的 Continuation:保存结果后重新进入该函数
public final class ServiceContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatBubbleService service;

    public ServiceContinuation(ChatBubbleService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return ChatBubbleService.refreshLists(service, null, this);
    }
}
