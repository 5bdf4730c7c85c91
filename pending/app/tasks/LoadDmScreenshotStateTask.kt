/*
 * Fetches the chat's DM screenshot setting and shows it as text; a network exception returns
 * silently and display errors are swallowed.
 */
package app.tasks

import android.widget.TextView
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.ChatSettingsFragment

suspend fun loadDmScreenshotState(fragment: ChatSettingsFragment) {
    val resp = try {
        RetrofitClient.getInstance().getDmScreenshot(fragment.chatId)
    } catch (e: Exception) {
        return
    }
    try {
        val state = if (resp.isSuccessful) resp.body() else null
        (fragment.binding!!.q as TextView).text = when {
            // An unsuccessful response or an empty body yields blank text.
            state == null -> ""
            state.allowed -> "On"
            state.pendingFrom != null -> "Pending"
            else -> "Off"
        }
    } catch (e: Exception) {
        Unit
    }
}
