/*
 * Sends map settings for the current user, applies the returned profile to the view model and
 * reports problems through toasts. On success with an audience other than "nobody", it warns when
 * neither location permission is granted. On failure it shows a network error if no response
 * arrived, otherwise the server's message. Whatever the outcome, a visible privacy panel is
 * redrawn at the end.
 */
package app.tasks

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.plugin.R
import com.plugin.data.MapRepo
import com.plugin.data.MapMeDto
import com.plugin.ui.fragments.MapFragment
import retrofit2.Response

class PutMapMeJob(
    private val map: Map<String, Any?>,
    private val fragment: MapFragment
) {
    suspend fun run() {
        var body: MapMeDto? = null
        var resp: Response<MapMeDto>? = null

        try {
            resp = MapRepo.getApi().putMapMe(map)
            // A successful status with a null body falls to the error branch below, which then
            // shows the server message.
            body = resp.body()

        } catch (e: Exception) {

        }

        val ok = resp != null && resp.isSuccessful

        if (ok && body != null) {

            fragment.getViewModel().applyMapMe(body)

            if (fragment.getBinding() != null && "nobody" != body.audience) {

                val ctx: Context = fragment.requireContext()

                val fine = ContextCompat.checkSelfPermission(
                        ctx,
                        (android.Manifest.permission.ACCESS_FINE_LOCATION)
                    )

                val coarse = ContextCompat.checkSelfPermission(
                    ctx,
                    (android.Manifest.permission.ACCESS_COARSE_LOCATION)
                )

                // Either permission is enough; the warning appears only when both are missing.
                if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {

                    fragment.showToast(fragment.getString(R.string.map_location_needed))

                }

            }

        } else {

            fragment.showToast(if (resp == null) fragment.getString(R.string.map_err_network) else MapRepo.messageOf(
                resp,
                fragment.getString(R.string.map_generic_error)
            ))

        }

        val binding = fragment.getBinding()

        if (binding != null && binding.privacyPanel.getVisibility() == View.VISIBLE) {

            fragment.showPrivacyPanel()

        }
    }
}
