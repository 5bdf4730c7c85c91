/*
 * Builds a registration request from raw form text, sends it, and routes the outcome into
 * SessionResult the same way sign-in does. All input cleanup happens once, before the request, and
 * a resumed run only reads the response.
 */
package app.session2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import com.plugin.data.RegisterRequest;

/**
 * Creates an account through ApiService.register: username and e-mail are required, name and age
 * optional (blank becomes null; an age that is not a number is left out), then hands the response
 * to SessionResult like a sign-in.
 */
public final class RegisterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String age;
    public final LoginViewModel viewModel;
    public final String username;
    public final String email;
    public final String password;
    public final String name;
    public int label;

    public RegisterCoroutine(String age, LoginViewModel viewModel, String username, String email, String password,
            String name, Continuation continuation) {
        super(2, continuation);
        this.age = age;
        this.viewModel = viewModel;
        this.username = username;
        this.email = email;
        this.password = password;
        this.name = name;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RegisterCoroutine(this.age, this.viewModel, this.username, this.email, this.password, this.name,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RegisterCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            if (this.label == 0) {
                ResultKt.throwOnFailure(result);
                // A name that is only spaces, such as "   ", becomes null; any other name has its
                // surrounding spaces trimmed, so " x " is sent as "x".
                String name = StringsKt.isBlank(this.name) ? null : StringsKt.trim((CharSequence) this.name).toString();
                // The age is trimmed, then parsed: " 25 " gives 25, while "", "abc" or "25.5" give
                // null and the age is left out.
                Integer age = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) this.age).toString());
                // Username and email are trimmed; the password goes in exactly as typed.
                RegisterRequest body = new RegisterRequest(StringsKt.trim((CharSequence) this.username).toString(),
                        StringsKt.trim((CharSequence) this.email).toString(), this.password, name, age);
                // label is set before the call so a resume after suspension takes the else branch
                // and does not send a second registration.
                this.label = 1;
                result = this.viewModel.api.register(body, this);
                if (result == suspended) {
                    return suspended;
                }
            } else {
                ResultKt.throwOnFailure(result);
            }
            SessionResult.apply(this.viewModel, (retrofit2.Response) result);
        } catch (java.util.concurrent.CancellationException e) {
            // Cancellation passes through rather than becoming an error state; every other
            // exception, including one rethrown on resume, becomes the unreachable-server error.
            throw e;
        } catch (Exception e) {
            SessionResult.fail(this.viewModel, e);
        }
        return Unit.INSTANCE;
    }
}
