package text;

import android.text.Editable;
import android.text.TextWatcher;

import app.story.ContactListAdapter;
import com.plugin.ui.stories.StoryComposerFragment;

/**
 * Text watchers of the story composer. Kind 8: the tag dialog's search field filters its contact
 * list. Kind 9: the caption field becomes the view model's query and its length label is updated,
 * except while the fragment itself fills the field in.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextWatcherAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        switch (this.kind) {
            case 8:
                ((ContactListAdapter) this.target).setQuery(text);
                return;
            default: {
                StoryComposerFragment fragment = (StoryComposerFragment) this.target;
                if (fragment.updatingText) {
                    return;
                }
                fragment.getViewModel().query = text;
                fragment.updateCharCount();
                return;
            }
        }
    }
}
