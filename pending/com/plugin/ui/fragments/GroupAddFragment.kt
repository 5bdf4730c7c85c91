package com.plugin.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.binding.FragmentGroupAddBinding
import app.tasks.GroupsViewModel
import com.plugin.data.UserDto
import kotlinx.coroutines.launch

/**
 * Add a member to a group (the groupAddFragment destination, opened from the group settings with
 * the groupId argument): my plugs are listed, and tapping one adds them through api.addMember.
 */
class GroupAddFragment : Fragment() {

    private var binding: FragmentGroupAddBinding? = null
    private val viewModel: GroupsViewModel by viewModels()
    private val groupId: Int by lazy { arguments?.getInt("groupId", -1) ?: -1 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGroupAddBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.backButton.setOnClickListener { goBack() }
        if (groupId == -1) {
            view.post { goBack() }
            return
        }
        // GroupsViewModel loads my plugs when it is created.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect { showPlugs(it) }
        }
    }

    private fun showPlugs(plugs: List<UserDto>) {
        val b = binding ?: return
        b.plugRows.removeAllViews()
        b.statusText.text = if (plugs.isEmpty()) "No plugs to add yet" else "Tap a plug to add them"
        for (user in plugs) {
            val row = TextView(requireContext())
            val name = user.name?.takeIf { it.isNotBlank() } ?: user.username
            row.text = "$name  @${user.username}"
            row.textSize = 16f
            row.setPadding(0, 24, 0, 24)
            row.setOnClickListener { addMember(user) }
            b.plugRows.addView(row)
        }
    }

    private fun addMember(user: UserDto) {
        viewLifecycleOwner.lifecycleScope.launch {
            val ok = try {
                viewModel.api.addMember(groupId, mapOf("userId" to user.id)).isSuccessful
            } catch (e: Exception) {
                false
            }
            val ctx = context ?: return@launch
            if (ok) {
                Toast.makeText(ctx, "Added @${user.username}", Toast.LENGTH_SHORT).show()
                goBack()
            } else {
                Toast.makeText(ctx, "Couldn't add @${user.username}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun goBack() {
        try {
            NavHostFragment.findNavController(this).navigateUp()
        } catch (ignored: IllegalStateException) {
        }
    }
}
