/*
 * Dispatches clicks on the profile screen to one of twelve branches on ProfileFragment, chosen by
 * the action number given to the constructor. Some open the photo picker through PickImageAction
 * in different modes and turn any launch exception into a toast, while some add tags or links or
 * open other screens. The save branch collects the form into a map and starts SaveProfileTask in
 * the view model's scope. The rest build dialogs for signing out, the cover photo and the display
 * name, whose choices continue in ProfileDialogClickListener and DialogActionListener.
 */
package app.tasks;

import app.ui.dialog.InsetDialogBuilder;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.ProfileBinding;
import app.media2.DialogActionListener;
import kotlin.text.StringsKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.plugin.data.UserDto;
import com.plugin.ui.fragments.ProfileFragment;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileClickHandler implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileClickHandler(ProfileFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        String str = "";
        final ProfileFragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Picker mode 0; modes 1 and 3 below use the same try-catch, so a picker that
                // cannot start shows a toast instead of failing the click.
                PickImageAction pickImageAction = new PickImageAction(fragment, 0);
                try {
                    pickImageAction.invoke();
                    return;
                } catch (Exception e) {
                    fragment.showToast("Couldn't open your photos");
                    return;
                }
            case 1:
                int i3 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.addTagFromInput();
                return;
            case 2:
                int i4 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ProfileBinding profileBinding = fragment.binding;
                // A null binding means the view is gone, so nothing is saved.
                if (profileBinding == null) {
                    return;
                }
                // Saving before the profile has loaded is refused: a reload is requested and a
                // message shown instead.
                if (!fragment.profileLoaded) {
                    fragment.getViewModel().loadProfile();
                    fragment.showToast(fragment.getStringSafe(2131886745));
                    return;
                }
                // str2 is the empty-string default for all three text fields; it is overwritten
                // only for bio, the last one to use it, so status_text and looking_for are
                // unaffected.
                String str2 = str;
                Pair[] pairArr = new Pair[5];
                String obj;
                Editable text = profileBinding.statusInput.getText();
                // Each text field is trimmed, and a missing Editable yields the empty default: a
                // status typed as "  hi " is sent as "hi".
                String obj2 = (text == null || (obj = text.toString()) == null) ? null : StringsKt.trim(obj).toString();
                if (obj2 == null) {
                    obj2 = str2;
                }
                pairArr[0] = new Pair("status_text", obj2);
                Editable text2 = profileBinding.lookingForInput.getText();
                String obj3 = (text2 == null || (obj = text2.toString()) == null) ? null : StringsKt.trim(obj).toString();
                if (obj3 == null) {
                    obj3 = str2;
                }
                pairArr[1] = new Pair("looking_for", obj3);
                Editable text3 = profileBinding.bioInput.getText();
                String obj4 = (text3 == null || (obj = text3.toString()) == null) ? null : StringsKt.trim(obj).toString();
                if (obj4 != null) {
                    str2 = obj4;
                }
                pairArr[2] = new Pair("bio", str2);
                // toList copies the current links and tags, so later edits to the fragment's lists
                // do not change the map being saved.
                pairArr[3] = new Pair("links", CollectionsKt.toList(fragment.linkList));
                pairArr[4] = new Pair("tags", CollectionsKt.toList(fragment.tagList));
                Map map = MapsKt.mapOf(pairArr);
                // The save button is disabled before the request starts, and the task is handed
                // ProfileUpdateCallback with action 3 as its callback.
                profileBinding.saveButton.setEnabled(false);
                MainViewModel viewModel = fragment.getViewModel();
                ProfileUpdateCallback profileUpdateCallback = new ProfileUpdateCallback(fragment, 3);
                // The task runs in the view model's scope, so it is not tied to the fragment's
                // view.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveProfileTask(viewModel, map, profileUpdateCallback, null));
                return;
            case 3:
                int i5 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getContext();
                if (context == null) {
                    return;
                }
                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                insetDialogBuilder.withTitle("Sign out");
                insetDialogBuilder.withMessage("Are you sure?");
                // The confirming action is on the negative button; ProfileDialogClickListener with
                // action 0 performs the sign-out.
                insetDialogBuilder.withNegativeButton("Sign out", new ProfileDialogClickListener(fragment, 0));
                insetDialogBuilder.withPositiveButton("Cancel", null);
                insetDialogBuilder.show();
                return;
            case 4:
                int i6 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Reloads the profile without any other change to the screen.
                fragment.getViewModel().loadProfile();
                return;
            case 5:
                int i7 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PickImageAction pickImageAction2 = new PickImageAction(fragment, 1);
                try {
                    pickImageAction2.invoke();
                    return;
                } catch (Exception e2) {
                    fragment.showToast("Couldn't open your photos");
                    return;
                }
            case 6:
                int i8 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context2 = fragment.getContext();
                if (context2 == null) {
                    return;
                }
                UserDto value = (UserDto) fragment.getViewModel().userState.getValue();
                String coverUrl = value != null ? value.getCoverUrl() : null;
                // With a non-blank cover URL the user chooses between changing and removing it;
                // the item order must match ProfileDialogClickListener action 1, which treats
                // index 0 as change.
                if (coverUrl != null && !StringsKt.isBlank(coverUrl)) {
                    InsetDialogBuilder insetDialogBuilder2 = new InsetDialogBuilder(context2);
                    insetDialogBuilder2.withTitle("Cover photo");
                    insetDialogBuilder2.withItems((CharSequence[]) new String[]{"Change photo", "Remove cover"}, new ProfileDialogClickListener(fragment, 1));
                    insetDialogBuilder2.withPositiveButton("Cancel", null);
                    insetDialogBuilder2.show();
                    return;
                }
                // No cover yet, so the picker opens directly in mode 3.
                PickImageAction pickImageAction3 = new PickImageAction(fragment, 3);
                try {
                    pickImageAction3.invoke();
                    return;
                } catch (Exception e3) {
                    fragment.showToast("Couldn't open your photos");
                    return;
                }
            case 7:
                int i9 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.openPrivacySettings();
                return;
            case 8:
                // Same effect as action 7.
                int i10 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.openPrivacySettings();
                return;
            case 9:
                int i11 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.navigateSafely(2131296337, null);
                return;
            case 10:
                int i12 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context3 = fragment.getContext();
                if (context3 == null) {
                    return;
                }
                final UserDto value2 = (UserDto) fragment.getViewModel().userState.getValue();
                // Converts 20 density-independent pixels to pixels: at density 2.0 this gives 40,
                // and half of it, 20, is used for the smaller paddings below.
                int i13 = (int) (20 * fragment.getResources().getDisplayMetrics().density);
                final EditText editText = new EditText(context3);
                String displayName;
                String trimmedName = (value2 == null || (displayName = value2.getDisplayName()) == null) ? null : StringsKt.trim(displayName).toString();
                // The field starts with the trimmed current display name, or empty when there is
                // no user or no name.
                editText.setText(trimmedName == null ? str : trimmedName);
                Editable text4 = editText.getText();
                // Puts the cursor after the prefilled text, or at 0 when the Editable is null.
                editText.setSelection(text4 != null ? text4.length() : 0);
                editText.setHint(fragment.getString(2131886665));
                // Caps the name at 60 characters as it is typed.
                editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(60)});
                editText.setSingleLine(true);
                editText.setInputType(8289);
                editText.setTextColor(context3.getColor(2131099764));
                editText.setHintTextColor(context3.getColor(2131099762));
                LinearLayout linearLayout = new LinearLayout(context3);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(i13, i13 / 2, i13, 0);
                String string = fragment.getString(2131886666);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                TextView textView = new TextView(context3);
                textView.setText(string);
                textView.setTextSize(13.0f);
                textView.setTextColor(context3.getColor(2131099765));
                textView.setPadding(0, 0, 0, i13 / 2);
                // The explanatory text sits above the field in a vertical layout padded on the
                // sides and top.
                linearLayout.addView(textView);
                linearLayout.addView(editText);
                InsetDialogBuilder insetDialogBuilder3 = new InsetDialogBuilder(context3);
                insetDialogBuilder3.withTitleRes(2131886667);
                insetDialogBuilder3.withCustomView((View) linearLayout);
                insetDialogBuilder3.withPositiveButtonRes(2131886651, null);
                final int i14 = 11;
                // The listener receives the field, the current user, which may be null, and the
                // fragment.
                DialogActionListener dialogActionListener = new DialogActionListener(editText, value2, fragment, i14);
                insetDialogBuilder3.withNegativeButtonRes(2131886689, dialogActionListener);
                insetDialogBuilder3.show();
                return;
            default:
                // Action 11 and any higher number add a link.
                int i15 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.addLinkFromInput();
                return;
        }
    }
}
