package chat

import android.content.DialogInterface
import com.plugin.ui.fragments.GroupChatFragment

/**
 * "Send anyway" on the warning that forwarded protected text would go out without encryption:
 * the warning is dropped for this text and the composer is sent.
 */
class SendUnprotectedClick(private val fragment: GroupChatFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.forwardedProtected = false
        fragment.sendComposer()
    }
}
