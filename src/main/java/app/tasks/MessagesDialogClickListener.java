/*
 * Handles the confirming click of three group dialogs in MessagesFragment, each reading the
 * EditText it was built with. Mode 0 renames the group with the trimmed text. Mode 1 opens a
 * follow-up list of posting intervals for a message. Any other mode saves group rules. The rename
 * and the rules save run as coroutines in the fragment's view scope and are skipped when that
 * scope is null.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import app.media2.DialogActionListener;
import kotlin.text.StringsKt;
import app.ui.dialog.InsetDialogBuilder;
import com.plugin.data.GroupDto;
import com.plugin.ui.fragments.MessagesFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MessagesDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final EditText input;

    public final MessagesFragment fragment;

    public final GroupDto group;

    public MessagesDialogClickListener(EditText editText, MessagesFragment messagesFragment, GroupDto groupDto, int i4) {
        this.mode = i4;
        this.input = editText;
        this.fragment = messagesFragment;
        this.group = groupDto;
    }

    /**
     * Always builds the mode 1 listener. Its parameter order differs from the four-argument
     * constructor.
     */
    public MessagesDialogClickListener(MessagesFragment messagesFragment, GroupDto groupDto, EditText editText) {
        this.mode = 1;
        this.fragment = messagesFragment;
        this.group = groupDto;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i4) {
        String strTrim;
        MessagesFragment this$0 = this.fragment;
        EditText input = this.input;
        GroupDto group = this.group;
        switch (this.mode) {
            case 0:
                int i5 = MessagesFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(group, "$group");
                Editable text = input.getText();
                String string = text != null ? text.toString() : null;
                // A null, empty or whitespace-only name is ignored with no message, and no rename
                // starts.
                if (string != null && (strTrim = StringsKt.trim(string).toString()) != null && strTrim.length() > 0) {
                    androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = this$0.getViewScopeOrNull();
                    if (lifecycleScope != null) {
                        kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RenameGroupTask(group, strTrim, this$0, null));
                    }
                }
                break;
            case 1:
                int i6 = MessagesFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(group, "$group");
                Intrinsics.checkNotNullParameter(input, "$input");
                Editable text2 = input.getText();
                String string2 = text2 != null ? text2.toString() : null;
                // A null text becomes an empty string before trimming, so the single empty check
                // below covers both cases.
                String strTrim2 = StringsKt.trim(string2 != null ? string2 : "").toString();
                Context context = this$0.getContext();
                // Without a context, neither the toast nor the interval dialog is shown.
                if (context != null) {
                    if (strTrim2.length() == 0) {
                        Toast.makeText(this$0.getContext(), "Enter a message first", 0).show();
                    } else {
                        // Each option becomes a label through formatInterval, in list order, so a
                        // dialog index maps back to the same option.
                        List list = this$0.intervalOptions;
                        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            arrayList.add(MessagesFragment.formatInterval(((Number) it.next()).intValue()));
                        }
                        String[] strArr = (String[]) arrayList.toArray(new String[0]);
                        // Preselects the group's current interval. If that value is not among the
                        // options, indexOf gives -1 and the first entry is chosen. Example:
                        // options [30, 60] with a current value of 60 give index 1, while 45 gives
                        // index 0.
                        int iIndexOf = list.indexOf(group.getReminderIntervalMinutes());
                        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                        insetDialogBuilder.withTitle("How often should it be posted?");
                        // The picked item is handled by DialogActionListener in mode 9, which
                        // receives the group and the trimmed message.
                        insetDialogBuilder.withSingleChoiceItems((CharSequence[]) strArr, iIndexOf < 0 ? 0 : iIndexOf, new DialogActionListener(this$0, group, strTrim2, 9));
                        // The only button is labelled Cancel and has no listener of its own.
                        insetDialogBuilder.withPositiveButton("Cancel", null);
                        insetDialogBuilder.show();
                        break;
                    }
                }
                break;
            default:
                int i7 = MessagesFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(group, "$group");
                Editable text3 = input.getText();
                String string3 = text3 != null ? text3.toString() : null;
                // Blank text is not rejected here, unlike the rename: an empty string is passed on
                // to SaveGroupRulesTask.
                String strTrim3 = StringsKt.trim(string3 != null ? string3 : "").toString();
                androidx.lifecycle.LifecycleCoroutineScope lifecycleScope2 = this$0.getViewScopeOrNull();
                if (lifecycleScope2 != null) {
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveGroupRulesTask(group, strTrim3, this$0, null));
                }
                break;
        }
    }
}
