/*
 * Rebuilds the reveal-share list on the map settings screen. Shares are fetched only when
 * LocationReporter.shouldStopSharing() is true, and a failed or throwing request leaves the result
 * null. A non-null result goes to LocationReporter first. After that, one row per share is built
 * with its label, its interval and expiry text, and a clickable action that passes the share to
 * ActionClickListener.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.plugin.data.MapRepo
import com.plugin.data.RevealShare
import com.plugin.ui.map.MapSettingsFragment
import java.text.DateFormat
import java.util.Date

import app.location.LocationReporter
import androidx.core.content.ContextCompat
import app.crash.ActionClickListener

class LoadRevealSharesSuspend(private val fragment: MapSettingsFragment) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
   val stopOwed = LocationReporter.shouldStopSharing()
   val resp = if (stopOwed) {
       try {
           MapRepo.api.reveals().takeIf { it.isSuccessful }?.body()
       } catch (e: Exception) { null }
   } else null
   // Runs before the binding check, so it also happens when the settings screen is gone.
   if (resp != null) {
       // While stopOwedUntil is non-zero the reporter refreshes the reveal. Otherwise any running
       // sharing job is cancelled and the new shares are handed over.
       if (LocationReporter.stopOwedUntil != 0L) LocationReporter.refreshReveal()
       else {
           LocationReporter.sharingJob?.cancel(null)
           LocationReporter.onRevealSharesChanged(resp)
       }
   }
   val binding = fragment.binding ?: return
   val shares: List<RevealShare> = resp?.sharingWith ?: emptyList()
   // Old rows are removed first, so a null response or an empty list leaves the container empty.
   binding.revealSharesList.removeAllViews()
   for (share in shares) {
       val ctx = fragment.requireContext()
       val density = fragment.getResources().displayMetrics.density
       val row = LinearLayout(ctx)
       row.setOrientation(LinearLayout.HORIZONTAL)
       row.setGravity(Gravity.CENTER_VERTICAL)
       // This is 6 dp in pixels: at density 2.0 it is 12 px, and the action text reuses it.
       val v = (6 * density).toInt()
       row.setPadding(0, v, 0, v)
       val text = LinearLayout(ctx).apply {
           setOrientation(1)
           setLayoutParams(LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f))
       }
       text.addView(TextView(ctx).apply {
           setText(share.label)
           setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
           setTextColor(ContextCompat.getColor(ctx, 2131099764))
       })
       text.addView(TextView(ctx).apply {
           val interval = AudienceUtils.formatMinutes(ctx, share.intervalSec)
           val expiresInS = share.expiresInS
           val expiry = if (expiresInS != null) {
               // A remaining time of zero or less gets its own string, with no end time.
               if (expiresInS <= 0L) {
                   ctx.getString(2131886163)
               } else {
                   val endsAt = DateFormat.getTimeInstance(DateFormat.SHORT)
                       .format(Date(1000L * expiresInS + System.currentTimeMillis()))
                   // remaining time rounded up to whole minutes
                   val minutes = (expiresInS + 59) / 60
                   // For example, 3700 s rounds up to 62 minutes and uses the two-argument string
                   // with 1 and 2, while 120 s gives 2 minutes.
                   val left = if (minutes < 60L) {
                       ctx.getString(2131886161, minutes.toInt())
                   } else {
                       ctx.getString(2131886160, (minutes / 60).toInt(), (minutes % 60).toInt())
                   }
                   ctx.getString(2131886162, left, endsAt)
               }
           } else {
               // A share with no expiresInS uses a separate string.
               ctx.getString(2131886164)
           }
           setText(fragment.getString(2131886261, interval, expiry))
           setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
           setTextColor(ContextCompat.getColor(ctx, 2131099762))
       })
       row.addView(text)
       row.addView(TextView(ctx).apply {
           setText(fragment.getString(2131886289))
           setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
           setTextColor(ContextCompat.getColor(ctx, 2131099749))
           setPadding((12 * density).toInt(), v, (4 * density).toInt(), v)
           setClickable(true)
           setOnClickListener(ActionClickListener(fragment, 13, share))
       })
       binding.revealSharesList.addView(row)
   }
   // A skipped or failed fetch shows a different empty text from a successful empty list. The
   // actions row appears only when at least one share exists.
   val empty = if (resp == null) 2131886251 else 2131886257
   binding.revealSharesEmptyText.setText(fragment.getString(empty))
   binding.revealSharesEmptyText.setVisibility(if (shares.isEmpty()) View.VISIBLE else View.GONE)
   binding.revealSharesActions.setVisibility(if (shares.isEmpty()) View.GONE else View.VISIBLE)
}
}
