/*
 * Patches the user on the IO dispatcher and shows the result on the host; when the patch returns
 * null, it shows a toast and falls back to the cached user, if any.
 */
package app.backup

import android.widget.Toast
import com.plugin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class UserLoadTask(private val host: ProfileFragment2,private val map:Map<String, Any?>) {
    suspend fun run(scope:CoroutineScope){
        val fresh = withContext(Dispatchers.IO) { MapFetcher(map).run() }
        // If the scope was cancelled during the patch, it returns before updateLoading(-1) and
        // before touching any views.
        if (!scope.isActive) return
        host.updateLoading(-1)
        if (fresh == null) {
            host.context?.let { Toast.makeText(it, R.string.err_profile_load, Toast.LENGTH_SHORT).show() }
            UserRepository.cachedUser?.let { host.showUserSettings(it) }
        } else {
            host.showUserSettings(fresh)
        }
    }
}
