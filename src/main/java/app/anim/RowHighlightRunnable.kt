/*
 * A posted runnable that animates one RecyclerView row's background through ARGB interpolation for
 * 1.2 seconds. It first checks that the fragment is attached and that the row's holder exists; the
 * kind value plays no part in the animation.
 */
package app.anim

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Flashes the row at [position] after a jump to a message (kind 2 in a direct chat, 3 in a group
 * chat): its background fades from a light accent back to none. Nothing happens once the
 * fragment is gone or the row is not laid out.
 */
class RowHighlightRunnable(
    private val fragment: Fragment,
    private val list: RecyclerView,
    private val position: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, so a
        // run posted too early does nothing.
        val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: return
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), HIGHLIGHT, Color.TRANSPARENT)
        animator.duration = 1200L
        // Each frame sets a plain colour background, so the row ends transparent and any earlier
        // background drawable is gone.
        animator.addUpdateListener { row.setBackgroundColor(it.animatedValue as Int) }
        animator.start()
    }

    private companion object {
        // The accent colour (#3F51B5) at a quarter opacity.
        const val HIGHLIGHT = 0x403F51B5
    }
}
