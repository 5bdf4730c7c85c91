package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import com.plugin.data.DmLocalStore;
import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.MessageDto;
import com.plugin.data.UpdateMemberRequest;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatSettingsFragment;
import com.plugin.ui.fragments.MessagesFragment;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleCoroutineScope;
import app.backup.ChatSettingsFragment2;
import app.backup.ChangeRecoveryTask;
import app.backup.ResultCallback;
import app.backup.BackupViewModel;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.text.StringsKt;
import app.ui.dialog.InsetDialogBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * One listener class for several dialogs. $r8$classId picks the branch and decides how f$0..f$3
 * are cast, so constructor argument order must match that branch's casts.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;
    public final Object f$3;

    /**
     * Always selects branch 3 and stores the EditText in f$0, not the last slot, to match the
     * casts in case 3.
     */
    public DialogClickHandler(MessagesFragment messagesFragment, GroupDto groupDto, GroupMemberDto groupMemberDto, EditText editText) {
        this.$r8$classId = 3;
        this.f$1 = messagesFragment;
        this.f$2 = groupDto;
        this.f$3 = groupMemberDto;
        this.f$0 = editText;
    }

    /**
     * kind 0 to 3 selects a branch. Any other value falls through to the passphrase-change branch.
     */
    public DialogClickHandler(Object first, Object second, Object third, Object fourth, int kind) {
        this.$r8$classId = kind;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = third;
        this.f$3 = fourth;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String input;
        switch (this.$r8$classId) {
            case 0: {
                ChatFragment chatFragment = (ChatFragment) this.f$1;
                MessageDto messageDto = (MessageDto) this.f$2;
                String oldPlain = (String) this.f$3;
                EditText editText = (EditText) this.f$0;
                int state = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(editText, "$input");
                Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                Intrinsics.checkNotNullParameter(messageDto, "$msg");
                Intrinsics.checkNotNullParameter(oldPlain, "$oldPlain");
                Editable text = editText.getText();
                // A missing Editable counts as empty text, which then fails the length check.
                if (text == null || (input = text.toString()) == null) {
                    input = "";
                }
                // The text is not trimmed and is measured in UTF-16 units, so four spaces pass.
                if (input.length() < 4) {
                    ChatFragment.showToast(chatFragment, "Use at least 4 characters");
                    return;
                }
                DmLocalStore dmLocalStore = DmLocalStore.INSTANCE;
                // The contact's settings are read once at click time and handed to the task as
                // fixed values.
                boolean hardeningEnabled = dmLocalStore.hardeningEnabled(chatFragment.getContactId());
                int maxWrongAttempts = dmLocalStore.maxWrongAttempts(chatFragment.getContactId());
                String wrongAttemptAction = dmLocalStore.wrongAttemptAction(chatFragment.getContactId());
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EncryptMessageTask(chatFragment, messageDto, oldPlain, input, hardeningEnabled, maxWrongAttempts, wrongAttemptAction, null));
                return;
            }
            case 1: {
                List list = (List) this.f$0;
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) this.f$1;
                GroupDto groupDto = (GroupDto) this.f$2;
                Context context = (Context) this.f$3;
                int state = GroupChatSettingsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(list, "$members");
                Intrinsics.checkNotNullParameter(groupChatSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(groupDto, "$g");
                Intrinsics.checkNotNullParameter(context, "$ctx");
                // An index outside the list gives null and the click is ignored.
                GroupMemberDto groupMemberDto = (GroupMemberDto) kotlin.collections.CollectionsKt.getOrNull(list, i);
                if (groupMemberDto == null) {
                    return;
                }
                // The self check runs first, so a creator acting on their own entry sees the Leave
                // group hint. Both refusals happen before any confirmation dialog.
                if (groupMemberDto.getId() == groupChatSettingsFragment.getCurrentUserId()) {
                    groupChatSettingsFragment.showMessage("You can't remove yourself here — use Leave group");
                } else if (groupMemberDto.getId() == groupDto.getCreatedBy()) {
                    groupChatSettingsFragment.showMessage("The group owner can't be removed");
                } else {
                    InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                    insetDialogBuilder.withTitle("Remove @" + groupMemberDto.getUsername() + "?");
                    // The removal step is wired to the negative button; Cancel sits on the
                    // positive one.
                    insetDialogBuilder.withNegativeButton("Remove", new FragmentDialogClickListener(groupChatSettingsFragment, 5, groupMemberDto));
                    insetDialogBuilder.withPositiveButton("Cancel", null);
                    insetDialogBuilder.show();
                }
                return;
            }
            case 2: {
                Ref.ObjectRef dialogHolder = (Ref.ObjectRef) this.f$0;
                Context context = (Context) this.f$1;
                FloatRef rotationState = (FloatRef) this.f$2;
                Function1 function1 = (Function1) this.f$3;
                Intrinsics.checkNotNullParameter(dialogHolder, "$srcBitmap");
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(rotationState, "$degrees");
                Intrinsics.checkNotNullParameter(function1, "$onSave");
                Bitmap bitmap = (Bitmap) dialogHolder.element;
                // A null bitmap means the source image has not arrived yet, so nothing is saved.
                if (bitmap == null) {
                    Toast.makeText(context, "Still loading — try again", 0).show();
                    return;
                }
                // Normalizes into [0, 360), because Java % keeps the dividend's sign. For example,
                // -90 becomes 270 and 450 becomes 90.
                float f = ((rotationState.element % 360.0f) + 360.0f) % 360.0f;
                byte[] bytes = null;
                try {
                    // A zero angle skips the copy and encodes the original bitmap.
                    if (f != 0.0f) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        Intrinsics.checkNotNull(bitmap);
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    bytes = byteArrayOutputStream.toByteArray();
                } catch (OutOfMemoryError | Exception unused) {
                }
                // Any failure, including OutOfMemoryError from a large rotated copy, leaves bytes
                // null. That shows the toast instead of calling onSave.
                if (bytes != null) {
                    function1.invoke(bytes);
                    return;
                } else {
                    Toast.makeText(context, "Couldn't rotate that image", 0).show();
                    return;
                }
            }
            case 3: {
                MessagesFragment messagesFragment = (MessagesFragment) this.f$1;
                GroupDto groupDto = (GroupDto) this.f$2;
                GroupMemberDto groupMemberDto = (GroupMemberDto) this.f$3;
                EditText editText = (EditText) this.f$0;
                int state = MessagesFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(messagesFragment, "this$0");
                Intrinsics.checkNotNullParameter(groupDto, "$group");
                Intrinsics.checkNotNullParameter(groupMemberDto, "$target");
                Intrinsics.checkNotNullParameter(editText, "$input");
                Editable text = editText.getText();
                // The nickname is trimmed. An empty result is still sent.
                String nickname = StringsKt.trim((text == null || (input = text.toString()) == null) ? "" : input).toString();
                UpdateMemberRequest updateMemberRequest = new UpdateMemberRequest(null, nickname, null);
                LifecycleCoroutineScope scope = messagesFragment.lifecycleScopeOrNull();
                // Without a lifecycle scope, the edit is dropped without any message.
                if (scope != null) {
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateGroupMemberTask(groupDto, groupMemberDto, updateMemberRequest, messagesFragment, "Nickname saved", null));
                    return;
                }
                return;
            }
            default: {
                EditText oldInput = (EditText) this.f$0;
                EditText newInput = (EditText) this.f$1;
                ChatSettingsFragment2 backupSettingsFragment = (ChatSettingsFragment2) this.f$2;
                Context context = (Context) this.f$3;
                int state = ChatSettingsFragment2.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(oldInput, "$old");
                Intrinsics.checkNotNullParameter(newInput, "$new");
                Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Editable oldText = oldInput.getText();
                // The old passphrase gets no length check; only the new one must have 8 or more
                // characters.
                String oldPassphrase = (oldText == null || (input = oldText.toString()) == null) ? "" : input;
                Editable newText = newInput.getText();
                String newPassphrase = null;
                if (newText != null) {
                    newPassphrase = newText.toString();
                }
                if (newPassphrase == null) {
                    newPassphrase = "";
                }
                if (newPassphrase.length() < 8) {
                    backupSettingsFragment.showMessage("New passphrase needs at least 8 characters");
                    return;
                }
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNull(applicationContext);
                // Uses the application context, so the toast does not depend on the fragment
                // staying attached.
                String string = applicationContext.getString(2131886743);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ChatSettingsFragment2.showToast(applicationContext, string);
                BackupViewModel viewModel = backupSettingsFragment.getViewModel();
                ResultCallback resultCallback = new ResultCallback(backupSettingsFragment, applicationContext, 0);
                // Runs in viewModelScope, so the change is tied to the ViewModel rather than the
                // dialog.
                final String oldPass = oldPassphrase;
                final String newPass = newPassphrase;
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new ChangeRecoveryTask(viewModel, oldPass, newPass, resultCallback).run(c));
                return;
            }
        }
    }
}
