/*
 * Produces an AudiencePreview for the story audience. It returns null when the own user id is not
 * positive or a fetch fails or yields null, and a zeroed preview when local key state is missing.
 * Otherwise it returns counts from the fetched ids.
 */
package app.media2

import app.context.DeviceKeyStore
import com.plugin.data.StoryAudience
import com.plugin.data.TokenManager
import app.media2.builders.*
import java.util.concurrent.CancellationException

// counts how many of the audience's recipients have an entry in the key map
class StoryAudienceCountTask(
    private val audience: StoryAudience,
    private val userIds: Collection<Int>?,
) {
    suspend fun run(): AudiencePreview? {
        val ownUserId = TokenManager.userId
        if (ownUserId <= 0) return null
        // without local key state, report zero reachable recipients
        if (DeviceKeyStore.prefs == null || DeviceKeyStore.currentUserId() <= 0) {
            return AudiencePreview(audience, 0, 0, ownKeyReady = false)
        }
        val targetIds = try {
            // A null userIds is passed on as null; otherwise it is passed as a list.
            StoryUploader.fetchAudienceIds(audience, userIds?.toList(), ownUserId)
        } catch (ce: CancellationException) {
            throw ce
        } catch (_: Exception) {
            return null
        } ?: return null
        val keyByRecipient = StoryUploader.fetchMediaPairs(targetIds) ?: return null
        return AudiencePreview(
            audience = audience,
            total = targetIds.size,
            reachable = targetIds.count { keyByRecipient.containsKey(it) },
            ownKeyReady = true,
        )
    }
}
