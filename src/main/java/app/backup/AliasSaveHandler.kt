/*
 * Sends a settings patch on the IO dispatcher and brings the fragment's toggles into line with the
 * result. A returned user is applied through applyUserSettings. On a null result it shows a toast
 * and applies the cached user. If there is no cached user, it turns all three switches off,
 * disables the toggles and shows the login hint.
 */
package app.backup

import android.widget.TextView
import android.widget.Toast
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class AliasSaveHandler(private val owner: PrivacyFragment, private val map: Map<String, Any?>) {
    suspend fun invoke(scope: CoroutineScope) {
        val updated = withContext(Dispatchers.IO) { AliasSaveRequest(map)() }
        // If the scope was cancelled while the request ran, nothing is updated, not even the
        // progress count.
        if (!scope.isActive) return
        owner.updateProgress(-1)
        if (updated == null) {
            owner.context?.let { ctx ->
                Toast.makeText(ctx, 2131886690, Toast.LENGTH_SHORT).show()
            }
            val cached = UserRepository.getCachedUser()
            if (cached != null) {
                owner.applyUserSettings(cached)
            } else {
                val binding = owner.binding
                if (binding != null) {
                    owner.prefsLoaded = false
                    // Set while the switches are changed and cleared in finally, even if a change
                    // throws.
                    owner.applyingPrefs = true
                    try {
                        (binding.firstSwitch as SwitchMaterial).isChecked = false
                        (binding.secondSwitch as SwitchMaterial).isChecked = false
                        (binding.thirdSwitch as SwitchMaterial).isChecked = false
                    } finally {
                        owner.applyingPrefs = false
                    }
                    owner.setTogglesEnabled(false)
                    (binding.loginHint as TextView).visibility = 0
                }
            }
            return
        }
        owner.applyUserSettings(updated)
    }
}
