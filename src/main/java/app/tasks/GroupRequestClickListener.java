/*
 * Handles clicks on a group shown by MessagesFragment. For members a click does nothing. Otherwise
 * it launches GroupPlugTask in the fragment's view scope, passing whether the member state is
 * "pending" along with the group, the shared member ref, the status view and the context.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.plugin.data.GroupBrowseDto;
import com.plugin.ui.fragments.MessagesFragment;
import kotlin.jvm.internal.Intrinsics;

public final class GroupRequestClickListener implements View.OnClickListener {
    public final boolean isMember;
    /**
     * Passed to GroupPlugTask by reference, so any value the task stores in element is what the
     * next click reads.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef member;
    public final MessagesFragment fragment;
    public final GroupBrowseDto group;
    public final TextView statusView;
    public final Context context;

    public GroupRequestClickListener(
            boolean isMember,
            kotlin.jvm.internal.Ref.ObjectRef member,
            MessagesFragment fragment,
            GroupBrowseDto group,
            TextView statusView,
            Context context) {
        this.isMember = isMember;
        this.member = member;
        this.fragment = fragment;
        this.group = group;
        this.statusView = statusView;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (isMember) {
            return;
        }
        // areEqual tolerates null, so a null element counts as not pending.
        boolean isPending = Intrinsics.areEqual(member.element, "pending");
        androidx.lifecycle.LifecycleCoroutineScope owner = fragment.getViewScopeOrNull();
        // With no view scope the click is dropped and no task starts.
        if (owner == null) {
            return;
        }
        kotlinx.coroutines.BuildersKt.launch(
                owner,
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new GroupPlugTask(
                        isPending,
                        group,
                        fragment,
                        member,
                        isMember,
                        statusView,
                        context,
                        null));
    }
}
