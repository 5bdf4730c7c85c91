package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.ui.fragments.MessagesFragment;

import app.media2.DialogActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler shared by several dialogs. Kinds 0 and 1 ignore which button was pressed. Any
 * other kind treats which as the index of the tapped menu row.
 */
public final class GroupActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MessagesFragment fragment;
    public final GroupDto group;

    public GroupActionListener(MessagesFragment fragment, GroupDto group, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessagesFragment fragment = this.fragment;
        GroupDto group = this.group;
        switch (this.kind) {
            case 0: {
                int flag = MessagesFragment.FLAG;
                PresenceViewModel viewModel = fragment.getViewModel();
                int id = group.getId();
                MessagesFragmentCallback messagesFragmentCallback = new MessagesFragmentCallback(fragment, 1);
                // The clear task gets the group id read above and a MessagesFragmentCallback built
                // with kind 1. It is launched whatever button was pressed.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearGroupCoroutine(viewModel, id, messagesFragmentCallback, null));
                return;
            }
            case 1: {
                int flag = MessagesFragment.FLAG;
                androidx.lifecycle.LifecycleCoroutineScope viewLifecycleOwnerOrNull = fragment.getViewScopeOrNull();
                // With no view lifecycle owner, nothing is launched and the mute is skipped
                // without any message.
                if (viewLifecycleOwnerOrNull != null) {
                    kotlinx.coroutines.BuildersKt.launch(viewLifecycleOwnerOrNull, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MuteGroupRemindersTask(group, fragment, null));
                }
                return;
            }
            default: {
                String empty = "";
                // Row indexes: 0 members, 1 rules, 2 reminder, 3 screenshot options. Any other
                // index does nothing.
                switch (which) {
                    case 0: {
                        int flag = MessagesFragment.FLAG;
                        Context context = fragment.getContext();
                        // When fragment.getContext() returns null, no dialog is built.
                        if (context != null) {
                            List<GroupMemberDto> members = group.getMembers();
                            // An empty member list gets a toast instead of a dialog with no rows.
                            if (members.isEmpty()) {
                                Toast.makeText(fragment.getContext(), "No members loaded", 0).show();
                            } else {
                                // Lines are added in member order, so a tapped row index matches
                                // the same index in members, which DialogActionListener receives.
                                ArrayList<String> lines = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(members, 10));
                                for (GroupMemberDto gm : members) {
                                    String nickname = gm.getNickname();
                                    // The nickname part is added only when the nickname is
                                    // non-null and fails the StringsKt.isBlank check. Otherwise the row has
                                    // no parentheses.
                                    String ns = nickname != null && !kotlin.text.StringsKt.isBlank(nickname)
                                            ? " (" + gm.getNickname() + ")" : "";
                                    // Exact, case-sensitive match: only role "admin" gets the
                                    // suffix.
                                    String crown = "admin".equals(gm.getRole()) ? "  \ud83d\udc51" : "";
                                    // A null username prints as "@null" under Java string
                                    // concatenation.
                                    lines.add("@" + gm.getUsername() + ns + crown);
                                }
                                String[] items = lines.toArray(new String[0]);
                                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                                builder.setTitle(members.size() + " members \u2014 tap to manage");
                                builder.setItems(items, new DialogActionListener(members, fragment, group, 8));
                                builder.setPositiveButton("Done", null);
                                builder.show();
                            }
                        }
                        break;
                    }
                    case 1: {
                        int flag = MessagesFragment.FLAG;
                        Context context2 = fragment.getContext();
                        if (context2 != null) {
                            EditText text = new EditText(context2);
                            String rules = group.getRules();
                            // Null rules show an empty field rather than the text "null".
                            text.setText(rules != null ? rules : empty);
                            text.setHint("Group rules\u2026");
                            text.setTextColor(-2035488);
                            text.setBackground(context2.getDrawable(2131230850));
                            // The light text and hint take a dark field.
                            text.setBackgroundTintList(context2.getColorStateList(com.plugin.R.color.light_text_surface));
                            text.setHintTextColor(context2.getColor(com.plugin.R.color.ui_text_hint));
                            text.setPadding(32, 24, 32, 24);
                            text.setMinLines(3);
                            text.setGravity(48);
                            text.setInputType(131073);
                            com.google.android.material.dialog.MaterialAlertDialogBuilder builder2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context2);
                            builder2.setTitle("Group rules");
                            builder2.setMessage(2131886590);
                            builder2.setView(text);
                            builder2.setPositiveButton("Save", new MessagesDialogClickListener(text, fragment, group, 2));
                            builder2.setNegativeButton("Cancel", null);
                            builder2.show();
                        }
                        break;
                    }
                    case 2: {
                        int flag = MessagesFragment.FLAG;
                        Context context3 = fragment.getContext();
                        if (context3 != null) {
                            EditText text2 = new EditText(context3);
                            String reminderText = group.getReminderText();
                            text2.setText(reminderText != null ? reminderText : empty);
                            text2.setHint("Reminder message\u2026");
                            text2.setTextColor(-2035488);
                            text2.setBackground(context3.getDrawable(2131230850));
                            text2.setBackgroundTintList(context3.getColorStateList(com.plugin.R.color.light_text_surface));
                            text2.setHintTextColor(context3.getColor(com.plugin.R.color.ui_text_hint));
                            text2.setPadding(32, 24, 32, 24);
                            text2.setMinLines(2);
                            text2.setGravity(48);
                            text2.setInputType(131073);
                            com.google.android.material.dialog.MaterialAlertDialogBuilder builder3 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context3);
                            builder3.setTitle("Auto-reminder message");
                            builder3.setMessage(2131886588);
                            builder3.setView(text2);
                            // "Turn off" reuses this class with kind 1, which mutes reminders
                            // whichever button index arrives.
                            builder3.setPositiveButton("Next: frequency", new MessagesDialogClickListener(fragment, group, text2));
                            builder3.setNeutralButton("Turn off", new GroupActionListener(fragment, group, 1));
                            builder3.setNegativeButton("Cancel", null);
                            builder3.show();
                        }
                        break;
                    }
                    case 3:
                        // No context check is made here, unlike rows 0 to 2.
                        MessagesFragment.showScreenshotOptions(fragment, group);
                        break;
                }
                return;
            }
        }
    }
}
