/*
 * Builds and wires the story viewer's tap actions, choosing the behaviour by the integer passed to
 * the constructor: 0 closes the viewer, 1 replays the current story, 2 hands off to a chat, 3
 * shows the viewers list and any other value asks to confirm deletion. Every branch starts from
 * the fragment's view model and its current story, and does nothing when there is none. The two
 * dialog branches set the fragment's busy flag and call updatePlayback before showing the dialog,
 * and store the dialog on the fragment. A DismissListener clears both fields and calls
 * updatePlayback again, so playback stays paused only while the dialog is open.
 */
package app.story;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.media2.StoryViewer;
import app.media2.UserProfile;
import app.session2.DialogClickListener;
import app.ui.dialog.InsetDialogBuilder;
import app.ui.support.DispatchRunnable;
import androidx.core.os.BundleKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class covers several buttons, so the action code chosen at construction decides
 * which switch branch runs on every click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final StoryViewerFragment fragment;

    public ActionClickListener(StoryViewerFragment storyViewerFragment, int i) {
        this.action = i;
        this.fragment = storyViewerFragment;
    }

    @Override
    public final void onClick(View view) {
        int which = this.action;
        StoryViewerFragment storyFragment = this.fragment;
        switch (which) {
            case 0: {
                // Close the viewer
                int defaultState = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(storyFragment, "this$0");
                storyFragment.close();
                return;
            }
            case 1: {
                // Restart the story that is currently shown
                int defaultState = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(storyFragment, "this$0");
                StoryViewModel viewModel = storyFragment.getViewModel();
                // Linear search for the position of the story whose id matches currentStoryId. For
                // example, with ids [5, 8, 9] and currentStoryId 8, index ends at 1. If no id
                // matches, index becomes -1 and nothing is replayed.
                List currentStories = StoryViewModel.currentStories(viewModel);
                Iterator it = currentStories.iterator();
                int index = 0;
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (((StoryDraftState) it.next()).id == viewModel.currentStoryId) {
                        break;
                    }
                    index++;
                }
                if (index >= 0) {
                    // Replays from the story found by the search, passing both the story and its
                    // position so the view model knows where in the list it is.
                    viewModel.playStory((StoryDraftState) currentStories.get(index), index);
                }
                return;
            }
            case 2: {
                // Close and open a chat with the story's owner, prefilled with a reply
                int defaultState = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(storyFragment, "this$0");
                StoryDraftState currentStory = storyFragment.getViewModel().currentStory();
                if (currentStory != null) {
                    UserProfile owner = currentStory.media;
                    Fragment parent;
                    Context context;
                    String string;
                    // Every link in this chain must be present: an owner, a parent fragment, a
                    // context and the prefill string. If any one is missing, the click does
                    // nothing and the viewer stays open.
                    if (owner != null && (parent = storyFragment.getParentFragment()) != null && (context = storyFragment.getContext()) != null && (string = context.getString(2131887316)) != null) {
                        Bundle bundle = BundleKt.bundleOf(new Pair[]{new Pair("contactId", owner.userId), new Pair("contactUsername", owner.username), new Pair("prefill", string)});
                        // The viewer closes first. The hand-off to the parent is posted to the
                        // main looper, so it runs on a later loop pass, after close() has
                        // returned.
                        storyFragment.close();
                        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(parent, 19, bundle));
                    }
                }
                return;
            }
            case 3: {
                // Show who viewed the story, pausing playback while the dialog is open
                int defaultState = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(storyFragment, "this$0");
                StoryDraftState currentStory = storyFragment.getViewModel().currentStory();
                Context context;
                if (currentStory != null && (context = storyFragment.getHostActivity()) != null) {
                    // Sizes below are given in dp and multiplied by the screen density. At density
                    // 2.0, for example, the 20dp side padding becomes 40px and the 38dp avatar
                    // becomes 76px.
                    float density = context.getResources().getDisplayMetrics().density;
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(1);
                    int horizontalPadding = (int) (20 * density);
                    int verticalPadding = (int) (4 * density);
                    linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    List viewers = currentStory.viewers;
                    // An empty viewer list gets a single placeholder line. The loop below then
                    // runs zero times, so the dialog still has content.
                    if (viewers.isEmpty()) {
                        TextView emptyView = new TextView(context);
                        emptyView.setText(storyFragment.resString(2131887320));
                        emptyView.setTextSize(14.0f);
                        emptyView.setTextColor(context.getColor(2131099765));
                        int emptyPadding = (int) (8 * density);
                        emptyView.setPadding(0, emptyPadding, 0, emptyPadding);
                        linearLayout.addView(emptyView);
                    }
                    for (StoryViewer storyViewer : (List<StoryViewer>) viewers) {
                        LinearLayout linearLayout2 = new LinearLayout(context);
                        linearLayout2.setOrientation(0);
                        linearLayout2.setGravity(16);
                        int rowPadding = (int) (8 * density);
                        linearLayout2.setPadding(0, rowPadding, 0, rowPadding);
                        String displayName = ChatViewHelper.displayName(storyViewer.person);
                        CircleImageView circleImageView = new CircleImageView(context);
                        ChatViewHelper.loadAvatar(circleImageView, storyViewer.person.avatarUrl, displayName);
                        int avatarSize = (int) (38 * density);
                        linearLayout2.addView(circleImageView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
                        LinearLayout linearLayout3 = new LinearLayout(context);
                        linearLayout3.setOrientation(1);
                        TextView textView = new TextView(context);
                        textView.setText(displayName);
                        textView.setTextSize(15.0f);
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setTextColor(context.getColor(2131099764));
                        linearLayout3.addView(textView);
                        TextView textView2 = new TextView(context);
                        textView2.setText(ChatViewHelper.timeAgo(context, storyViewer.viewedAtMs));
                        textView2.setTextSize(12.0f);
                        textView2.setTextColor(context.getColor(2131099765));
                        linearLayout3.addView(textView2);
                        // The name and time column has width 0 and weight 1, so it takes the space
                        // left between the avatar and the optional reaction. Long names are cut to
                        // one line with an ellipsis.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        layoutParams.setMarginStart((int) (12 * density));
                        linearLayout2.addView(linearLayout3, layoutParams);
                        String str = storyViewer.reaction;
                        // A reaction is shown only when it is non-null and non-empty, so rows
                        // without one have no trailing view.
                        if (str != null && str.length() != 0) {
                            TextView textView3 = new TextView(context);
                            textView3.setText(str);
                            textView3.setTextSize(22.0f);
                            linearLayout2.addView(textView3);
                        }
                        linearLayout.addView(linearLayout2);
                    }
                    ScrollView scrollView = new ScrollView(context);
                    scrollView.addView(linearLayout);
                    // Pauses playback before the dialog appears. DismissListener action 1 undoes
                    // this when the dialog closes.
                    storyFragment.busy = true;
                    storyFragment.updatePlayback();
                    InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                    // The title is built from a format resource filled with the story's duration
                    // field.
                    insetDialogBuilder.withTitle(storyFragment.formatString(2131887318, currentStory.duration));
                    insetDialogBuilder.withCustomView(scrollView);
                    insetDialogBuilder.withNegativeButtonRes(2131887319, null);
                    insetDialogBuilder.withOnDismissListener(new DismissListener(storyFragment, 1));
                    storyFragment.dialog = insetDialogBuilder.show();
                }
                return;
            }
            default: {
                // Confirm deleting an own story, pausing playback while the dialog is open
                int defaultState = StoryViewerFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(storyFragment, "this$0");
                StoryDraftState currentStory = storyFragment.getViewModel().currentStory();
                FragmentActivity activity;
                // Deletion is offered only for the user's own stories, and only while the fragment still
                // has a host activity.
                if (currentStory != null && currentStory.isMine && (activity = storyFragment.getHostActivity()) != null) {
                    storyFragment.busy = true;
                    storyFragment.updatePlayback();
                    InsetDialogBuilder insetDialogBuilder2 = new InsetDialogBuilder(activity);
                    insetDialogBuilder2.withIconRes(2131887307);
                    insetDialogBuilder2.withTitleRes(2131887306);
                    insetDialogBuilder2.withNegativeButtonRes(2131887305, new DialogClickListener(5, storyFragment));
                    insetDialogBuilder2.withPositiveButtonRes(2131887300, null);
                    insetDialogBuilder2.withOnDismissListener(new DismissListener(storyFragment, 0));
                    // The dialog is kept on the fragment so it can be reached while open.
                    // DismissListener action 0 sets it back to null and resumes playback.
                    storyFragment.dialog = insetDialogBuilder2.show();
                }
                return;
            }
        }
    }
}
