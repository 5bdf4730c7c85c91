/*
 * Collects three flows for StoryViewerFragment, with kind picking the branch. Kind 0 renders the
 * current story's media state into the view binding, kind 1 reconciles the current story with a
 * changed story list, and any other kind closes the viewer when it receives true. Every branch
 * returns Unit without suspending. Branches 0 and 1 call bindStory on each emission, except when
 * branch 0 finds no binding or branch 1 closes the viewer.
 */
package app.story;

import android.widget.ImageView;
import android.widget.VideoView;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

import app.binding.StoryViewBinding;
import app.media2.ErrorListener;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

public final class StoryStateCollector implements FlowCollector {
    public final int kind;
    public final StoryViewerFragment fragment;

    public StoryStateCollector(StoryViewerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                MediaItem item = (MediaItem) obj;
                StoryViewerFragment fragment = this.fragment;
                StoryViewBinding binding = fragment.binding;
                // A null binding means the fragment has no view, so the emission is dropped.
                if (binding != null) {
                    fragment.bindStory();
                    if (item == null) {
                        fragment.stopVideo();
                        StoryViewerFragment.showStatus(fragment, null, true, false, 0, 24);
                    } else if (item.getId() == fragment.getViewModel().currentStoryId) {
                        if (item instanceof ImageLoadingState) {
                            fragment.stopVideo();
                            ImageView imageView = binding.imageView;
                            imageView.setVisibility(8);
                            imageView.setImageDrawable(null);
                            ImageLoadingState loading = (ImageLoadingState) item;
                            // While processing, a fixed string is shown. Otherwise percent is
                            // formatted into the text and also passed as progress, so 40 goes to
                            // both.
                            StoryViewerFragment.showStatus(fragment,
                                    loading.processing ? fragment.getString(2131887321) : fragment.getString(2131887311, Integer.valueOf(loading.percent)),
                                    loading.processing, false, loading.percent, 16);
                        } else if (item instanceof BitmapMediaItem) {
                            fragment.stopVideo();
                            binding.statusView.setVisibility(8);
                            binding.imageView.setImageBitmap(((BitmapMediaItem) item).bitmap);
                            binding.imageView.setVisibility(0);
                        } else if (item instanceof FileMediaItem) {
                            ImageView imageView = binding.imageView;
                            imageView.setVisibility(8);
                            imageView.setImageDrawable(null);
                            binding.statusView.setVisibility(8);
                            FileMediaItem video = (FileMediaItem) item;
                            StoryViewBinding currentBinding = fragment.binding;
                            if (currentBinding != null) {
                                int currentVideoId = fragment.playbackState;
                                int videoId = video.id;
                                // playbackState holds the id last given to the VideoView. Only a
                                // new id, such as 12 after 11, resets the listeners and the path,
                                // and videoReady stays false until the prepared listener runs.
                                if (currentVideoId != videoId) {
                                    fragment.playbackState = videoId;
                                    fragment.videoReady = false;
                                    VideoView videoView = currentBinding.videoView;
                                    videoView.setVisibility(0);
                                    videoView.setOnPreparedListener(new VideoPreparedListener(fragment, video, videoView));
                                    videoView.setOnCompletionListener(new VideoCompletionListener(fragment, video));
                                    videoView.setOnErrorListener(new ErrorListener(2, fragment));
                                    try {
                                        videoView.setVideoPath(video.file.getAbsolutePath());
                                    } catch (Exception e) {
                                        videoView.setVisibility(8);
                                        StoryViewerFragment.showStatus(fragment, fragment.getString(2131887313), false, false, 0, 8);
                                    }
                                }
                            }
                        } else if (item instanceof CacheRecord) {
                            fragment.stopVideo();
                            ImageView imageView = binding.imageView;
                            imageView.setVisibility(8);
                            imageView.setImageDrawable(null);
                            CacheRecord record = (CacheRecord) item;
                            // The record supplies both the message resource and whether the status
                            // offers a retry.
                            StoryViewerFragment.showStatus(fragment, fragment.getString(record.messageRes), false, record.retryable, 0, 8);
                        }
                    }
                }
                return unit;
            }
            case 1:
                StoryViewerFragment fragment = this.fragment;
                int defaultState = StoryViewerFragment.DEFAULT_STATE;
                StoryViewModel viewModel = fragment.getViewModel();
                int storyId = viewModel.currentStoryId;
                // A currentStoryId of 0 means none is selected, so only bindStory runs.
                if (storyId != 0) {
                    // Searches the current group by id and gives -1 if the id is absent. For ids
                    // [5, 7, 9] with current 7 the index is 1, which is stored as storyIndex.
                    List stories = StoryViewModel.currentGroupStories(viewModel);
                    Iterator it = stories.iterator();
                    int index = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            index = -1;
                            break;
                        } else if (((StoryDraftState) it.next()).id == storyId) {
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (index >= 0) {
                        viewModel.storyIndex = index;
                    } else if (viewModel.retryCount == storyId) {
                        viewModel.retryCount = 0;
                        int size = stories.size();
                        int storyIndex = viewModel.storyIndex;
                        if (storyIndex < 0 || storyIndex >= size) {
                            // If nothing is at that index, the next group is tried; if there is
                            // none, the viewer closes and returns before bindStory.
                            if (!viewModel.advanceToNextGroup()) {
                                this.fragment.close();
                                return unit;
                            }
                        } else {
                            viewModel.playStory((StoryDraftState) stories.get(storyIndex), viewModel.storyIndex);
                        }
                    } else {
                        MediaItem value = (MediaItem) viewModel.storyState.getValue();
                        // Otherwise a non-retryable CacheRecord marks the story as gone. This
                        // check skips cancelling the load and re-emitting when that record is
                        // already shown for this id.
                        if (!(value instanceof CacheRecord) || ((CacheRecord) value).id != storyId) {
                            Job cancelableJob = viewModel.loadJob;
                            if (cancelableJob != null) {
                                cancelableJob.cancel(null);
                            }
                            viewModel.clearCachedVideo();
                            viewModel.storyState.setValue(new CacheRecord(storyId, 2131887310, false));
                        }
                    }
                }
                this.fragment.bindStory();
                return unit;
            default:
                // This flow emits Boolean values; false leaves the viewer open.
                if ((Boolean) obj) {
                    int defaultState2 = StoryViewerFragment.DEFAULT_STATE;
                    this.fragment.close();
                }
                return unit;
        }
    }
}
