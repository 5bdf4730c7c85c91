/*
 * Runs one of six actions for a group in MessagesFragment, chosen by the kind given to the
 * constructor; invoke only calls perform and returns Unit. Kind 0 opens the group screen through
 * navigation, kind 1 shows the fragment's remove dialog, kind 2 opens a rename dialog and kind 3
 * starts GroupManageTask. Kind 4 confirms deletion, and any higher kind confirms leaving. Kinds 2
 * and above need a context and do nothing without one, while the dialog kinds hand confirmation to
 * click listener classes that receive the fragment and group.
 */
package app.tasks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.coroutine.AppExtensions;
import app.ui.dialog.InsetDialogBuilder;

import com.plugin.data.GroupDto;
import com.plugin.ui.fragments.MessagesFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GroupActionCallback extends Lambda implements Function0 {
    public final int kind;
    public final GroupDto $group;
    public final MessagesFragment fragment;

    public GroupActionCallback(MessagesFragment messagesFragment, GroupDto groupDto, int i) {
        super(0);
        this.kind = i;
        this.fragment = messagesFragment;
        this.$group = groupDto;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                perform();
                return Unit.INSTANCE;
            case 1:
                perform();
                return Unit.INSTANCE;
            case 2:
                perform();
                return Unit.INSTANCE;
            case 3:
                perform();
                return Unit.INSTANCE;
            case 4:
                perform();
                return Unit.INSTANCE;
            default:
                perform();
                return Unit.INSTANCE;
        }
    }

    public final void perform() {
        int i = this.kind;
        GroupDto groupDto = this.$group;
        MessagesFragment messagesFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = MessagesFragment.ZERO_VALUE;
                messagesFragment.getClass();
                Pair[] pairArr = new Pair[3];
                // Builds the navigation arguments: the group id, the name or an empty string when
                // it is null, and a navTab entry holding the same id that is passed as navigate's
                // first argument.
                pairArr[0] = new Pair("groupId", groupDto.getId());
                String name = groupDto.getName();
                if (name == null) {
                    name = "";
                }
                pairArr[1] = new Pair("groupName", name);
                pairArr[2] = new Pair("navTab", Integer.valueOf(2131296775));
                Bundle bundleOf = androidx.core.os.BundleKt.bundleOf(pairArr);
                AppExtensions.navigate(messagesFragment, 2131296775, 2131296664, bundleOf);
                return;
            case 1:
                int i3 = MessagesFragment.ZERO_VALUE;
                // The group and UserDataSupplier.blankSupplierC are handed to the fragment, which
                // builds that dialog itself.
                messagesFragment.showGroupRemoveDialog(groupDto, UserDataSupplier.blankSupplierC);
                return;
            case 2:
                int i4 = MessagesFragment.ZERO_VALUE;
                Context context = messagesFragment.getContext();
                if (context == null) {
                    return;
                }
                EditText editText = new EditText(context);
                editText.setText(groupDto.getName());
                // Selecting the whole current name lets the first keystroke replace it.
                editText.selectAll();
                editText.setTextColor(-2035488);
                editText.setBackground(context.getDrawable(2131230850));
                // The light text takes a dark field.
                editText.setBackgroundTintList(context.getColorStateList(com.plugin.R.color.light_text_surface));
                // Padding is given in raw pixels, not scaled by screen density.
                editText.setPadding(32, 24, 32, 24);
                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                insetDialogBuilder.withTitle("Rename group");
                insetDialogBuilder.withCustomView((View) editText);
                // The field itself is passed to the listener rather than its text, which at this
                // point is still the old name.
                MessagesDialogClickListener renameGroupClickListener = new MessagesDialogClickListener(editText, messagesFragment, groupDto, 0);
                // As in the other dialogs here, the confirming action sits on the negative button
                // and Cancel on the positive one.
                insetDialogBuilder.withNegativeButton("Save", renameGroupClickListener);
                insetDialogBuilder.withPositiveButton("Cancel", null);
                insetDialogBuilder.show();
                return;
            case 3:
                int i5 = MessagesFragment.ZERO_VALUE;
                Context context2 = messagesFragment.getContext();
                if (context2 == null) {
                    return;
                }
                // The task is launched only when the fragment offers a view lifecycle scope;
                // otherwise the click has no effect.
                LifecycleCoroutineScope viewLifecycleScopeOrNull = messagesFragment.viewLifecycleScopeOrNull();
                if (viewLifecycleScopeOrNull != null) {
                    // The task captures the context fetched above, along with the group and
                    // fragment.
                    kotlinx.coroutines.BuildersKt.launch(viewLifecycleScopeOrNull, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GroupManageTask(groupDto, messagesFragment, context2, null));
                    return;
                }
                return;
            case 4:
                int i6 = MessagesFragment.ZERO_VALUE;
                Context context3 = messagesFragment.getContext();
                if (context3 == null) {
                    return;
                }
                InsetDialogBuilder insetDialogBuilder2 = new InsetDialogBuilder(context3);
                insetDialogBuilder2.withTitle("Delete \"" + groupDto.getName() + "\"?");
                insetDialogBuilder2.withMessage("This deletes the group and all messages for everyone.");
                // Delete and Leave share GroupActionClickListener; the last argument, 0 here and 1
                // below, is what tells them apart.
                GroupActionClickListener groupActionClickListener = new GroupActionClickListener(context3, messagesFragment, groupDto, 0);
                insetDialogBuilder2.withNegativeButton("Delete", groupActionClickListener);
                insetDialogBuilder2.withPositiveButton("Cancel", null);
                insetDialogBuilder2.show();
                return;
            default:
                int i7 = MessagesFragment.ZERO_VALUE;
                Context context4 = messagesFragment.getContext();
                if (context4 == null) {
                    return;
                }
                InsetDialogBuilder insetDialogBuilder3 = new InsetDialogBuilder(context4);
                insetDialogBuilder3.withTitle("Leave \"" + groupDto.getName() + "\"?");
                // Unlike the delete dialog, the body text here comes from a string resource.
                insetDialogBuilder3.withMessageRes(2131886550);
                GroupActionClickListener groupActionClickListener2 = new GroupActionClickListener(context4, messagesFragment, groupDto, 1);
                insetDialogBuilder3.withNegativeButton("Leave", groupActionClickListener2);
                insetDialogBuilder3.withPositiveButton("Cancel", null);
                insetDialogBuilder3.show();
                return;
        }
    }
}
