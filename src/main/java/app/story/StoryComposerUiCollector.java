/*
 * Renders the story composer's flows onto the fragment's CardItemBinding, with one collector per
 * flow chosen by mode. Mode 0 takes ComposerState values and shows the idle, progress or
 * draft-ready panel. Mode 1 takes the error message text. Any other mode takes a Triple of
 * audience, selected friend ids and a ListBundle describing the audience list. Each emit does
 * nothing while binding is null, so values arriving with no view are dropped. The state and
 * audience branches finish by asking the fragment to refresh its submit button.
 */
package app.story;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.plugin.data.StoryAudience;
import com.plugin.ui.stories.StoryComposerFragment;

import java.util.Set;

import kotlin.coroutines.Continuation;

import app.binding.CardItemBinding;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import app.media.MediaHelper;
import app.media2.AudiencePreview;
import app.media2.DebouncedTimer;
import app.media2.DurationFormat;
import kotlin.jvm.internal.Intrinsics;

public final class StoryComposerUiCollector implements FlowCollector {
    public final int mode;
    public final StoryComposerFragment this$0;

    public StoryComposerUiCollector(StoryComposerFragment storyComposerFragment, int mode) {
        this.mode = mode;
        this.this$0 = storyComposerFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        String str = null;
        switch (this.mode) {
            case 0: {
                ComposerState composerState = (ComposerState) obj;
                CardItemBinding cardItemBinding = this.this$0.binding;
                if (cardItemBinding != null) {
                    ((LinearLayout) cardItemBinding.listView).setVisibility(composerState instanceof IdleState ? 0 : 8);
                    // The idle, progress and draft panels are shown (0, VISIBLE) or gone (8, GONE)
                    // by state type. A ComposerState of any other type hides all three.
                    boolean isProgress = composerState instanceof ProgressState;
                    ((LinearLayout) cardItemBinding.actionButton).setVisibility(isProgress ? 0 : 8);
                    boolean isDraftReady = composerState instanceof DraftReadyState;
                    ((LinearLayout) cardItemBinding.iconA).setVisibility(isDraftReady ? 0 : 8);
                    if (isProgress) {
                        ProgressState progressState = (ProgressState) composerState;
                        Integer num = progressState.progress;
                        // A null progress makes the bar indeterminate and uses the total string
                        // resource with no argument. Otherwise the value is clamped to 0..100, so
                        // 140 shows as 100, and is passed unclamped as the format argument.
                        boolean indeterminate = num == null;
                        ProgressBar progressBar = (ProgressBar) cardItemBinding.closeButton;
                        progressBar.setIndeterminate(indeterminate);
                        if (num != null) {
                            progressBar.setProgress(RangesKt.coerceIn(num.intValue(), 0, 100));
                        }
                        cardItemBinding.countView.setText(num != null ? this.this$0.getString(progressState.total, num) : this.this$0.getString(progressState.total));
                    } else if (isDraftReady) {
                        DraftReadyState draftReadyState = (DraftReadyState) composerState;
                        DebouncedTimer debouncedTimer = draftReadyState.draft;
                        Bitmap bitmap = draftReadyState.thumbnail;
                        ImageView imageView = (ImageView) cardItemBinding.iconC;
                        // Without a thumbnail the image is cleared, so a previous draft's picture
                        // does not linger.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageDrawable(null);
                        }
                        TextView textView = cardItemBinding.labelSix;
                        // Only video drafts show the duration label, and a null duration formats
                        // as 0 seconds.
                        if (debouncedTimer.scheduled) {
                            Object[] objArr = new Object[1];
                            MediaHelper mediaHelper = DurationFormat.mediaHelper;
                            Integer duration = (Integer) debouncedTimer.runnable;
                            objArr[0] = MediaHelper.formatSeconds(duration != null ? duration.intValue() : 0);
                            textView.setText(this.this$0.getString(2131887233, objArr));
                            textView.setVisibility(0);
                        } else {
                            textView.setVisibility(8);
                        }
                    } else if (Intrinsics.areEqual(composerState, IdleState.INSTANCE)) {
                        ((ImageView) cardItemBinding.iconC).setImageDrawable(null);
                    }
                    // Runs for every state. For IdleState the preview image was cleared just
                    // before.
                    this.this$0.updateSubmitButton();
                }
                return unit;
            }
            case 1: {
                String str2 = (String) obj;
                CardItemBinding cardItemBinding2 = this.this$0.binding;
                if (cardItemBinding2 != null) {
                    TextView textView2 = cardItemBinding2.labelFive;
                    // Null or empty text hides the message. When a source is held, a second line
                    // from a string resource is appended and the view becomes clickable; otherwise
                    // it is plain text and not clickable.
                    if (str2 == null || str2.length() == 0) {
                        textView2.setVisibility(8);
                    } else {
                        textView2.setText(this.this$0.getViewModel().source != null ? str2 + "\n" + this.this$0.getString(2131887231) : str2);
                        textView2.setClickable(this.this$0.getViewModel().source != null);
                        textView2.setVisibility(0);
                    }
                }
                return unit;
            }
            default: {
                Triple triple = (Triple) obj;
                StoryAudience audience = (StoryAudience) triple.getFirst();
                Set set = (Set) triple.getSecond();
                ListBundle listBundle = (ListBundle) triple.getThird();
                CardItemBinding cardItemBinding3 = this.this$0.binding;
                if (cardItemBinding3 != null) {
                    // The three rows and their radio buttons mirror one audience, so exactly one
                    // row is selected for PLUGS, CLOSE or CUSTOM and none for any other value.
                    boolean isPlugs = audience == StoryAudience.PLUGS;
                    ((LinearLayout) cardItemBinding3.leftButton).setSelected(isPlugs);
                    boolean isClose = audience == StoryAudience.CLOSE;
                    cardItemBinding3.rowStart.setSelected(isClose);
                    boolean isCustom = audience == StoryAudience.CUSTOM;
                    cardItemBinding3.rowEnd.setSelected(isCustom);
                    ((RadioButton) cardItemBinding3.rightButton).setChecked(isPlugs);
                    ((RadioButton) cardItemBinding3.headerLayout).setChecked(isClose);
                    ((RadioButton) cardItemBinding3.contentFrame).setChecked(isCustom);
                    // One string is used when no friends are selected and a count-formatted one
                    // otherwise; three ids give the count 3.
                    String summary = set.isEmpty() ? this.this$0.getString(2131887205) : this.this$0.getString(2131887204, Integer.valueOf(set.size()));
                    cardItemBinding3.labelThree.setText(summary);
                    // str is the title and hint the subtitle. str starts null, so branches that
                    // set only hint leave the title hidden.
                    String hint;
                    // primary sets only the title. secondary and ErrorState set only the hint.
                    if (Intrinsics.areEqual(listBundle, AudienceSelectionState.primary)) {
                        str = this.this$0.getString(2131887203);
                        hint = null;
                    } else if (Intrinsics.areEqual(listBundle, AudienceSelectionState.secondary)) {
                        hint = this.this$0.getString(2131887217);
                    } else if (Intrinsics.areEqual(listBundle, ErrorState.INSTANCE)) {
                        hint = this.this$0.getString(2131887215);
                    } else if (listBundle instanceof ProcessingState) {
                        AudiencePreview audiencePreview = ((ProcessingState) listBundle).progress;
                        // Before loading finishes only a hint is shown. A loaded total of zero
                        // gives a CLOSE-specific hint or a general one, with no title.
                        if (!audiencePreview.loaded) {
                            hint = this.this$0.getString(2131887211);
                        } else {
                            int totalCount = audiencePreview.totalCount;
                            if (totalCount == 0 && isClose) {
                                hint = this.this$0.getString(2131887212);
                            } else if (totalCount == 0) {
                                hint = this.this$0.getString(2131887213);
                            } else {
                                // With a total, the title is a plural string of totalCount and the
                                // hint a plural of totalCount minus matchedCount, only when that
                                // is positive. 10 total and 7 matched give a hint for 3, while 10
                                // matched leaves the hint null.
                                String quantityString = this.this$0.getResources().getQuantityString(2131755010, totalCount, Integer.valueOf(totalCount));
                                int matchedCount = audiencePreview.matchedCount;
                                int remaining = totalCount - matchedCount;
                                if (remaining >= 0 && remaining > 0) {
                                    Resources resources = this.this$0.getResources();
                                    int quantity = totalCount - matchedCount;
                                    int shown = totalCount - matchedCount;
                                    str = resources.getQuantityString(2131755009, quantity < 0 ? 0 : quantity,
                                            Integer.valueOf(shown < 0 ? 0 : shown));
                                }
                                hint = str;
                                str = quantityString;
                            }
                        }
                    } else {
                        // Any other ListBundle clears both the title and the hint.
                        hint = null;
                    }
                    TextView textView3 = cardItemBinding3.titleView;
                    // A null title or hint is emptied and hidden rather than left showing older
                    // text.
                    textView3.setText(str == null ? "" : str);
                    textView3.setVisibility(str == null ? 8 : 0);
                    TextView textView4 = cardItemBinding3.subtitleView;
                    textView4.setText(hint != null ? hint : "");
                    textView4.setVisibility(hint != null ? 0 : 8);
                    this.this$0.updateSubmitButton();
                }
                return unit;
            }
        }
    }
}
