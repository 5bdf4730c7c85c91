/*
 * Wraps FragmentNav.navigate so that IllegalStateException and IllegalArgumentException become a
 * false result; any other exception still reaches the caller.
 */
package app.coroutine

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chat.nav.FragmentNav

/**
 * Opens [destination] with [args] from [fragment], which shows the destination [from]; the back
 * stack is popped down to [from] first, as [FragmentNav] does. Returns false when the fragment has
 * no navigation controller or the graph cannot reach the destination.
 */
fun navigateToTab(fragment: Fragment, from: Int, destination: Int, args: Bundle?): Boolean =
    try {
        // Reaching this line means the navigation call returned without throwing.
        FragmentNav.navigate(fragment, from, destination, args)
        true
    } catch (e: IllegalStateException) {
        false
    } catch (e: IllegalArgumentException) {
        false
    }
