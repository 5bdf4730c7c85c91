package com.plugin.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.support.ChatSettingsBinding
import app.tasks.ChatSettingsClickListener
import app.tasks.SettingsToggleListener
import com.plugin.R
import com.plugin.data.DmLocalStore
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.data.PassphraseStore
import com.plugin.data.RetrofitClient
import com.plugin.data.SocketManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Per-conversation settings: display name, mute, burn and auto-hide timers,
 * passphrase rotation, hardening and wrong-attempt limits.
 *
 * All persisted state lives in [DmLocalStore] and [PassphraseStore], keyed by chat id.
 */
class ChatSettingsFragment : Fragment() {

    /**
     * -1 is used only when the fragment has no arguments; onViewCreated leaves the screen on it.
     */
    val chatId: Int by lazy { arguments?.getInt("chatId") ?: -1 }
    val contactName: String by lazy { arguments?.getString("contactName") ?: "Chat" }
    @JvmField
    var binding: ChatSettingsBinding? = null

    private val requireBinding: ChatSettingsBinding
        get() = binding!!

    override fun onCreateView(i: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = i.inflate(R.layout.fragment_chat_settings, container, false)
        binding = ChatSettingsBinding.bind(root)
        view = root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone here, so later callbacks must see null rather than a stale binding.
        binding = null
        view = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        if (chatId == -1) {
            NavHostFragment.findNavController(this).popBackStack()
            return
        }

        requireBinding.settingsBack.setOnClickListener(ChatSettingsClickListener(this, 0))
        requireBinding.settingsHeaderName.text = resolveDisplayName()
        requireBinding.settingsHeaderAvatar.setOnClickListener(ChatSettingsClickListener(this, 1))
        requireBinding.settingsChangeNameRow.setOnClickListener(ChatSettingsClickListener(this, 2))

        // Pulls the history in the background and shows the running count.
        viewLifecycleOwner.lifecycleScope.launch {
            // binding? makes a progress report after the view is torn down do nothing.
            syncAllMessages { count -> binding?.syncStatus?.text = count.toString() }
        }

        // Notifications section
        requireBinding.muteSwitch.isChecked = DmLocalStore.isMuted(chatId)
        requireBinding.muteSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 0))

        // Burn timer section
        binding?.burnSummary?.text = formatSeconds(DmLocalStore.burnSeconds(chatId))
        requireBinding.burnRow.setOnClickListener(ChatSettingsClickListener(this, 3))
        binding?.autoHideSummary?.text = formatSeconds(DmLocalStore.autoHideSeconds(chatId))
        requireBinding.autoHideRow.setOnClickListener(ChatSettingsClickListener(this, 4))

        // Passphrase & encryption section
        val cipherLabel = if (MessageLock.chaChaAvailable()) "ChaCha20-Poly1305" else "AES-256-GCM, older phone"
        requireBinding.encryptionDetailsRow.text = "${getString(R.string.manual_passphrase)} ($cipherLabel)"
        requireBinding.hardeningSwitch.isChecked = DmLocalStore.hardeningEnabled(chatId)
        requireBinding.hardeningSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 1))
        updatePassphraseStatus()
        requireBinding.changePassphraseRow.setOnClickListener(ChatSettingsClickListener(this, 5))
        updateWrongAttemptsStatus()
        requireBinding.wrongAttemptsRow.setOnClickListener(ChatSettingsClickListener(this, 6))

        // Danger zone
        requireBinding.dangerButton.setOnClickListener(ChatSettingsClickListener(this, 7))
    }

    /**
     * Walks the chat's history backwards one [PAGE] at a time, keeping the messages
     * the held passphrase opens, and reports the running count of fetched rows.
     * Returns an empty list without a passphrase and null when a request fails.
     */
    suspend fun syncAllMessages(onProgress: (Int) -> Unit): List<MessageDto>? {
        // Without a stored passphrase nothing is fetched, because no message could be opened.
        val passphrase = PassphraseStore.passphraseFor(chatId) ?: return emptyList()
        val out = mutableListOf<MessageDto>()
        var before: Long? = null
        var total = 0
        while (true) {
            val page: List<MessageDto> = try {
                val resp = RetrofitClient.getInstance().getDmMessages(chatId, PAGE, before)
                // Any non-successful response abandons the whole walk with null, and messages
                // already gathered are dropped.
                if (!resp.isSuccessful) return null
                resp.body() ?: emptyList()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return null
            }

            // Decrypting a full page runs on the Default dispatcher to keep it off the main
            // thread.
            val matched = withContext(Dispatchers.Default) {
                page.filter { m ->
                    MessageLock.isEnvelope(m.content) && MessageLock.decrypt(m.content, passphrase) != null
                }
            }

            out += matched
            // Counts every fetched row, not just the ones that decrypted, so progress reflects
            // download work.
            total += page.size
            onProgress(total)
            // A short page means the start of the history was reached.
            if (page.size < PAGE) break
            // The smallest id on this page becomes the exclusive upper bound for the next request.
            val oldest = page.minOf { it.id }
            // Without this stop, a server that ignores the cursor would return the same page
            // forever.
            if (before != null && oldest >= before) break // cursor didn't move — bail instead of looping
            before = oldest
        }
        return out
    }

    companion object {
        private const val PAGE = 100

        /** Read by the Java click helpers when they first touch this class; it holds nothing else. */
        const val DEFAULT_STATE = 0

        /** [DEFAULT_STATE] under PassphraseDialogListener's name (first-commit name). */
        const val defaultValue = DEFAULT_STATE

        /**
         * For example, 0 gives "Off", 45 gives "45s", 120 gives "2m", and 90 stays "90s".
         */
        @JvmStatic
        fun formatSeconds(seconds: Int): String = when {
            seconds <= 0 -> "Off"
            seconds < 60 -> "${seconds}s"
            seconds % 60 == 0 -> "${seconds / 60}m"
            else -> "${seconds}s"
        }
    }

    fun resolveDisplayName(): String = DmLocalStore.customName(chatId) ?: contactName

    fun updatePassphraseStatus() {
        val b = binding ?: return
        b.passphraseStatus.setText(
            if (PassphraseStore.passphraseFor(chatId) != null) R.string.passphrase_unlocked else R.string.passphrase_missing
        )
    }

    fun updateWrongAttemptsStatus() {
        val b = binding ?: return
        val max = DmLocalStore.maxWrongAttempts(chatId)
        // A limit of zero or less shows "Off"; 5 with "lock" shows "5 — lock", and an unknown
        // action shows "off".
        b.wrongAttemptsSummary.text = if (max <= 0) {
            "Off"
        } else {
            val action = when (DmLocalStore.wrongAttemptAction(chatId)) {
                "explode" -> "explode"
                "lock" -> "lock"
                else -> "off"
            }
            "$max — $action"
        }
    }

    /** Keeps the current passphrase in history so older messages stay readable. */
    fun rotatePassphrase(newPassphrase: String) {
        val current = PassphraseStore.passphraseFor(chatId)
        // The current passphrase is pushed before remember overwrites it, otherwise it would be
        // lost.
        if (current != null) PassphraseStore.pushHistory(chatId, current)
        PassphraseStore.remember(chatId, newPassphrase)
        updatePassphraseStatus()
        showToast("Passphrase rotated 🔑 — old messages kept")
    }

    fun showToast(resId: Int) {
        // When the fragment is detached there is no context, and the toast is skipped.
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Explodes [messages] (the ones the old passphrase opens, found by syncAllMessages) on the
     * server and both devices, then sets [newPassphrase]. The old passphrase is not kept in
     * history, since the messages it opened are gone.
     */
    fun deleteServerMessages(messages: List<MessageDto>, newPassphrase: String) {
        SocketManager.explodeMessages(chatId, messages.map { it.id })
        PassphraseStore.remember(chatId, newPassphrase)
        updatePassphraseStatus()
        showToast("Passphrase changed \ud83d\udd11 \u2014 ${messages.size} old message(s) exploded")
    }

    // The names the settings' Java listeners call (ChatSettingsClickListener, CustomNameDialogListener,
    // PasswordChangeDialogListener).

    /** This screen's view while it exists (set in onCreateView, cleared in onDestroyView), read as a field. */
    @JvmField
    var view: View? = null

    /** [showToast] of a text. */
    fun showMessage(message: String) = showToast(message)
}
