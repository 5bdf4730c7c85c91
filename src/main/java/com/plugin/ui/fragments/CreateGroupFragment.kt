package com.plugin.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import app.binding.FragmentCreateGroupBinding
import app.chat.UserListAdapter
import app.media2.MultiActionLambda
import app.tasks.CreateGroupClickListener
import app.tasks.CreateGroupObserver
import app.tasks.GroupsViewModel
import kotlinx.coroutines.launch

/**
 * Create a group: a name and at least one member picked from my plugs. CreateGroupClickListener
 * checks the form and CreateGroupSubmitter creates the group, then opens its chat. Opened with a
 * groupId (the group settings' "add member"), the same picker adds the ticked plugs to that group.
 */
class CreateGroupFragment : Fragment() {

    @JvmField
    var binding: FragmentCreateGroupBinding? = null

    @JvmField
    val viewModel: Lazy<GroupsViewModel> = viewModels()

    /** Ids of the plugs ticked in the list (MultiActionLambda kind 3 keeps it and the count). */
    @JvmField
    val selectedMembers = LinkedHashSet<Int>()

    @JvmField
    var adapter: UserListAdapter? = null

    /** The group to add members to; -1 when a new group is created. */
    private val groupId: Int by lazy { arguments?.getInt("groupId", -1) ?: -1 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreateGroupBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        b.backButton.setOnClickListener(CreateGroupClickListener(this, 0))
        if (groupId == -1) {
            b.submitButton.setOnClickListener(CreateGroupClickListener(this, 1))
        } else {
            b.nameLayout.visibility = View.GONE
            b.submitButton.text = "Add members"
            b.submitButton.setOnClickListener { addSelectedMembers() }
        }
        val list = UserListAdapter(MultiActionLambda(3, this))
        adapter = list
        b.membersList.layoutManager = LinearLayoutManager(requireContext())
        b.membersList.adapter = list
        b.selectedCount.text = "${selectedMembers.size} selected"
        // My plugs reach the list for as long as the view lives.
        viewLifecycleOwner.lifecycleScope.launch { CreateGroupObserver(this@CreateGroupFragment).observe() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    /** Adds the ticked plugs to the group one by one, then goes back; after a failure it stays. */
    private fun addSelectedMembers() {
        val b = binding ?: return
        if (selectedMembers.isEmpty()) {
            Snackbar.make(b.root, "Select at least one member", Snackbar.LENGTH_SHORT).show()
            return
        }
        b.submitButton.isEnabled = false
        val ids = selectedMembers.toList()
        viewLifecycleOwner.lifecycleScope.launch {
            var failed = 0
            for (id in ids) {
                val ok = try {
                    viewModel.value.api.addMember(groupId, mapOf("userId" to id)).isSuccessful
                } catch (e: Exception) {
                    false
                }
                if (!ok) failed++
            }
            val view = binding ?: return@launch
            if (failed == 0) {
                try {
                    NavHostFragment.findNavController(this@CreateGroupFragment).navigateUp()
                } catch (ignored: IllegalStateException) {
                }
            } else {
                // Adding again is harmless for those already added, so the whole choice can be
                // sent again.
                Snackbar.make(view.root, "Couldn't add $failed of ${ids.size} \u2014 try again", Snackbar.LENGTH_LONG).show()
                view.submitButton.isEnabled = true
            }
        }
    }

    /**
     * Goes back to the tab [tabId] (or opens it) and follows its action [actionId] with [args].
     * Returns false when there is no navigation host or the graph has no such destination.
     */
    fun navigate(tabId: Int, actionId: Int, args: Bundle): Boolean {
        return try {
            val nav = NavHostFragment.findNavController(this)
            if (nav.currentDestination?.id != tabId && !nav.popBackStack(tabId, false)) {
                nav.navigate(tabId)
            }
            nav.navigate(actionId, args)
            true
        } catch (e: IllegalStateException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
