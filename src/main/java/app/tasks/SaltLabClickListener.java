/*
 * Handles the clicks of the salt lab screen, chosen by action. Apart from navigating up, each
 * action reads the fragment's binding and does nothing when it is null. Some actions work at once:
 * copying the shown salt to the clipboard, putting it into the password field, toggling password
 * visibility, and showing or hiding lookup details. The others pass a button, its progress bar, a
 * work item and a result callback to fragment.runTask. Values such as saltCount and encryptCount
 * are read at click time and handed to the callback. Actions that need a password get it from
 * readPassword and stop when it returns null.
 */
package app.tasks;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.plugin.ui.fragments.SaltLabFragment;

import actions.ActionClickListener;
import app.binding.SaltLabBinding;

public final class SaltLabClickListener implements View.OnClickListener {
    public final int action;
    public final SaltLabFragment fragment;

    public SaltLabClickListener(SaltLabFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Used only by action 6, where it becomes false if the details view is already visible.
        boolean show = true;
        SaltLabFragment fragment = this.fragment;
        switch (this.action) {
        
            case 0:
                // Any exception from findNavController or navigateUp is swallowed, leaving the
                // click with no effect.
                try { androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp(); } catch (Exception ignored) {}
                 return ;
            
            case 1:
                SaltLabBinding saltLabBinding = fragment.binding;
                if (saltLabBinding == null) {
                    return;
                }
                // Copying needs a Context, so a detached fragment copies nothing.
                Context context = fragment.getContext();
                if (context == null) {
                    return;
                }
                CharSequence text = saltLabBinding.tvSaltValue.getText();
                String charSequence = text != null ? text.toString() : null;
                // Missing text is treated as empty, and an empty salt copies nothing and shows no
                // message.
                String str = charSequence == null ? "" : charSequence;
                if (str.length() == 0) {
                    return;
                }
                try {
                    // The service lookup can return null or an unexpected type. Both cases lead to
                    // the failure toast below, as does any exception thrown while copying.
                    Object systemService = context.getSystemService("clipboard");
                    if (!(systemService instanceof ClipboardManager)) {
                        systemService = null;
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) systemService;
                    if (clipboardManager == null) {
                        Toast.makeText(context, 2131887144, 0).show();
                        return;
                    }
                    ClipData newPlainText = ClipData.newPlainText(fragment.getString(2131887049), str);
                    // Mark the clip as sensitive so the system hides its preview.
                    ClipDescription description = newPlainText.getDescription();
                    PersistableBundle persistableBundle = new PersistableBundle();
                    persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
                    description.setExtras(persistableBundle);
                    clipboardManager.setPrimaryClip(newPlainText);
                    // From API 33 the system shows its own confirmation when the clipboard
                    // changes, so this toast appears only on older versions.
                    if (Build.VERSION.SDK_INT < 33) {
                        Toast.makeText(context, 2131887142, 0).show();
                         return ;
                    } else {
                     return ;       }
                } catch (Exception ignored) {
                    Toast.makeText(context, 2131887144, 0).show();
                    return;
                }
            
                case 2:
                    SaltLabBinding saltLabBinding2 = fragment.binding;
                    if (saltLabBinding2 == null) {
                        return;
                    }
                    CharSequence text2 = saltLabBinding2.tvSaltValue.getText();
                    String charSequence2 = text2 != null ? text2.toString() : null;
                    String str2 = charSequence2 == null ? "" : charSequence2;
                    if (str2.length() == 0) {
                        return;
                    }
                    EditText editText = saltLabBinding2.etPassword;
                    // The salt text replaces the password field's content. The cursor is then
                    // placed after the last character, and the scroll view returns to the top.
                    editText.setText(str2);
                    EditText editText2 = saltLabBinding2.etPassword;
                    CharSequence text3 = editText2.getText();
                    editText2.setSelection(text3 != null ? text3.length() : 0);
                    saltLabBinding2.scrollView.smoothScrollTo(0, 0);
                    Context context2 = fragment.getContext();
                    if (context2 != null) {
                        Toast.makeText(context2, 2131887150, 0).show();
                    }
                     return ;
            
                case 3:
                    SaltLabBinding saltLabBinding3 = fragment.binding;
                    if (saltLabBinding3 == null) {
                        return;
                    }
                    // passwordVisible is flipped first, because both the transformation method and
                    // the button label are chosen from its new value.
                    fragment.passwordVisible = !fragment.passwordVisible ? true : false;
                    EditText editText3 = saltLabBinding3.etPassword;
                    // The selection end is saved before the transformation method changes and
                    // restored afterwards, clamped to the range 0 to the text length.
                    int selectionEnd = editText3.getSelectionEnd();
                    editText3.setTransformationMethod(fragment.passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    CharSequence text4 = editText3.getText();
                    editText3.setSelection(kotlin.ranges.RangesKt.coerceIn(selectionEnd, 0, text4 != null ? text4.length() : 0));
                    int labelRes = fragment.passwordVisible ? 2131887061 : 2131887064;
                    saltLabBinding3.btnTogglePassword.setText(labelRes);
                     return ;
            
                case 4:
                    SaltLabBinding saltLabBinding4 = fragment.binding;
                    if (saltLabBinding4 == null) {
                        return;
                    }
                    TextView textView2 = saltLabBinding4.tvSaltResult;
                    // readPassword receives this action's result view, and a null return ends the
                    // click.
                    String password = fragment.readPassword(saltLabBinding4, textView2);
                    if (password == null) {
                        return;
                    }
                    int saltCount = fragment.saltCount;
                    MaterialButton materialButton = saltLabBinding4.btnSalt;
                    ProgressBar progressBar = saltLabBinding4.pbSalt;
                    // Hashing and lookup differ only in the mode number given to both
                    // PasswordHashTask and LookupResultBinder (1 here, 0 below) and in which
                    // button, progress bar and views they use.
                    fragment.runTask(materialButton, progressBar, new PasswordHashTask(password, 1), new LookupResultBinder(saltCount, 1, fragment));
                     return ;
            
                case 5:
                    SaltLabBinding saltLabBinding5 = fragment.binding;
                    if (saltLabBinding5 == null) {
                        return;
                    }
                    TextView textView3 = saltLabBinding5.tvLookupResult;
                    String password2 = fragment.readPassword(saltLabBinding5, textView3);
                    if (password2 == null) {
                        return;
                    }
                    int saltCount2 = fragment.saltCount;
                    MaterialButton materialButton2 = saltLabBinding5.btnLookup;
                    ProgressBar progressBar2 = saltLabBinding5.pbLookup;
                    fragment.runTask(materialButton2, progressBar2, new PasswordHashTask(password2, 0), new LookupResultBinder(saltCount2, 0, fragment));
                     return ;
            
                case 6:
                    SaltLabBinding saltLabBinding6 = fragment.binding;
                    if (saltLabBinding6 == null) {
                        return;
                    }
                    // Details exist only once lookupResult has been set; until then the button
                    // does nothing.
                    String str3 = fragment.lookupResult;
                    if (str3 == null) {
                        return;
                    }
                    TextView textView4 = saltLabBinding6.tvLookupDetails;
                    // Visibility 0 is View.VISIBLE. A visible panel is hidden; in any other state
                    // the panel is filled with the result and shown, and the button label follows.
                    if (textView4.getVisibility() == 0) {
                        show = false;
                    }
                    if (show) {
                        textView4.setText(str3);
                        textView4.setVisibility(0);
                    } else {
                        SaltLabFragment.hideView(textView4);
                    }
                    int labelRes2 = show ? 2131887082 : 2131887087;
                    saltLabBinding6.btnToggleDetails.setText(labelRes2);
                     return ;
            
                case 7:
                    SaltLabBinding saltLabBinding7 = fragment.binding;
                    if (saltLabBinding7 == null) {
                        return;
                    }
                    MaterialButton materialButton3 = saltLabBinding7.btnMeasure;
                    ProgressBar progressBar3 = saltLabBinding7.pbMeasure;
                    // Measuring needs no password; it runs the saved-salt supplier with result
                    // mode 2.
                    fragment.runTask(materialButton3, progressBar3, UserDataSupplier.savedSaltSupplier, new SaltLabResultCallback(fragment, 2));
                     return ;
            
                case 8:
                    SaltLabBinding saltLabBinding8 = fragment.binding;
                    if (saltLabBinding8 == null) {
                        return;
                    }
                    TextView textView5 = saltLabBinding8.tvEstimateResult;
                    // The password is only checked here and is not passed on; an invalid one stops
                    // the estimate.
                    if (fragment.readPassword(saltLabBinding8, textView5) == null) {
                        return;
                    }
                    // A positive estimateValue from an earlier run is reused: estimateReady is set
                    // and the estimate is shown without starting a task. A value of zero or less
                    // runs saltSupplier with result mode 0 instead.
                    if (fragment.estimateValue > 0.0d) {
                        fragment.estimateReady = true;
                        fragment.showEstimate(saltLabBinding8);
                         return ;
                    } else {
                        MaterialButton materialButton4 = saltLabBinding8.btnEstimate;
                        ProgressBar progressBar4 = saltLabBinding8.pbEstimate;
                        fragment.runTask(materialButton4, progressBar4, UserDataSupplier.saltSupplier, new SaltLabResultCallback(fragment, 0));
                         return ;
                    }
                
                case 9:
                    SaltLabBinding saltLabBinding9 = fragment.binding;
                    if (saltLabBinding9 == null) {
                        return;
                    }
                    TextView textView6 = saltLabBinding9.tvEncryptResult;
                    String password3 = fragment.readPassword(saltLabBinding9, textView6);
                    if (password3 == null) {
                        return;
                    }
                    // An empty message shows a string resource in the result view and starts no
                    // task.
                    Editable text5 = saltLabBinding9.etMessage.getText();
                    String charSequence3 = text5 != null ? text5.toString() : null;
                    String str4 = charSequence3 == null ? "" : charSequence3;
                    if (str4.length() == 0) {
                        textView6.setText(fragment.getString(2131887122));
                        textView6.setVisibility(0);
                         return ;
                    } else {
                        int saltCount3 = fragment.saltCount;
                        int encryptCount = fragment.encryptCount;
                        MaterialButton materialButton5 = saltLabBinding9.btnEncrypt;
                        ProgressBar progressBar5 = saltLabBinding9.pbEncrypt;
                        // The work item gets the message, code 10 and the password. saltCount and
                        // encryptCount are read now, at click time, and handed to
                        // SaltLabResultAction.
                        fragment.runTask(materialButton5, progressBar5, new ActionClickListener(str4, 10, password3), new SaltLabResultAction(saltCount3, fragment, encryptCount));
                         return ;
                    }
                
                default:
                    SaltLabBinding saltLabBinding10 = fragment.binding;
                    if (saltLabBinding10 == null) {
                        return;
                    }
                    // The slider value is truncated and then clamped to the range 5 to 10: 7.8
                    // gives 7, 3.0 gives 5 and 12.0 gives 10.
                    float f = saltLabBinding10.sliderLength.getValue();
                    int length = kotlin.ranges.RangesKt.coerceIn((int) f, 5, 10);
                    MaterialButton materialButton6 = saltLabBinding10.btnGenerate;
                    ProgressBar progressBar6 = saltLabBinding10.pbGenerate;
                    fragment.runTask(materialButton6, progressBar6, new RandomCodeGenerator(length, 0), new SaltLabResultCallback(fragment, 1));
                     return ;
            
        }
    }
}
