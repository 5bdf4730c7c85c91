/*
 * Routes taps on story list rows to the adapter's callbacks. Action 0 passes the row's key to
 * onStoryClick. Any other action treats the key as an OwnerKey and passes its owner to
 * onProfileClick.
 */
package app.story;

import android.view.View;

import app.media2.StoryOwner;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final Key2 item;
    public final StoryListAdapter adapter;

    public ItemClickListener(StoryListAdapter storyListAdapter, Key2 key2, int i) {
        this.action = i;
        this.adapter = storyListAdapter;
        this.item = key2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Key2 key2 = this.item;
        StoryListAdapter adapter = this.adapter;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNull(key2);
                adapter.onStoryClick.invoke(key2);
                return;
            default:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // If the key is not an OwnerKey, this cast throws a ClassCastException.
                StoryOwner owner = ((OwnerKey) key2).owner;
                adapter.onProfileClick.invoke(owner);
                return;
        }
    }
}
