package prefs;

import android.content.Context;

import java.util.Set;

import com.plugin.R;

/** Text of the story composer's tag dialog. */
public final class BubblePrefs {
    private BubblePrefs() {
    }

    /** The dialog title: how many people are picked, for example "Tag plugs (3)". */
    public static String formatSelected(Context context, Set selection) {
        return context.getString(R.string.story_close_friends_title, selection.size());
    }
}
