package app.tasks

import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.plugin.R
import com.plugin.data.AdminPermissionsRequest
import com.plugin.data.MapRepo
import com.plugin.ui.fragments.AdminRangeFragment

class SetRangeTask(
    private val fragment: AdminRangeFragment,
    private val mapBody: Map<String, Any?>,
    private val maxKm: Int,
    private val minKm: Int
) {

    suspend fun run() {
        // Try to apply the range settings via API; may fail with exception
        val response = try {
            // isEditing picks both the endpoint and the success text shown below.
            if (fragment.isEditing) {
                // Editing mode -> use map endpoint directly
                MapRepo.api.putMapMe(mapBody)
            } else {
                // Otherwise -> use admin permissions endpoint
                val permissionsBody = AdminPermissionsRequest(
                    userId = fragment.lowerBoundDefault.value as Int,
                    forcedMaxRadiusKm = maxKm,
                    forcedMinRadiusKm = minKm
                )
                fragment.api.adminSetPermissions(permissionsBody)
            }
        } catch (e: Exception) {
            // A null value stands for any thrown exception and selects err_couldnt_apply_range
            // below.
            null
        }

        // Return before touching the context, binding or navigation once the fragment is detached.
        if (!fragment.isAdded) {
            return
        }

        if (response?.isSuccessful == true) {
            // For example, minKm 2 and maxKm 50 read "@name range set: blind spot 2 km, max 50
            // km".
            Toast.makeText(
                fragment.requireContext(),
                // Display success message with range values
                if (fragment.isEditing) fragment.getString(R.string.msg_range_updated_km, minKm, maxKm)
                else "@" + (fragment.targetUsername.value as String) + " range set: blind spot " + minKm + " km, max " + maxKm + " km",
                Toast.LENGTH_LONG
            ).show()
            // Navigate back after successful range update
            NavHostFragment.findNavController(fragment).navigateUp()
        } else {
            // Re-enable the save button after failure
            (fragment.binding!!.d as MaterialButton).isEnabled = true
            // Determine error message from response or exception
            val errorMsg = if (response == null) fragment.getString(R.string.err_couldnt_apply_range)
                          else MapRepo.messageOf(response, "Couldn't apply range — try again")
            Toast.makeText(fragment.requireContext(), errorMsg!!, Toast.LENGTH_LONG).show()
        }
    }
}
