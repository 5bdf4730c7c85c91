/*
 * Dialog button listeners read their EditText only when clicked, so they act on whatever the user
 * typed by then. One takes an unlock code for a locked message and either reports empty input or
 * runs the suspending unlock in the fragment's lifecycle scope. The other writes an edited label
 * and the chosen colors into the profile's link list, then redraws every link row from that list.
 */
package app.tasks

import android.content.DialogInterface
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.plugin.data.LinkItem
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.ui.fragments.ChatFragment
import com.plugin.ui.fragments.ProfileFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

    // --- Dialog click listeners as classes ---
    class MessageLockClickHandler(
        private val input: EditText,
        private val fragment: ChatFragment,
        private val msg: MessageDto,
        private val policy: MessageLock.AttemptPolicy?,
        private val inner: String
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Null text becomes an empty string, so it takes the empty-input path.
            val entered = input.text?.toString() ?: ""
            if (entered.isEmpty()) {
                fragment.handleEmptyUnlockInput(msg, policy)
            } else {
                fragment.lifecycleScope.launch {
                    // With no policy, a default AttemptPolicy(0, "none", inner) is passed in its
                    // place.
                    fragment.unlockMessage(msg, entered, policy ?: MessageLock.AttemptPolicy(0, "none", inner), inner)
                }
            }
        }
    }

    class DialogClickHandler2(
        private val fragment: ProfileFragment,
        private val link: LinkItem,
        private val input: EditText,
        private val colorBg: Ref.ObjectRef<String?>,
        private val colorText: Ref.ObjectRef<String?>
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Update the link in our local list
            val idx = fragment.linkList.indexOf(link)
            if (idx >= 0) {
                val newLabel = input.text.toString().trim()
                // A blank label such as "   " trims to "" and is stored as null; the colors come
                // from the shared refs the dialog's pickers fill.
                fragment.linkList[idx] = link.copy(
                    label = if (newLabel.isBlank()) null else newLabel,
                    bg = colorBg.element, fg = colorText.element
                )
                // Rebuild UI
                val bInner = fragment.binding ?: return
                bInner.linksContainer.removeAllViews()
                // toList iterates a copy, so changes addLinkRow makes to linkList cannot disturb
                // this loop.
                for (li in fragment.linkList.toList())
                    fragment.addLinkRow(li)
            }
        }
    }
