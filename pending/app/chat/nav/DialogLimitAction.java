/*
 * Serves as a one-argument callback whose behaviour is fixed by kind, which each constructor sets:
 * kind 0 pops a back-stack entry, and kind 1 reacts to a newly picked retention value. The four
 * generic fields hold different objects per kind, and invoke casts them back to match. For kind 1,
 * a pick is either applied to the settings fragment at once or first shown in a warning dialog
 * whose negative button passes the pick to GroupChatDialogClickListener.
 */
package app.chat.nav;

import app.ui.dialog.InsetDialogBuilder;
import android.content.Context;
import androidx.navigation.NavController;

import com.plugin.R;

import java.io.Serializable;

import app.tasks.GroupChatDialogClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.backup.BackupItem;
import app.backup.ChatSettingsFragment2;
import app.backup.RetentionOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import androidx.navigation.NavBackStackEntry;

public final class DialogLimitAction extends Lambda implements Function1 {
    public final int kind;

    public final Object state;

    public final Serializable subject;

    public final boolean flag;

    public final Object context;

    public final Object info;

    /**
     * Kind 0: each invocation sets both boolean refs to true and passes the controller, flag and
     * deque through to popEntryFromBackStack.
     */
    public DialogLimitAction(Ref.BooleanRef holdState, Ref.BooleanRef holdState2, NavController navigationController, boolean z, ArrayDeque savedStates) {
        super(1);
        this.kind = 0;
        this.subject = holdState;
        this.state = holdState2;
        this.context = navigationController;
        this.flag = z;
        this.info = savedStates;
    }

    /**
     * Kind 1: num is the stored value, with null read as 0; flag selects the group wording and
     * thresholds over the direct-message ones; backupItem's name is the key written to the
     * fragment.
     */
    public DialogLimitAction(Integer num, ChatSettingsFragment2 chatSettingsFragment, boolean z, Context context, BackupItem backupItem) {
        super(1);
        this.kind = 1;
        this.subject = num;
        this.state = chatSettingsFragment;
        this.flag = z;
        this.context = context;
        this.info = backupItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                NavBackStackEntry entry = (NavBackStackEntry) obj;
                Intrinsics.checkNotNullParameter(entry, "entry");
                ((Ref.BooleanRef) this.subject).element = true;
                ((Ref.BooleanRef) this.state).element = true;
                ((NavController) this.context).popEntryFromBackStack(entry, this.flag, (ArrayDeque) this.info);
                return Unit.INSTANCE;
            default:
                int intValue = ((Number) obj).intValue();
                Integer num = (Integer) this.subject;
                // Picking the current value does nothing, so a null or 0 current value with a pick
                // of 0 is ignored as well.
                int intValue2 = num != null ? num.intValue() : 0;
                if (intValue != intValue2) {
                    ChatSettingsFragment2 chatSettingsFragment = (ChatSettingsFragment2) this.state;
                    // Without a binding the pick is dropped: it is neither applied nor warned
                    // about.
                    if (chatSettingsFragment.binding != null) {
                        String string = null;
                        if (!this.flag) {
                            // Direct messages warn only when a positive pick shortens retention.
                            // For example, current 0 with pick 24 warns, while current 24 with
                            // pick 48 is applied silently.
                            if (intValue > 0 && (intValue2 == 0 || intValue < intValue2)) {
                                Context context = (Context) this.context;
                                string = context.getString(R.string.retention_cap_dm, RetentionOptions.formatRetention(context, intValue, false));
                            }
                        } else if (intValue > 0) {
                            // The group case warns when a positive pick is under 72 while current
                            // is 0, or below a positive current. Current 0 with pick 100 is
                            // applied directly.
                            if ((intValue2 == 0 && intValue < 72) || (intValue2 > 0 && intValue < intValue2)) {
                                Context context = (Context) this.context;
                                string = context.getString(R.string.retention_cap_lab, RetentionOptions.formatRetention(context, intValue, true));
                            }
                        } else if (intValue2 > 1) {
                            // Reached when the group pick is 0 or below; only a current value
                            // above 1 produces this message.
                            string = ((Context) this.context).getString(R.string.private_group_retention_no_forever);
                        }
                        if (string != null) {
                            InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder((Context) this.context);
                            insetDialogBuilder.withTitle(this.flag ? R.string.private_group_retention_cap_title : R.string.message_retention_cap_title);
                            insetDialogBuilder.withMessage(string);
                            insetDialogBuilder.withPositiveButtonRes(R.string.ok, null);
                            int i2 = this.flag ? R.string.private_group_retention_retry : R.string.message_retention_reset;
                            BackupItem backupItem = (BackupItem) this.info;
                            // OK has no listener of its own, while the negative button is given
                            // the fragment, item and pick.
                            insetDialogBuilder.withNegativeButtonRes(i2, new GroupChatDialogClickListener(chatSettingsFragment, backupItem, intValue));
                            insetDialogBuilder.show();
                        } else {
                            // When no warning is needed, a one-entry map from the item's name to
                            // the pick is applied directly.
                            ChatSettingsFragment2.applyLoadedMap(chatSettingsFragment, MapsKt.mapOf(new Pair(((BackupItem) this.info).name, Integer.valueOf(intValue))));
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
