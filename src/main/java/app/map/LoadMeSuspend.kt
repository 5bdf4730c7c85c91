package app.map

import kotlinx.coroutines.CoroutineScope

import android.view.View
import com.plugin.ui.map.MapSettingsFragment

import app.backup.UserRepository

/** Loads the map settings; a 404 gets its own error message. */
class LoadMeSuspend(private val fragment: MapSettingsFragment) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   // A cached user must exist before the map settings fetch.
   if (UserRepository.getCachedUser() == null) UserRepository.fetchUser()
   val resp = UserRepository.fetchMapMe()
   // Loading is released before the binding check, so it is balanced even when the view is gone.
   fragment.adjustLoading(-1)
   val binding = fragment.binding ?: return
   val me = resp?.body()
   when {
       resp?.isSuccessful == true && me != null -> fragment.showLoaded(me)
       // Error text replaces the content only when no map is shown yet.
       fragment.currentMap == null -> {
           binding.settingsContent.visibility = View.GONE
           binding.loadErrorText.setText(fragment.getString(if (resp?.code() == 404) 2131886240 else 2131886239))
           binding.loadErrorText.visibility = View.VISIBLE
       }
       // else: settings already shown stay in place when a refresh fails
   }
}
}
