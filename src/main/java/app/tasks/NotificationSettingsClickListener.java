/*
 * Routes clicks on the notification settings screen by action: 0 navigates up, 1 opens the system
 * notification settings for this app, 2 shows a single-choice dialog of doorbell tones, 3 plays
 * the current doorbell tone at the saved volume, and any other value shows a single-choice dialog
 * of reminder delays. Both dialogs preselect the value stored in NotificationPrefs and hand the
 * chosen row to a separate listener; their negative button only dismisses the dialog.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.plugin.data.NotificationPrefs;
import com.plugin.ui.fragments.NotificationSettingsFragment;

import app.image.TonePlayer;
import app.media2.DialogActionListener;
import app.session2.DialogClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NotificationSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final NotificationSettingsFragment fragment;

    public NotificationSettingsClickListener(NotificationSettingsFragment notificationSettingsFragment, int action) {
        this.action = action;
        this.fragment = notificationSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // findNavController throws when no NavController is found; that exception, like
                // any other from navigateUp, is swallowed, leaving the click with no effect.
                try { androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp(); } catch (Exception ignored) {}
                 return ;
            
                case 1:
                    Context appContext = fragment.requireContext();
                    // Opens the system notification settings page for this app's package. Any
                    // exception from fragment.startActivity is ignored.
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", appContext.getPackageName());
                    try {  fragment.startActivity(intent);  } catch (Exception unused) {}
                     return ;
                
                case 2:
                    List list = TonePlayer.TONE_NAMES;
                    // Labels are built in TONE_NAMES order, so a row index in the dialog is also
                    // an index into list; DialogActionListener receives both arrays to map the row
                    // back.
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList.add(TonePlayer.toneLabel((String) it.next()));
                    }
                    String[] toneLabels = (String[]) arrayList.toArray(new String[0]);
                    int checked = 0;
                    // indexOf returns -1 for a saved tone that is not in the list, and then the
                    // first row stays checked.
                    int toneIndex = list.indexOf(NotificationPrefs.INSTANCE.getDoorbellTone());
                    if (toneIndex >= 0) {
                        checked = toneIndex;
                    }
                    com.google.android.material.dialog.MaterialAlertDialogBuilder dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
                    dialog.setTitle("Door-bell tone");
                    dialog.setSingleChoiceItems((CharSequence[]) toneLabels, checked, new DialogActionListener(list, fragment, toneLabels, 10));
                    dialog.setNegativeButton("Close", null);
                    dialog.show();
                     return ;
                
                case 3:
                    // getContext returns null when the fragment is detached, and then nothing
                    // plays; the requireContext calls in the other cases would throw instead.
                    Context context = fragment.getContext();
                    if (context != null) {
                        NotificationPrefs notificationPrefs = NotificationPrefs.INSTANCE;
                        String doorbellTone = notificationPrefs.getDoorbellTone();
                        TonePlayer.play(notificationPrefs.getDoorbellVolume(), context, doorbellTone);
                         return ;
                    } else {
                     return ;   }
                    
                default:
                    int[] options = fragment.reminderMinuteOptions;
                    ArrayList arrayList2 = new ArrayList(options.length);
                    // One label is added per option in array order, so the dialog row index equals
                    // the index into reminderMinuteOptions.
                    for (int minutes : options) {
                        arrayList2.add(NotificationSettingsFragment.formatMinutes(minutes));
                    }
                    String[] labels = (String[]) arrayList2.toArray(new String[0]);
                    // A stored reminder value that is not among the options gives -1 and falls
                    // back to row 0.
                    int indexOfValue = kotlin.collections.ArraysKt.indexOf(options, NotificationPrefs.INSTANCE.getDmReminderMinutes());
                    if (indexOfValue < 0) {
                        indexOfValue = 0;
                    }
                    com.google.android.material.dialog.MaterialAlertDialogBuilder dialog2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
                    dialog2.setTitle("Remind me after");
                    // DialogClickListener with code 3 receives the chosen row; this dialog itself
                    // stores nothing.
                    dialog2.setSingleChoiceItems((CharSequence[]) labels, indexOfValue, new DialogClickListener(3, fragment));
                    dialog2.setNegativeButton("Cancel", null);
                    dialog2.show();
                     return ;
            
        }
    }
}
