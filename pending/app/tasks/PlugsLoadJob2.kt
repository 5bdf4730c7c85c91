package app.tasks

import com.plugin.ui.fragments.PlugsFragment

    internal suspend fun PlugsFragment.runPlugsLoadJob2() {
        vm.flag.collect { e ->
            if (!isAdded) return@collect
            if (initialTab == MainTabs.TAB_PLUGS) drainPending()
            // The request code is Config.CO plus e.gid, so each gid gets its own code.
            if (e is PendingPlugAction.Add) {
                @Suppress("DEPRECATION")
                startActivityForResult(
                    android.content.Intent(requireContext(), app.Plug::class.java).setAction(app.Plug.ACTION_ADD_PLUG),
                    Config.CO + e.gid)
            }
        }
    }
