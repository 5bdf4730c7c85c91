/*
 * Adapts one activity-result callback to two fragments, chosen by kind. Kind 6 receives a map of
 * Boolean permission results and calls onPermissionGranted on the AdminRangeFragment target when
 * any value is true. Every other kind receives a Uri and starts a load-and-share job on the view
 * model of the StoryComposerFragment target.
 */
package R;

import app.story.LoadAndShareTask;
import app.story.StoryShareViewModel;

import kotlinx.coroutines.BuildersKt;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.plugin.ui.fragments.AdminRangeFragment;
import com.plugin.ui.stories.StoryComposerFragment;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackAdapter implements ActivityResultCallback {
    /**
     * Selects the branch in onResult and fixes the type that target is cast to, so a mismatch
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object obj) {
        // Both kinds built here (6, the permission map, and 12, the picked Uri) go to onResult,
        // the name AdminRangeFragment calls.
        onResult(obj);
    }

    public void onResult(Object obj) {
        switch (this.kind) {
            case 6:
                AdminRangeFragment adminFragment = (AdminRangeFragment) this.target;
                Map map = (Map) obj;
                int adminStable = AdminRangeFragment.stable;
                Intrinsics.checkNotNullParameter(adminFragment, "this$0");
                Collection values = map.values();
                // values is always a Collection, so this test only skips an empty map, and an
                // empty map grants nothing.
                if (!(values instanceof Collection) || !values.isEmpty()) {
                    Iterator it = values.iterator();
                    while (it.hasNext()) {
                        // Stops at the first true value, so onPermissionGranted runs once. For
                        // {A=false, B=true} it runs on B.
                        if (((Boolean) it.next()).booleanValue()) {
                            adminFragment.onPermissionGranted();
                            return;
                        }
                    }
                }
                return;
            default:
                StoryComposerFragment composer = (StoryComposerFragment) this.target;
                Uri uri3 = (Uri) obj;
                int composerStable = StoryComposerFragment.stable;
                Intrinsics.checkNotNullParameter(composer, "this$0");
                // A null Uri leaves the model untouched.
                if (uri3 != null) {
                    StoryShareViewModel model = composer.getModel();
                    Context modelContext = model.appContext;
                    // Without an app context the call returns before it touches any running load.
                    if (modelContext == null) {
                        return;
                    }
                    // Cancelling first keeps a single active job in loadJob. The new job runs in
                    // viewModelScope, so it is cancelled when the view model is cleared.
                    model.cancelLoad();
                    model.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(model), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new LoadAndShareTask(model, modelContext, uri3).run(scope, cont));
                    return;
                }
                return;
        }
    }
}
