package app.tasks

import app.media2.DirectTarget
import app.media2.VoiceSender
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged

class ChatFragmentLoadTask(private val fragment: ChatFragment) {

    suspend fun run() {
        val contactId = fragment.getContactId()
        val target = DirectTarget(contactId)
        // Outbox states narrowed to this chat's target
        val statuses = TargetStateFlow(VoiceSender.states, 1, target).distinctUntilChanged()
        // collect suspends run() for as long as the filtered status flow keeps emitting.
        statuses.collect(ChatFragmentCollector(fragment, 3))
    }
}
