/*
 * Submits a new group with the selected members, with the submit button disabled during the call.
 * A group result navigates to the group chat and an error result shows a snackbar.
 */
package app.tasks

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.plugin.R
import com.plugin.ui.fragments.CreateGroupFragment

class CreateGroupSubmitter(
    private val fragment: CreateGroupFragment,
    private val groupName: String,
) {
    suspend fun submit() {
        fragment.binding!!.submitButton.isEnabled = false
        val result = fragment.viewModel.value.createGroup(groupName, fragment.selectedMembers.toList())
        if (result is GroupResult) {
            val knot = Bundle().apply {
                putInt("groupId", result.group.id)
                // A null or blank server name falls back to the typed name; for example, server
                // name "  " and input "Team" give "Team".
                putString("groupName", result.group.name?.takeIf { it.isNotBlank() } ?: groupName)
            }
            // When navigate returns false the screen stays, so the button is enabled again for a
            // retry.
            if (!fragment.navigate(R.id.nav_home, R.id.action_create_group_to_group_chat, knot)) {
                fragment.binding?.submitButton?.isEnabled = true
            }
        } else if (result is ErrorResult) {
            // The view may be gone by the time the call returns; then nothing is shown.
            val bind = fragment.binding ?: return
            Snackbar.make(bind.root, result.message, Snackbar.LENGTH_LONG).show()
            bind.nameInput.requestFocus()
            bind.submitButton.isEnabled = true
        }
    }
}
