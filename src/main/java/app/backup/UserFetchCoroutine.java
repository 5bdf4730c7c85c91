/*
 * Wraps UserRepository.fetchUser as a two-argument launch block; the scope is ignored, and a
 * successful fetch reaches observers such as the security tab through the user flow.
 */
package app.backup;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * BackupViewModel.fetchUser's launch block: refetches the user's own record
 * (UserRepository.fetchUser), whose flow refills the security tab. The trailing continuation
 * argument of the constructor is unused (null).
 */
public final class UserFetchCoroutine implements Function2<Object, Continuation<? super kotlin.Unit>, Object> {
    public final BackupViewModel viewModel;

    public UserFetchCoroutine(BackupViewModel viewModel, Continuation unused) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Continuation<? super kotlin.Unit> continuation) {
        return UserRepository.fetchUser((Continuation) continuation);
    }
}
