package app.tasks

import com.plugin.data.ScreenshotPolicyStore
import com.plugin.data.TokenManager

/**
 * The open conversation's screenshot rule for ScreenshotPolicyStore: true when the window must be
 * secure. Kind 0 is a direct chat, kind 1 a group, each with the allowance the conversation holds.
 */
class ScreenshotOverride(private val kind: Int, private val allowed: Boolean) : () -> Boolean {
    override fun invoke(): Boolean =
        if (kind == 0) {
            ScreenshotPolicyStore.secureDm(TokenManager.isAdmin(), allowed)
        } else {
            ScreenshotPolicyStore.secureGroup(TokenManager.isAdmin(), allowed)
        }
}
