/*
 * Binds the horizontal stories strip. Construction sets up the layout manager and adapter, then
 * starts collection on the fragment's view lifecycle; that collection feeds renderState.
 * renderState turns the feed, the user's stories and the upload map into a list of keys. The
 * adapter's callbacks route taps back to onStoryClick, onOwnerClick and openComposer. Upload state
 * is read from two places: the map passed to renderState (for the label and the failed id) and, at
 * tap time, StoryUploader's live state.
 */
package app.story

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media2.MyStory
import app.media2.StoryOwner
import app.media2.StoryUpload
import app.media2.TaskState
import app.support.CompatHelper
import com.plugin.data.TokenManager
import kotlinx.coroutines.launch

/**
 * The stories strip at the top of the chat list (MessagesFragment): the user's own entry first,
 * then one entry per plug with live stories. The own entry opens the user's stories (or the
 * composer when there are none, or the upload's status while one is posting or has failed); an
 * owner entry opens the viewer at that owner; the add tile opens the composer.
 */
class StoriesRowController(
    private val fragment: Fragment,
    private val recycler: RecyclerView,
    private val hint: TextView
) {
    /**
     * The kind 0 callback receives entry taps as Key2, and kind 1 receives avatar taps as
     * StoryOwner.
     */
    private val adapter = StoryListAdapter(StoryListCallback(this, 0), StoryAddCallback(this), StoryListCallback(this, 1))

    init {
        recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
        // viewLifecycleOwner throws unless the fragment's view exists, so the controller must be
        // built while the view is alive. Its lifecycleScope is cancelled when the view is
        // destroyed, so collection never outlives the recycler it fills.
        val owner = fragment.viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.collectWhenStarted(this@StoriesRowController)
        }
    }

    fun renderState(feed: List<StoryOwner>, myStories: List<MyStory>, uploads: Map<String, StoryUpload>) {
        val ownId = TokenManager.getUserId()
        // Only the current user's uploads, oldest first, so each lastOrNull below picks the most
        // recent match.
        val mine = uploads.values.filter { it.ownerId == ownId }.sortedBy { it.createdAtMs }
        val failed = mine.lastOrNull { it.phase == TaskState.FAILED }
        // Any phase other than FAILED or DONE counts as still running.
        val running = mine.lastOrNull { it.phase != TaskState.FAILED && it.phase != TaskState.DONE }
        // A running upload shows its overall progress; otherwise the adapter shows the plain label.
        val label = running?.let {
            // The percent is clamped before formatting, e.g. 130 shows as 100 and -5 as 0.
            recycler.context.getString(2131887291, it.overallPercent.coerceIn(0, 100))
        }
        // count (myStories.size) later chooses between viewer and composer, and failedId takes
        // precedence over a running upload when the entry is tapped.
        val own = MineKey(
            TokenManager.getAvatarUrl(),
            TokenManager.getUsername() ?: "",
            myStories.size,
            label,
            running != null,
            failed?.id
        )
        // The own entry is always first, then one OwnerKey per feed owner in feed order.
        adapter.submitList(listOf<Key2>(own) + feed.map { OwnerKey(it) })
        // The hint explains the strip while nobody, the user included, has a story.
        hint.visibility = if (feed.isEmpty() && myStories.isEmpty()) View.VISIBLE else View.GONE
    }

    fun onStoryClick(key: Key2) {
        when (key) {
            is MineKey -> {
                // A failed upload from the last render wins. Otherwise the uploader is checked at
                // tap time, so an upload started since the last render still opens its status.
                val uploadId = key.failedId ?: runningUploadId()
                val activity = fragment.activity
                when {
                    // With no activity attached the dialog cannot be shown, so the tap falls
                    // through to the viewer or the composer.
                    uploadId != null && activity != null ->
                        ChatViewHelper.showStatusDialog(activity, uploadId, null)
                    key.count > 0 ->
                        CompatHelper.showStoryViewer(TokenManager.getUserId(), 0, fragment, "mine")
                    else -> openComposer()
                }
            }
            is OwnerKey -> onOwnerClick(key.owner)
        }
    }

    fun onOwnerClick(owner: StoryOwner) {
        CompatHelper.showStoryViewer(owner.owner.userId, 0, fragment, "feed")
    }

    fun openComposer() {
        // A fragment that is not added has no navigation controller to find, so the tap does
        // nothing.
        if (!fragment.isAdded) return
        try {
            // Any exception from finding the controller or navigating is caught and ignored,
            // leaving the screen as it was.
            NavHostFragment.findNavController(fragment).navigate(2131297197)
        } catch (e: Exception) {
        }
    }

    private fun runningUploadId(): String? {
        val ownId = TokenManager.getUserId()
        // This reads the uploader's current map rather than the snapshot renderState got. Here
        // lastOrNull follows the map's iteration order, not createdAtMs.
        return app.media2.StoryUploader.state.value.values.lastOrNull {
            it.ownerId == ownId && it.phase != TaskState.FAILED && it.phase != TaskState.DONE
        }?.id
    }
}
