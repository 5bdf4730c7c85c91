package app.ui

import app.media2.SnapViewCache
import com.plugin.R
import com.plugin.data.MessageDto

/** Notices about snaps. */
object SnapMessages {

    /**
     * The notice for a tap on one's own sent snap, which opens only for the people it went to:
     * "Opened" once someone opened it (the view counts the server reports, for group snaps), else
     * the tip that only the people it went to can open it.
     */
    @JvmStatic
    fun ownMessageText(dto: MessageDto): Int {
        SnapViewCache.INSTANCE.ensureCurrentUser()
        val opens = SnapViewCache.viewCounts[dto.id] as? Int ?: 0
        return if (opens > 0) R.string.snap_opened else R.string.snap_tip_alternate
    }
}
