/*
 * Sends the sign-in request inside a coroutine and routes every outcome into SessionResult: a
 * response of any status goes to apply, and a thrown exception goes to fail. label marks whether
 * the request has been sent, so the run picks up with the result after the network suspension.
 */
package app.session2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.plugin.data.LoginRequest;

/**
 * Signs in with the identifier (username or e-mail) and password through ApiService.login, then
 * hands the response to SessionResult, which saves the session and sets the form state.
 */
public final class LoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel viewModel;
    public final String identifier;
    public final String password;
    public int label;

    public LoginCoroutine(LoginViewModel viewModel, String identifier, String password, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.identifier = identifier;
        this.password = password;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginCoroutine(this.viewModel, this.identifier, this.password, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            if (this.label == 0) {
                ResultKt.throwOnFailure(result);
                // Set before the call so a resumed run skips resending the request and takes the
                // else branch.
                this.label = 1;
                result = this.viewModel.api.login(new LoginRequest(this.identifier, this.password), this);
                if (result == suspended) {
                    return suspended;
                }
            } else {
                // A network failure during suspension comes back as a failed result and is thrown
                // here, into the generic catch below.
                ResultKt.throwOnFailure(result);
            }
            SessionResult.apply(this.viewModel, (retrofit2.Response) result);
        } catch (java.util.concurrent.CancellationException e) {
            // Cancellation is rethrown so a cancelled sign-in ends quietly instead of showing the
            // unreachable-server error.
            throw e;
        } catch (Exception e) {
            // Exceptions raised inside SessionResult.apply also reach this catch and show the same
            // unreachable-server text.
            SessionResult.fail(this.viewModel, e);
        }
        return Unit.INSTANCE;
    }
}
