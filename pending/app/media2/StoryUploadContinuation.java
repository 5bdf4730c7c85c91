/*
 * Holds the saved state of a suspended SnapSender.sendDraft call. When the coroutine resumes,
 * invokeSuspend runs sendDraft again with this object as its continuation.
 */
package app.media2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoryUploadContinuation extends ContinuationImpl {
    public SnapSender sender;
    public Context replyContext;
    public Attachment draft;
    public TextContent content;
    public int attempt;
    public int step;
    public Object page;
    public int archived;
    public final SnapSender uploader;

    public StoryUploadContinuation(SnapSender communicator, Continuation continuation) {
        super(continuation);
        this.uploader = communicator;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.page = result;
        int index = this.archived;
        // Stores the resumed value in page and ORs the sign bit, Integer.MIN_VALUE, into archived,
        // so sendDraft can tell a resume from a fresh call; the null arguments mean the call's
        // state comes from this object's fields.
        int update = index | Integer.MIN_VALUE;
        this.archived = update;
        return SnapSender.sendDraft(this.uploader, null, null, this);
    }
}
