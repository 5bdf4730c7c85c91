/*
 * Deletes a direct-message thread on the server and, only on a successful response, clears the
 * thread's local store and navigates back; any failure or exception instead shows a toast. The
 * class wraps the suspend function as a (scope, continuation) function, so a coroutine launcher
 * can start it.
 */
package app.tasks

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.plugin.data.DmLocalStore
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.ChatSettingsFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

suspend fun deleteDmThreadCoroutine2(fragment: ChatSettingsFragment) {
    var success = false
    try {
        // A thrown exception, such as a network error, is treated the same as an unsuccessful
        // response.
        success = RetrofitClient.getInstance().deleteDmThread(fragment.chatId).isSuccessful
    } catch (ignored: Exception) {
        success = false
    }
    if (success) {
        // Local messages are cleared only after the server confirms the deletion.
        DmLocalStore.clear(fragment.chatId)
        var nav: NavController? = null
        try {
            // findNavController throws when the fragment has no navigation host, and navigation is
            // then skipped.
            nav = NavHostFragment.findNavController(fragment)
        } catch (ignored: Exception) {}
        if (nav != null) {
            val current = nav.currentDestination
            // Go back to the earlier destination, or one step if it is not on the back stack
            if (current != null && current.id == 2131296519
                && !nav.popBackStack(2131296775, false)) {
                // This runs only when the current destination matches and the target destination
                // is not on the back stack. If the current destination differs, nothing is popped.
                nav.popBackStack()
            }
        }
        // Returning here keeps the failure toast from showing after a successful delete.
        return
    }
    fragment.showToast(2131886730)
}

/** The form the delete-chat confirmation launches (fragment, completion): it runs [deleteDmThreadCoroutine2]. */
class DeleteDmThreadCoroutine2(private val fragment: ChatSettingsFragment, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Returns COROUTINE_SUSPENDED if the body suspends, otherwise its result; completion receives
     * the outcome once it resumes.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { deleteDmThreadCoroutine2(fragment) }.startCoroutineUninterceptedOrReturn(completion)
}
