/*
 * Removes a view from its parent when its animation ends. Because a cancel also calls
 * onAnimationEnd, a cancelled animation removes the view too.
 */
package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/** Takes an animated [view] (a burst particle) off [parent] when its animation ends. */
class RemoveOnEndListener(private val view: View, private val parent: ViewGroup) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        parent.removeView(view)
    }
}
