package app.tasks;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.binding.PlugsBinding;

import com.plugin.ui.fragments.PlugsFragment;

/**
 * Kind 0 clears resultField, 1 clears searchField, 2 copies the search into the result, and 3 or
 * any other kind clears the view model.
 */
public final class PlugsClickListener implements View.OnClickListener {
    public final int kind;
    public final PlugsFragment fragment;

    public PlugsClickListener(PlugsFragment plugsFragment, int kind) {
        this.kind = kind;
        this.fragment = plugsFragment;
    }

    @Override
    public final void onClick(View v) {
        // Stays "" when the field's text is null, so that case counts as empty input.
        String content = "";
        PlugsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                int tab = PlugsFragment.initialTab;
                PlugsBinding plugsBinding = fragment.binding;
                if (plugsBinding != null) {
                    TextView textView = plugsBinding.resultField;
                    if (textView != null) {
                        textView.setText("");
                    }
                }
                return;
            }
            case 1: {
                int tab = PlugsFragment.initialTab;
                PlugsBinding plugsBinding2 = fragment.binding;
                if (plugsBinding2 != null) {
                    TextView textView2 = plugsBinding2.searchField;
                    if (textView2 != null) {
                        textView2.setText("");
                    }
                }
                return;
            }
            case 2: {
                int tab = PlugsFragment.initialTab;
                PlugsBinding plugsBinding3 = fragment.binding;
                if (plugsBinding3 != null) {
                    kotlin.text.Regex pattern = UserSearch.ACCENT_PATTERN;
                    EditText searchField = plugsBinding3.searchField;
                    Editable text = searchField.getText();
                    if (text != null) {
                        String typed = text.toString();
                        if (typed != null) {
                            content = typed;
                        }
                    }
                    // Leading '@' are stripped, so "@bob" becomes "bob". An empty or all-'@' query
                    // changes nothing and leaves the keyboard up.
                    String query = UserSearch.stripLeadingAt(content);
                    if (query.length() != 0) {
                        PlugsFragment.hideKeyboard(searchField);
                        EditText resultField = plugsBinding3.resultField;
                        resultField.setText(query);
                        // Puts the cursor after the copied text.
                        resultField.setSelection(resultField.length());
                        // Both checkboxes are turned on for every non-empty copy, whatever their
                        // previous state.
                        plugsBinding3.checkA.setChecked(true);
                        plugsBinding3.checkB.setChecked(true);
                    }
                }
                return;
            }
            case 3: {
                int tab = PlugsFragment.initialTab;
                fragment.getViewModel().loadInitial();
                return;
            }
            default: {
                int tab = PlugsFragment.initialTab;
                fragment.getViewModel().loadInitial();
                return;
            }
        }
    }
}
