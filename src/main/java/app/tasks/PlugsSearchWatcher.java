/*
 * Watches a search field on the plugs screen in one of two modes chosen by kind. Kind 0 acts after
 * each edit: it trims the text, stores it as the fragment's searchQuery and refreshes the content.
 * Any other kind acts during each edit: it cancels the previous search job, updates the clear
 * button and results view, and launches a PlugsToggleTask. That task's job replaces searchJob, so
 * each keystroke supersedes the search started before it.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import app.binding.PlugsBinding;
import kotlin.text.StringsKt;

import com.plugin.ui.fragments.PlugsFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class PlugsSearchWatcher implements TextWatcher {

    public final int kind;
    public final PlugsFragment fragment;

    public PlugsSearchWatcher(PlugsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                break;
            default:
                PlugsFragment this$0 = this.fragment;
                Job currentJob = this$0.searchJob;
                if (currentJob != null) {
                    // Cancelled before the view check, so a stale search is stopped even when no
                    // new one can be launched.
                    currentJob.cancel(null);
                }

                String query = charSequence != null ? charSequence.toString() : "";

                // getViewLifecycleOwner, used below, throws when the fragment has no view, so the
                // method stops here in that case.
                if (this$0.getView() == null) {
                    break;
                }
                PlugsBinding binding = this$0.binding;
                ImageView clearButton = binding != null ? binding.clearButton : null;
                if (clearButton != null) {
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE: the clear button shows only
                    // while the raw text is non-empty, including text that is all spaces.
                    clearButton.setVisibility(query.length() > 0 ? 0 : 8);
                }
                // Before any results have loaded, a query that normalizes to empty hides the
                // results view; once results are loaded, the view is left as it is.
                if (!this$0.resultsLoaded && UserSearch.normalizeForSearch(query).length() == 0) {
                    PlugsBinding resultsBinding = this$0.binding;
                    View resultsView = resultsBinding != null ? resultsBinding.resultsView : null;
                    if (resultsView != null) {
                        resultsView.setVisibility(8);
                    }
                }
                this$0.searchJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this$0.getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new PlugsToggleTask(this$0, query, null));
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                String obj;
                String query;
                if (editable == null || (obj = editable.toString()) == null || (query = StringsKt.trim(obj).toString()) == null) {
                    query = "";
                }
                PlugsFragment this$0 = this.fragment;
                // Compared before overwriting so that changed reflects this edit; for example,
                // typing a trailing space gives the same trimmed query, and changed stays false.
                boolean changed = !Intrinsics.areEqual(query, this$0.searchQuery);
                this$0.searchQuery = query;
                if (this$0.binding != null) {
                    this$0.updateContent(changed && !this$0.viewCreated);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
}
