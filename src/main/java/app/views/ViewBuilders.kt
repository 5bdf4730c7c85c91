package app.views

import android.content.Context
import android.widget.LinearLayout

/** A plain LinearLayout with the given orientation (LinearLayout.HORIZONTAL or VERTICAL). */
fun linearLayout(context: Context, orientation: Int): LinearLayout =
    LinearLayout(context).apply { this.orientation = orientation }
