/*
 * Routes each frame of one animator to a target chosen by an integer mode fixed at construction.
 * Bubble mode writes the animated Int into the service's window X and re-applies the layout, panel
 * and rotation modes copy the animated Float onto alpha or rotation, and any other mode drives the
 * lightning view's travel, fade and sparks. The target must match the type its branch casts to, or
 * the first frame throws.
 */
package app.overlay

import android.animation.ValueAnimator
import android.view.View
import app.bubble.ChatListPanel
import com.plugin.bubble.ChatBubbleService
import com.plugin.ui.views.LightningRouteView
import effects.Particle
import kotlin.random.Random

/**
 * Shared animator update listener. [mode] selects how [target] is updated:
 * bubble X position, panel alpha, view rotation, or the lightning spark animation.
 */
class AnimationUpdateDispatcher(
    val mode: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            MODE_BUBBLE_LOCATION_X -> {
                val svc = target as ChatBubbleService
                // Skips the frame when either params or view is null.
                val params = svc.bubbleParams ?: return
                val view = svc.bubbleView ?: return
                params.x = animation.animatedValue as Int
                // Layout failures are swallowed so the animation keeps running.
                try { svc.windowManager?.updateViewLayout(view, params) } catch (_: Exception) {}
            }
            MODE_FADING_PANEL_ALPHA -> {
                val p = target as FadingPanel
                p.panelView.alpha = animation.animatedValue as Float
            }
            MODE_ROTATION -> {
                val v = target as View
                v.rotation = animation.animatedValue as Float
            }
            else -> {
                // Travel phase over the first 74 % of the animation, then fade out.
                val v = target as LightningRouteView
                val t = animation.animatedFraction
                // Example: at t 0.37 phase is 0.5 and alpha 1; at t 0.87 phase is 1 and alpha is 1
                // - 0.13/0.26 = 0.5; at t 1 alpha reaches 0.
                val travelRatio = if (t < 0.74f) t / 0.74f else 1f
                v.phase = travelRatio.coerceAtMost(1f)
                val fadeRatio = t.coerceAtLeast(0.74f)
                v.fadeAlpha = if (t < 0.74f) 1f
                           else 1f - (fadeRatio - 0.74f) / 0.26f
                // Spawn sparks at the end of the route once travel is complete
                if (v.hasTriggered && v.phase >= 1f && v.sparks.isEmpty()) {
                    // The isEmpty check spawns one burst of 18; once all die, after about 25
                    // frames, another burst spawns while phase stays at 1.
                    val end = v.points.last()
                    for (i in 0 until 18) {
                        val ang = Random.nextFloat() * 2f * Math.PI.toFloat()
                        // Each spark gets a uniformly random direction and speed 3 to 10 per
                        // frame.
                        val speed = Random.nextFloat() * 7f + 3f
                        val svx = kotlin.math.cos(ang.toDouble()).toFloat() * speed
                        val svy = kotlin.math.sin(ang.toDouble()).toFloat() * speed
                        v.sparks.add(Particle().apply {
                            x = end.x
                            y = end.y
                            vx = svx
                            vy = svy
                            life = 1f
                        })
                    }
                }
                // Move sparks with gravity and drop them once faded out
                val iter = v.sparks.iterator()
                while (iter.hasNext()) {
                    val p = iter.next()
                    p.x += p.vx
                    p.y += p.vy
                    // Adding to vy each frame curves sparks downward, since screen y grows
                    // downward.
                    p.vy += 0.25f
                    p.life -= 0.04f
                    if (p.life <= 0f) iter.remove()
                }
                v.invalidate()
            }
        }
    }

    companion object {
        /**
         * MODE_LIGHTNING_SPARK, like any unlisted value, reaches the lightning branch through
         * else.
         */
        const val MODE_FADING_PANEL_ALPHA = 0
        const val MODE_BUBBLE_LOCATION_X = 1
        const val MODE_ROTATION = 2
        const val MODE_LIGHTNING_SPARK = 3
    }
}
