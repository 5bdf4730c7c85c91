package chat

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/** A tapped menu row: the menu's dialog is closed, then the row's action runs. */
class MenuOptionClick(
    private val action: MenuOptionAction,
    private val dialogRef: Ref.ObjectRef<AlertDialog?>,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogRef.element?.dismiss()
        action.invoke()
    }
}
