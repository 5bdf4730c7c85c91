/*
 * Loads a group's pending plug requests and shows them in a dialog where each request can be
 * approved or rejected. The result collapses to three cases: null shows an error toast, an empty
 * list shows a message and reloads members, and a non-empty list builds one row per request. Each
 * row's buttons get a PendingPlugClickListener with the request and a shared dialog reference.
 */
package app.tasks

import android.app.Dialog
import android.view.ViewGroup
import android.widget.LinearLayout
import app.image.NotificationHelper
import app.ui.dialog.InsetDialogBuilder
import com.plugin.R
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatSettingsFragment
import kotlin.jvm.internal.Ref

class PendingPlugsLoader(private val fragment: GroupChatSettingsFragment) {

    suspend fun load() {

        val list = try {
            val resp = RetrofitClient.getInstance()
                .getGroupPlugs(fragment.groupId)
            // A successful response with no body counts as an empty list, so only a failed status
            // or an exception yields null.
            if (resp.isSuccessful) resp.body() ?: emptyList() else null
        } catch (e: Exception) {
            null
        }

        // The fragment may have been detached while the request was suspended, so its UI is left
        // alone from here on.
        if (!fragment.isAdded) return

        if (list == null) {
            fragment.showToastRes(
                R.string.err_load_members
            )
            return
        }

        if (list.isEmpty()) {

            fragment.showMessage("No pending plug requests")

            fragment.loadMembers()

            return

        }

        val ctx = fragment.context ?: return

        // Converts 12dp to pixels, e.g. 36 at density 3.0; half of it pads each row vertically.
        val dp = (12 * fragment.resources.displayMetrics.density).toInt()

        val container = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }

        container.setPadding(dp, dp / 2, dp, 0)

        // Filled in once the dialog is built, so the row buttons can dismiss it
        val dialogRef = Ref.ObjectRef<Dialog>()

        for (dto in list) {

            val row = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(0, dp / 2, 0, dp / 2)
            }

            val displayName = dto.displayName

            // Shows the display name, falling back to the username prefixed with @ when the name
            // is null or blank.
            val nameTv = NotificationHelper.createTextView(
                ctx,
                if (displayName.isNullOrBlank()) {
                    "@" + dto.username
                } else {
                    displayName
                }, false, 15f
            )

            // Zero width with weight 1 lets the name take all the space left beside the two
            // buttons.
            nameTv.layoutParams =
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )

            row.addView(nameTv)

            val approveTv =
                NotificationHelper.createTextView(ctx, "✓  Add", false, 15f).apply {
                    setPadding(dp, 0, dp, 0)
                    // The trailing 0 marks this listener as the approve action; the reject button
                    // below passes 1.
                    setOnClickListener(
                        PendingPlugClickListener(
                            fragment,
                            dto,
                            dialogRef,
                            0
                        )
                    )
                }

            row.addView(approveTv)

            val rejectTv =
                NotificationHelper.createTextView(ctx, "✕", false, 18f).apply {
                    setPadding(dp, 0, 0, 0)
                    setOnClickListener(
                        PendingPlugClickListener(
                            fragment,
                            dto,
                            dialogRef,
                            1
                        )
                    )
                }

            row.addView(rejectTv)

            container.addView(row)

        }

        val builder = InsetDialogBuilder(ctx)

        builder.withTitle("Plug requests")

        builder.withCustomView(container)

        builder.withNegativeButton("Close", null)

        val dialog = builder.create()

        // Completes the reference handed to every row listener; until this point it holds nothing.
        dialogRef.element = dialog

        dialog.show()

    }

}
