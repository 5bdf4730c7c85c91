/*
 * Turns raw touches on the story view into gestures for StoryViewerFragment, keeping gesture state
 * in the fragment's fields between DOWN and UP. DOWN records the start point and posts the
 * fragment's hideRunnable after 220 ms. MOVE detects a downward drag or any movement past the
 * slop. UP closes a drag or springs it back, restores a hidden overlay, or treats an unmoved touch
 * as a tap. A left-half tap steps back through the StoryViewModel's groups and stories, and a
 * right-half tap calls playNext.
 */
package app.story;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.VideoView;

import java.util.Iterator;
import java.util.List;

import app.binding.StoryViewBinding;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class StoryTouchListener implements View.OnTouchListener {
    public final StoryViewerFragment fragment;
    /**
     * touchSlop is how far a finger may move and still count as a tap. A drag must end more than
     * swipeThreshold below its start to close the viewer.
     */
    public final float touchSlop;
    public final float swipeThreshold;

    public StoryTouchListener(StoryViewerFragment fragment, float touchSlop, float swipeThreshold) {
        this.fragment = fragment;
        this.touchSlop = touchSlop;
        this.swipeThreshold = swipeThreshold;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        StoryViewerFragment fragment = this.fragment;
        float touchSlop = this.touchSlop;
        float swipeThreshold = this.swipeThreshold;
        int defaultState = StoryViewerFragment.DEFAULT_STATE;
        // The masked codes are 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL; any other action, such as a
        // second pointer, returns false.
        int actionMasked = event.getActionMasked();
        boolean handled = true;
        if (actionMasked == 0) {
            fragment.startX = event.getRawX();
            fragment.startY = event.getRawY();
            // Both flags are cleared at each DOWN so that flags from the previous gesture don't
            // carry over.
            fragment.wasPlayingBeforePause = false;
            fragment.paused = false;
            fragment.handler.postDelayed(fragment.hideRunnable, 220L);
        } else if (actionMasked != 1) {
            if (actionMasked == 2) {
                float dx = event.getRawX() - fragment.startX;
                float dy = event.getRawY() - fragment.startY;
                // A drag starts once the finger is more than twice the slop below the start and
                // farther down than sideways, so slop 8 needs dy over 16 and above the absolute
                // dx. wasPlayingBeforePause latches this drag mode, and overlayHidden is set only
                // once, with an updatePlayback call.
                if (!fragment.wasPlayingBeforePause && dy > touchSlop * 2 && dy > Math.abs(dx)) {
                    fragment.wasPlayingBeforePause = true;
                    fragment.handler.removeCallbacks(fragment.hideRunnable);
                    if (!fragment.overlayHidden) {
                        fragment.overlayHidden = true;
                        fragment.updatePlayback();
                    }
                }
                // Movement past the slop in any direction sets paused, so the UP won't count as a
                // tap.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    fragment.paused = true;
                    if (!fragment.wasPlayingBeforePause) {
                        fragment.handler.removeCallbacks(fragment.hideRunnable);
                    }
                }
                if (fragment.wasPlayingBeforePause) {
                    StoryViewBinding binding = fragment.binding;
                    View view2 = binding != null ? binding.container : null;
                    if (view2 != null) {
                        // The container follows the finger downward only; upward movement is
                        // clamped to 0.
                        view2.setTranslationY(RangesKt.coerceAtLeast(dy, 0.0f));
                    }
                }
            } else if (actionMasked == 3) {
                // CANCEL resets the position at once, without animation, and restores a hidden
                // overlay.
                fragment.handler.removeCallbacks(fragment.hideRunnable);
                StoryViewBinding binding2 = fragment.binding;
                View view3 = binding2 != null ? binding2.container : null;
                if (view3 != null) {
                    view3.setTranslationY(0.0f);
                }
                fragment.wasPlayingBeforePause = false;
                if (fragment.overlayHidden) {
                    fragment.overlayHidden = false;
                    fragment.updatePlayback();
                }
            } else {
                handled = false;
            }
        } else {
            // Removing hideRunnable here means a touch released within 220 ms never runs it.
            fragment.handler.removeCallbacks(fragment.hideRunnable);
            float dy2 = event.getRawY() - fragment.startY;
            tap: {
                if (fragment.wasPlayingBeforePause) {
                    // dy2 is measured from the DOWN point. A shorter drag animates back over 150
                    // ms and clears overlayHidden.
                    if (dy2 > swipeThreshold) {
                        fragment.close();
                    } else {
                        StoryViewBinding binding3 = fragment.binding;
                        View view4 = binding3 != null ? binding3.container : null;
                        if (view4 != null) {
                            ViewPropertyAnimator animator = view4.animate();
                            if (animator != null) {
                                ViewPropertyAnimator translationY = animator.translationY(0.0f);
                                if (translationY != null) {
                                    ViewPropertyAnimator duration = translationY.setDuration(150L);
                                    if (duration != null) {
                                        duration.start();
                                    }
                                }
                            }
                        }
                        fragment.overlayHidden = false;
                        fragment.updatePlayback();
                    }
                } else if (fragment.overlayHidden) {
                    fragment.overlayHidden = false;
                    fragment.updatePlayback();
                } else if (!fragment.paused) {
                    view.performClick();
                    // getX is relative to the view, so x 100 on a view 300 pixels wide falls in
                    // the left half.
                    if (event.getX() < view.getWidth() / 2.0f) {
                        // A dismissed fragment ignores left-half taps.
                        if (!fragment.dismissed) {
                            StoryViewModel viewModel = fragment.getViewModel();
                            int storyId = viewModel.currentStoryId;
                            if (storyId != 0) {
                                int index = 0;
                                // On the very first story a loaded image or video restarts instead of going back
                                search: for (StoryDraftState story : (List<StoryDraftState>) StoryViewModel.currentGroupStories(viewModel)) {
                                    if (story.id == storyId) {
                                        // A match past index 0 falls through to the normal
                                        // previous-story step.
                                        if (index != 0) {
                                            break;
                                        }
                                        // Any earlier non-empty group also means stepping back
                                        // into that group rather than restarting.
                                        for (int group = viewModel.groupIndex - 1; group >= 0; group--) {
                                            if (!viewModel.storiesForGroup(((Number) viewModel.groupIds.get(group)).intValue()).isEmpty()) {
                                                break search;
                                            }
                                        }
                                        MediaItem value = (MediaItem) viewModel.storyState.getValue();
                                        // Restarting needs this story's media loaded as a bitmap
                                        // or a file; a loading or error state steps back instead.
                                        if (value != null && value.getId() == storyId
                                                && (value instanceof BitmapMediaItem || value instanceof FileMediaItem)) {
                                            // Clearing startTime and progress restarts the timer.
                                            // The video is rewound only when videoReady is true,
                                            // and started again only if the fragment is resumed,
                                            // isPaused is false and the player is not playing.
                                            viewModel.startTime = 0L;
                                            viewModel.progress = 0;
                                            if (fragment.videoReady) {
                                                StoryViewBinding binding = fragment.binding;
                                                if (binding != null) {
                                                    VideoView videoView = binding.videoView;
                                                    if (videoView != null) {
                                                        try {
                                                            videoView.seekTo(0);
                                                            if (fragment.isResumed() && !fragment.isPaused() && !videoView.isPlaying()) {
                                                                videoView.start();
                                                            }
                                                        } catch (Exception unused) {
                                                        }
                                                    }
                                                }
                                            }
                                            // Leaving the tap block skips stopVideo and the
                                            // previous-story step.
                                            break tap;
                                        }
                                        break;
                                    }
                                    index++;
                                }
                            }
                            fragment.stopVideo();
                            StoryViewModel viewModel2 = fragment.getViewModel();
                            // current is the index of currentStoryId in the group, or -1 when it
                            // is absent.
                            List stories = StoryViewModel.currentGroupStories(viewModel2);
                            Iterator it2 = stories.iterator();
                            int current = 0;
                            while (true) {
                                if (!it2.hasNext()) {
                                    current = -1;
                                    break;
                                } else if (((StoryDraftState) it2.next()).id == viewModel2.currentStoryId) {
                                    break;
                                } else {
                                    current++;
                                }
                            }
                            previous: {
                                // Within the group, index 2 steps to index 1.
                                if (current > 0) {
                                    int target = current - 1;
                                    viewModel2.playStory((StoryDraftState) stories.get(target), target);
                                } else {
                                    // At the group start, earlier groups are scanned backward for
                                    // the nearest non-empty one, which becomes groupIndex and
                                    // plays its last story. From group 3, with group 2 empty and
                                    // group 1 holding four stories, index 3 of group 1 plays.
                                    for (int group = viewModel2.groupIndex - 1; group >= 0; group--) {
                                        List groupStories = viewModel2.storiesForGroup(((Number) viewModel2.groupIds.get(group)).intValue());
                                        if (!groupStories.isEmpty()) {
                                            viewModel2.groupIndex = group;
                                            viewModel2.playStory((StoryDraftState) CollectionsKt.last(groupStories), groupStories.size() - 1);
                                            break previous;
                                        }
                                    }
                                    // With no earlier story anywhere, the story at current plays
                                    // again, or the one at 0 if the id wasn't found; an empty
                                    // group plays nothing.
                                    if (current < 0) {
                                        current = 0;
                                    }
                                    StoryDraftState fallback = (StoryDraftState) CollectionsKt.getOrNull(stories, current);
                                    if (fallback != null) {
                                        viewModel2.playStory(fallback, current);
                                    }
                                }
                            }
                        }
                    } else {
                        // A right-half tap moves forward through the fragment.
                        fragment.playNext();
                    }
                }
            }
            // Cleared after every UP, whichever branch ran, so drag mode ends.
            fragment.wasPlayingBeforePause = false;
        }
        return handled;
    }
}
