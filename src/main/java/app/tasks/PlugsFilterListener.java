/*
 * Reacts to two MaterialButtonToggleGroup controls on PlugsFragment. Mode 0 switches between two
 * search kinds: it swaps the results adapter, hint and label texts and re-runs the search with the
 * current query. Any other mode maps three tab buttons to tab indexes. Both modes ignore the
 * callback for a button being unchecked.
 */
package app.tasks;

import android.text.Editable;

import app.binding.PlugsBinding;
import androidx.recyclerview.widget.ListAdapter;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.plugin.R;
import com.plugin.ui.fragments.PlugsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PlugsFilterListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final int mode;

    public final PlugsFragment fragment;

    public PlugsFilterListener(PlugsFragment plugsFragment, int i4) {
        this.mode = i4;
        this.fragment = plugsFragment;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int i4, boolean z4) {
        switch (this.mode) {
            case 0:
                int i5 = PlugsFragment.initialTab;
                PlugsFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The toggle group also reports the button that loses its check. Only the newly
                // checked one triggers work, so the search runs once per switch.
                if (z4) {
                    // searchMode is true only for btn_search_action; every other button id selects
                    // the user search.
                    this$0.searchMode = i4 == R.id.btn_search_action;
                    PlugsBinding plugsBinding = this$0.binding;
                    // The binding is required here; checkNotNull throws a NullPointerException if
                    // the view has been destroyed.
                    Intrinsics.checkNotNull(plugsBinding);
                    ListAdapter messageAdapter;
                    if (this$0.searchMode) {
                        // An unset adapter throws Kotlin's uninitialised-property exception rather
                        // than leaving the list empty.
                        messageAdapter = this$0.groupSearchAdapter;
                        if (messageAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("groupSearchAdapter");
                            throw null;
                        }
                    } else {
                        messageAdapter = this$0.searchAdapter;
                        if (messageAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                            throw null;
                        }
                    }
                    plugsBinding.resultsList.setAdapter(messageAdapter);
                    PlugsBinding plugsBinding2 = this$0.binding;
                    Intrinsics.checkNotNull(plugsBinding2);
                    // 8 and 0 are View.GONE and View.VISIBLE, so the hint is hidden in search mode
                    // and shown otherwise.
                    plugsBinding2.searchHint.setVisibility(this$0.searchMode ? 8 : 0);
                    PlugsBinding plugsBinding3 = this$0.binding;
                    Intrinsics.checkNotNull(plugsBinding3);
                    // The hint and the label text each come from one of two string resources
                    // picked by searchMode.
                    plugsBinding3.resultField.setHint(this$0.searchMode ? 2131886848 : 2131886849);
                    PlugsBinding plugsBinding4 = this$0.binding;
                    Intrinsics.checkNotNull(plugsBinding4);
                    plugsBinding4.searchLabel.setText(this$0.searchMode ? 2131886852 : 2131886854);
                    PlugsBinding plugsBinding5 = this$0.binding;
                    Intrinsics.checkNotNull(plugsBinding5);
                    Editable text = plugsBinding5.resultField.getText();
                    String string = text != null ? text.toString() : null;
                    if (string == null) {
                        string = "";
                    }
                    PlugsBinding plugsBinding6 = this$0.binding;
                    Intrinsics.checkNotNull(plugsBinding6);
                    // The label is hidden in either mode, right after its text is set.
                    plugsBinding6.searchLabel.setVisibility(8);
                    // Re-running the search with the text already in the field makes the list
                    // match the newly chosen kind. A null text is searched as an empty string.
                    if (this$0.searchMode) {
                        this$0.getViewModel().searchGroups(string);
                    } else {
                        this$0.getViewModel().searchUsers(string);
                    }
                }
                break;
            default:
                int i6 = PlugsFragment.initialTab;
                PlugsFragment this$02 = this.fragment;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                if (z4) {
                    // Tabs are selected by index 0, 1 and 2; any other checked id does nothing.
                    if (i4 == R.id.btn_tab_my_plugs) {
                        PlugsFragment.selectTab(this$02, 0);
                        break;
                    } else if (i4 == R.id.btn_tab_received) {
                        PlugsFragment.selectTab(this$02, 1);
                        break;
                    } else if (i4 == R.id.btn_tab_search) {
                        PlugsFragment.selectTab(this$02, 2);
                        break;
                    }
                }
                break;
        }
    }
}
