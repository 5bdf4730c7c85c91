/*
 * Handles a tap in the forward-target dialog. The tapped entry's arguments are copied, a new
 * random token is added, and the pending item is parked in RequestHelper.instance under that token
 * before navigating. If navigateToTab reports failure, the parked item is removed again and a
 * toast is shown.
 */
package app.chat

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import app.coroutine.navigateToTab
import androidx.fragment.app.Fragment
import com.plugin.R
import com.plugin.data.LocalData
import java.util.UUID

internal class ConversationPickListener(
    private val fragment: Fragment,
    private val tabId: Int,
    private val items: ArrayList<NavEntry>,
    private val pendingForwards: ChatItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        val pending = RequestHelper.instance

        val selected = items[which]

        // A new token for each tap keeps separate forwards from overwriting each other's entry.
        val token = UUID.randomUUID().toString()

        LocalData.register(
            name = "p7_forward_handoff",
            wiper = { ReactionLabelFunction.clearCache.invoke(it) }
        )

        pending[token] = pendingForwards

        val extras = Bundle(selected.args)
        extras.putString("p7Forward", token)
        extras.putInt("navTab", R.id.nav_messages)

        // The token key is dropped on failure so no unused entry remains parked.
        if (!navigateToTab(fragment, tabId, selected.requestCode, extras)) {
            pending.remove(token)

            fragment.context?.let {
                Toast.makeText(it, R.string.toast_cant_open_conversation, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
