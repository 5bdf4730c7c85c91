/*
 * Runs a deferred user search for an admin screen, with the mode picking one of two search paths.
 * Both paths do nothing once the fragment is no longer attached, so a search posted just before
 * the screen closed is dropped.
 */
package app.tasks;

import com.plugin.ui.fragments.AdminFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AdminSearchRunnable implements Runnable {

    public final int mode;

    public final AdminFragment fragment;

    public final String query;

    public AdminSearchRunnable(AdminFragment adminFragment, String str, int i4) {
        this.mode = i4;
        this.fragment = adminFragment;
        this.query = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdminFragment this$0 = this.fragment;
        String query = this.query;
        switch (this.mode) {
            case 0:
                // Queries shorter than two characters are ignored, and searchPending is cleared
                // only when a search actually goes out.
                if (this$0.isAdded() && query.length() >= 2) {
                    this$0.searchPending = false;
                    this$0.getViewModel().searchUser(query);
                }
                break;
            default:
                // Skipped while ipMode is set. Otherwise the search runs in a coroutine on the
                // view model's scope, which is cancelled together with the view model.
                if (this$0.isAdded() && !this$0.ipMode) {
                    AdminViewModel viewModel = this$0.getViewModel();
                    Intrinsics.checkNotNullParameter(query, "q");
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new UserSearchLoader(viewModel, query).search(cont));
                }
                break;
        }
    }
}
