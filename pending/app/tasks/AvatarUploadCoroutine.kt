package app.tasks

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.plugin.ui.fragments.ProfileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun ProfileFragment.uploadAvatar(ctx: Context, uri: Uri) {
    // The image is read on IO; a null result stops here with a toast.
    val bytes = withContext(Dispatchers.IO) { readImageBytes(ctx, uri) } ?: run {
        showToast("Failed to process image")
        return
    }
    val vm = viewModel
    val filename = "avatar_${System.currentTimeMillis()}.jpg"
    // Launched in viewModelScope so the upload outlives this fragment; this function does not wait
    // for it.
    vm.viewModelScope.launch {
        uploadProfileAvatar(vm, filename, bytes)
    }
}
