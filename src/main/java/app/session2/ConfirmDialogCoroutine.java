/*
 * Runs the logout as a coroutine body with one suspension point; label tells a resumed run that
 * logoutAndExit has already been called.
 */
package app.session2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.tasks.LogoutTaskKt;

import com.plugin.ui.MainActivity;

/**
 * The confirmed "Log out" of the main screen (DialogClickListener mode 0): logs out on the server,
 * then locally (LogoutTask.logoutAndExit).
 */
public final class ConfirmDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public int label;

    public ConfirmDialogCoroutine(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new object for each start keeps label at 0 for every run.
        return new ConfirmDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConfirmDialogCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            // Setting label first means a resume after suspension goes to the else branch instead
            // of logging out twice.
            this.label = 1;
            if (LogoutTaskKt.logoutAndExit(this.activity, this) == suspended) {
                return suspended;
            }
        } else {
            // There is no catch here, so a failed logout is rethrown to the scope that launched
            // this.
            ResultKt.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }
}
