package app.view

import android.view.View

/**
 * The end action of a view animation, by kind. Kind 6: a burned message's bubble, shrunk and faded
 * out, gets its scale and alpha back, so the row view is whole when the list reuses it.
 * (Kind 7, DispatchRunnable's section highlight, is its owner's to add.)
 */
class ViewAction(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                view.scaleX = 1f
                view.scaleY = 1f
                view.alpha = 1f
            }
        }
    }
}
