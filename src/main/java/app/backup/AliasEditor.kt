/*
 * Keeps a fragment's alias section in step with the user record: the text field edits an alias
 * name, the switch mirrors the alias-enabled flag, and the image shows a remote avatar or a
 * generated one. Users from UserRepository.userFlow, from save and from avatar upload all pass
 * through applyUser, which then calls refreshState and loadAvatar. The shared pendingCount counts
 * in-flight save and upload work. adjustPending raises it before each request and lowers it after.
 * While it is above zero the save button, the switch and the other button are disabled and the
 * progress bar shows.
 */
package app.backup

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.avatar.AvatarGenerator
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import app.binding.AliasSectionBinding
import app.chip.CheckedChangeDispatcher
import com.google.android.material.switchmaterial.SwitchMaterial
import com.plugin.data.RetrofitClient
import com.plugin.data.UserDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Reads host.viewLifecycleOwner at construction, so it must be created only while the fragment has
 * a view.
 */
class AliasEditor(
    @JvmField
    val host: Fragment,
    @JvmField
    val binding: AliasSectionBinding,
    onResult: () -> Unit
) {
    /**
     * Launches run in this view lifecycle's scope and are cancelled when the view is destroyed.
     */
    @JvmField
    val scope = host.viewLifecycleOwner
    @JvmField
    val onResult = onResult
    /**
     * Trimmed alias from the last applied user; refreshState compares the field's trimmed text
     * against it to decide whether there is anything to save.
     */
    @JvmField
    var aliasName = ""
    /**
     * Alias applied by the previous applyUser call, used to tell whether the field still holds
     * server text or the user's own edit.
     */
    private var lastAlias = ""
    /**
     * Stays false until the first user is applied, so adjustPending cannot enable the switch
     * before data exists.
     */
    @JvmField
    var canToggle = false
    /**
     * Clamped at zero by adjustPending, so an extra decrement cannot make it negative.
     */
    private var pendingCount = 0
    /**
     * True only inside applyUser while it sets the switch, so that change skips the listener's
     * refreshState call.
     */
    @JvmField
    var suppressListener = false
    /**
     * Null when the user has no avatar or a blank one; loadAvatar then draws a generated avatar.
     */
    @JvmField
    var avatarUrl: String? = null

    init {
        (binding.h as SwitchMaterial).apply {
            // Disabled until applyUser has run and nothing is pending.
            isEnabled = false
            setOnCheckedChangeListener { _, _ ->
                if (!suppressListener) refreshState()
                // Called on every change, including the ones applyUser makes while
                // suppressListener is set.
                CheckedChangeDispatcher(1, this@AliasEditor).onCheckedChanged(this, isChecked)
            }
        }
        (binding.e as MaterialButton).setOnClickListener { save() }
        (binding.f as EditText).apply {
            // Done on the keyboard saves; returning true consumes the action, and any other action
            // is passed on.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save()
                    true
                } else {
                    false
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Each edit re-checks whether save is possible and, without a remote avatar,
                    // redraws the generated avatar from the typed name.
                    refreshState()
                }
            })
        }
        (binding.g as ImageView).apply {
            // A tap only dismisses the keyboard; a long press and the other button both call
            // onResult.
            setOnClickListener { clearFocusAndHideKeyboard() }
            setOnLongClickListener {
                onResult()
                true
            }
        }
        (binding.d as MaterialButton).setOnClickListener { onResult() }
        // Before any user arrives aliasName is empty, so the save button is enabled only if the
        // field already holds text.
        refreshState()
        scope.lifecycleScope.launch {
            // Null users are ignored, so the fields keep their last applied values.
            UserRepository.userFlow.collect { user ->
                if (user != null) applyUser(user)
            }
        }
    }

    /**
     * Expects the caller to have raised pendingCount once and lowers it here whether or not the
     * upload worked. uploadedUrl stays null for null bytes, an unsuccessful response or an
     * exception. A successful response with no alias_avatar entry gives an empty string, which
     * still counts as success.
     */
    suspend fun uploadAvatar(bytes: ByteArray?, fileName: String, mimeType: String) {
        var uploadedUrl: String? = null
        if (bytes != null) {
            try {
                val part = MultipartBody.Part.createFormData(
                    "avatar",
                    fileName,
                    bytes.toRequestBody(mimeType.toMediaType())
                )
                val response = RetrofitClient.instance.uploadAliasAvatar(part)
                if (response.isSuccessful) {
                    uploadedUrl = response.body()?.get("alias_avatar") ?: ""
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the coroutine is not reported as a failed upload.
                throw e
            } catch (e: Exception) {
                // A failed upload is reported through the toast below
            }
        }
        adjustPending(-1)
        val url = uploadedUrl
        if (url == null) {
            showToast(2131886204)
            return
        }
        showToast(2131886640)
        // Without a fresh user from the server, patch the cached one locally
        if (UserRepository.fetchUser() == null) {
            val cached = UserRepository.getCachedUser()
            if (cached != null) {
                // A blank URL keeps the cached avatar; for example "" leaves it unchanged, while
                // "/a.png" replaces it.
                val updated = cached.copy(aliasAvatar = if (url.isBlank()) cached.aliasAvatar else url)
                UserRepository.cachedUser = updated
                applyUser(updated)
            }
        }
    }

    fun applyUser(user: UserDto) {
        canToggle = true
        aliasName = user.aliasName?.trim() ?: ""
        avatarUrl = user.aliasAvatar?.let { if (it.isBlank()) null else it }
        suppressListener = true
        try {
            (binding.h as SwitchMaterial).isChecked = user.aliasEnabled == 1
            val current = (binding.f as EditText).text?.toString()?.trim().orEmpty()
            // The field is overwritten only if it still shows server text. Example: lastAlias is
            // "bob" and the server now returns "rob". A field showing "bob" becomes "rob", while a
            // field showing "kim" keeps the user's edit.
            if (current == lastAlias || current == aliasName) {
                (binding.f as EditText).apply {
                    setText(aliasName)
                    // Moves the cursor to the end of the new text.
                    setSelection(text?.length ?: 0)
                }
            }
            lastAlias = aliasName
        } finally {
            // Cleared in finally so that a failure while setting fields cannot leave the listener
            // muted.
            suppressListener = false
        }
        (binding.h as SwitchMaterial).isEnabled = pendingCount == 0
        refreshState()
        loadAvatar()
    }

    fun currentAliasName(): String {
        return (binding.f as EditText).text?.toString()?.trim().orEmpty()
    }

    fun refreshState() {
        val changed = currentAliasName() != aliasName
        (binding.e as MaterialButton).apply {
            isEnabled = changed && pendingCount == 0
            // A disabled button is also dimmed to 0.45 alpha.
            alpha = if (isEnabled) 1.0f else 0.45f
        }
        (binding.i as TextView).visibility =
            if (aliasName.isEmpty() && !(binding.h as SwitchMaterial).isChecked) View.VISIBLE else View.GONE
        // The generated avatar depends on the typed text, so it is redrawn on each refresh while
        // there is no remote URL.
        if (avatarUrl == null) loadAvatar()
    }

    fun loadAvatar() {
        // Draws nothing once the fragment is detached.
        val ctx = host.context ?: return
        val url = avatarUrl
        if (url != null) {
            // A URL that does not start with "http" is treated as a path on the fixed avatar host.
            val resolved = if (url.startsWith("http")) url else "https://www.avatars.example$url"
            Glide.with(host)
                .load(resolved)
                .circleCrop()
                .into(binding.g as ImageView)
        } else {
            // Clearing cancels any pending remote load, so it cannot later replace the generated
            // drawable.
            Glide.with(host).clear(binding.g as ImageView)
            // The typed name is used first, then the applied one, then "?".
            val name = currentAliasName().ifBlank { aliasName }
            (binding.g as ImageView).setImageDrawable(
                AvatarGenerator.createAvatarDrawable(ctx, name.ifBlank { "?" })
            )
        }
    }

    fun save() {
        val name = currentAliasName()
        // An unchanged trimmed name only dismisses the keyboard and sends nothing.
        if (name == aliasName) {
            clearFocusAndHideKeyboard()
            return
        }
        val map = mapOf("alias_name" to name)
        val onSaved: (UserDto?) -> Unit = { user ->
            if (user != null) {
                applyUser(user)
                clearFocusAndHideKeyboard()
            }
        }
        // Raised before launching so the save button disables at once.
        adjustPending(1)
        scope.lifecycleScope.launch {
            val user = withContext(Dispatchers.IO) { UserRepository.patchUser(map) }
            adjustPending(-1)
            // A null result only lowers the counter. The field keeps its text and stays focused,
            // so save stays available.
            onSaved(user)
        }
    }

    fun uploadAvatarFromUri(uri: Uri) {
        // Uses the application context so the work in the launched coroutine does not hold the
        // fragment's context.
        val ctx = host.context?.applicationContext ?: return
        adjustPending(1)
        scope.lifecycleScope.launch {
            val resolver = ctx.contentResolver
            val mimeType = resolver.getType(uri) ?: "image/jpeg"
            val bytes = withContext(Dispatchers.IO) {
                try {
                    // A null stream or a read error gives null bytes, which uploadAvatar reports
                    // as a failure.
                    resolver.openInputStream(uri)?.use { it.readBytes() }
                } catch (e: Exception) {
                    null
                }
            }
            // The part's file name is always "avatar.jpg", whatever the real MIME type.
            uploadAvatar(bytes, "avatar.jpg", mimeType)
        }
    }

    fun clearFocusAndHideKeyboard() {
        (binding.f as EditText).apply {
            clearFocus()
            try {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(windowToken, 0)
            } catch (_: Exception) {
            }
        }
    }

    fun adjustPending(delta: Int) {
        // Example: two requests raise it to 2, and the first to finish lowers it to 1, so the
        // controls stay disabled; a decrement at 0 stays 0.
        pendingCount = (pendingCount + delta).coerceAtLeast(0)
        (binding.c as ProgressBar).visibility = if (pendingCount > 0) View.VISIBLE else View.GONE
        (binding.h as SwitchMaterial).isEnabled = pendingCount == 0 && canToggle
        (binding.d as MaterialButton).isEnabled = pendingCount == 0
        refreshState()
    }

    fun showToast(message: Int) {
        // No toast is shown once the fragment is detached.
        host.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /** host under the name LongClickHandler reads. */
    @JvmField
    val fragment: Fragment = host

    /** refreshState under the name SettingsResultAction calls after the user is updated. */
    fun refresh() = refreshState()

    /** The avatar image's click (init): clearFocusAndHideKeyboard, under the name ClickHandler calls. */
    fun openEditor() = clearFocusAndHideKeyboard()
}
