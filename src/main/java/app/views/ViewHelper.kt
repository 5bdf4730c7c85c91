package app.views

import android.content.Context
import android.widget.TextView
import app.image.NotificationHelper

/**
 * MediaHelper's name for [NotificationHelper.createTextView]: a text view of [text] at [sizeSp],
 * in the primary text colour when [primary] is set, else the secondary one.
 */
fun createTextView(context: Context, text: String, primary: Boolean, sizeSp: Float): TextView =
    NotificationHelper.createTextView(context, text, primary, sizeSp)
