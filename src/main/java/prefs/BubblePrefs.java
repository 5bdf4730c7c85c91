package prefs;

import android.content.Context;

import java.util.Set;

import com.plugin.R;

/** Text of the story composer's audience picker (the plugs chosen to see the story). */
public final class BubblePrefs {
    private BubblePrefs() {
    }

    /** The dialog title: how many people are picked, for example "Who sees this story (3 chosen)". */
    public static String formatSelected(Context context, Set selection) {
        return context.getString(R.string.story_audience_picker_title, selection.size());
    }
}
