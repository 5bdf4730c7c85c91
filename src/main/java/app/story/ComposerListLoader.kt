/*
 * Loads composer items from the view model and does nothing if the view is no longer bound by
 * then. Otherwise it shows the items, or it toasts the stories loading error when the result is
 * null.
 */
package app.story

import android.widget.Toast
import com.plugin.R
import com.plugin.ui.stories.StoryComposerFragment

suspend fun StoryComposerFragment.loadComposerList() {
    val vm = getViewModel()
    val list = vm.loadComposerItems()
    binding ?: return
    if (list == null) {
        val context = this.context
        val toastText = this.context?.getString(R.string.error_loading_stories)
        if (toastText != null) {
            val ctx = context ?: return
            Toast.makeText(ctx, toastText, Toast.LENGTH_SHORT).show()
        }
        return
    }
    showComposerItems(list)
}
