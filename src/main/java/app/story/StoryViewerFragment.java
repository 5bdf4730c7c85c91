/*
 * Shows stories one at a time, as an image or a video, in a full-screen dialog with progress
 * segments, owner and reply bars, and an emoji reaction row. onCreateView binds every child view
 * into a StoryViewBinding. onViewCreated seeds the shared StoryViewModel once, wires the click and
 * touch listeners, and launches coroutines on the view's lifecycle scope. Per-view playback flags
 * live in this fragment, while the selected story and the saved video position live in the view
 * model. Pausing, locking and resuming therefore save the position into viewModel.progress and
 * seek back to it. The dismissed flag is only ever set to true, and once set it locks interaction
 * and stops further dismiss work.
 */
package app.story;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelLazy;

import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.LifecycleOwnerKt;
import com.plugin.R;
import com.plugin.data.StoryAudience;
import com.plugin.data.TokenManager;
import com.plugin.ui.stories.StorySegmentsView;

import app.binding.StoryViewBinding;
import kotlinx.coroutines.Job;
import androidx.fragment.app.DialogFragment;
import app.lifecycle.FragmentOwnerLambda;
import kotlin.ranges.RangesKt;
import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.OwnerSupplier;
import app.media2.Reactions;
import app.media2.StoreProviderLambda;
import app.media2.UserProfile;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.ViewModelKt;
import kotlin.text.StringsKt;
import androidx.appcompat.app.AlertDialog;
import runnables.DelayedRunnable;
import kotlin.NoWhenBranchMatchedException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Full-screen story viewer dialog. */
public final class StoryViewerFragment extends DialogFragment {
	
	/**
	 * Lazily creates the StoryViewModel from the owner produced for this fragment; getViewModel
	 * casts its value.
	 */
	public final ViewModelLazy viewModel;
	
	/**
	 * Null before onCreateView and after onDestroyView; every method that touches views reads it
	 * into a local and returns early when it is null.
	 */
	public StoryViewBinding binding;
	/**
	 * Main-looper handler; the shown code only removes hideRunnable from it, in onDestroyView and
	 * dismissViewer, so a pending run cannot reach a torn-down view.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	// === Media playback state ===
	public int playbackState = DEFAULT_STATE;
	/**
	 * Gates every VideoView query and control in onPause, onResume, updatePlayback and
	 * getPlaybackProgress; cleared together with playbackState by stopVideo and onDestroyView.
	 */
	public boolean videoReady = false;
	public AlertDialog dialog;
	public final DelayedRunnable hideRunnable;
	public float startX;
	public float startY;
	/**
	 * Uptime stamped on each resume, and also read and written by the ticker through
	 * getLastTickUptimeMs and setLastTickUptimeMs.
	 */
	public long resumeTimeMillis;
	public boolean wasPlayingBeforePause = false;
	/**
	 * Holds "avatarUrl|name" for the avatar last loaded, so bindStory reloads the image only when
	 * either part changes; onViewCreated resets it to null so a new view loads once.
	 */
	public String avatarKey = null;
	/**
	 * Any one of these three flags set to true makes isInteractionLocked return true.
	 */
	public boolean overlayHidden = false;
	public boolean busy = false;
	public boolean dismissed = false;
	public boolean paused = false;
	/**
	 * Means no video is in play; stopVideo returns at once while playbackState equals it.
	 */
	public static final int DEFAULT_STATE = 0;
	
	public StoryViewerFragment() {
		
		var ownerProducer = new FragmentOwnerLambda(13, this);
		
		// The owner producer is resolved on the first getValue, with no synchronization because of
		// LazyThreadSafetyMode.NONE, so the view model must be reached from a single thread.
		var lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerSupplier(13, ownerProducer));
		
		this.viewModel = new ViewModelLazy(
			Reflection.getOrCreateKotlinClass(StoryViewModel.class),
			new StoreProviderLambda(lazy, 13),
			new DefaultFactoryLambda(this, lazy, 13),
			new DefaultExtrasLambda(lazy, 13));
		
		this.hideRunnable = new DelayedRunnable(27, this);
	}
	
	public final StoryViewModel getViewModel() {
		return (StoryViewModel) this.viewModel.getValue();
	}
	
	// === Lifecycle ===
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only affects dialogs created after it, so it must run here, before
		// onCreateDialog.
		initStyle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the root must be a FrameLayout, because it is cast to one
		// below and becomes the binding's rootView.
		View inflate = inflater.inflate(2131493010, container, false);
		// i always holds the id being looked up, so the exception after the nesting names the
		// first view that was missing.
		int i = R.id.p5vAvatar;
		CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(inflate, R.id.p5vAvatar);
		if (circleImageView != null) {
			i = R.id.p5vBottomBar;
			LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.p5vBottomBar);
			if (linearLayout != null) {
				i = R.id.p5vCaption;
				TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vCaption);
				if (textView != null) {
					i = R.id.p5vClose;
					TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vClose);
					if (textView2 != null) {
						i = R.id.p5vContent;
						FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.p5vContent);
						if (frameLayout != null) {
							i = R.id.p5vDelete;
							TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vDelete);
							if (textView3 != null) {
								i = R.id.p5vLoading;
								LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.p5vLoading);
								if (linearLayout2 != null) {
									i = R.id.p5vOwnerBar;
									LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.p5vOwnerBar);
									if (linearLayout3 != null) {
										i = R.id.p5vName;
										TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vName);
										if (textView4 != null) {
											i = R.id.p5vReplyBar;
											LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.p5vReplyBar);
											if (linearLayout4 != null) {
												i = R.id.p5vImage;
												ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.p5vImage);
												if (imageView != null) {
													i = R.id.p5vProgress;
													ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.p5vProgress);
													if (progressBar != null) {
														i = R.id.p5vReactions;
														LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.p5vReactions);
														if (linearLayout5 != null) {
															i = R.id.p5vReply;
															TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vReply);
															if (textView5 != null) {
																i = R.id.p5vRetry;
																TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vRetry);
																if (textView6 != null) {
																	FrameLayout frameLayout2 = (FrameLayout) inflate;
																	i = R.id.p5vViewers;
																	TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vViewers);
																	if (textView7 != null) {
																		i = R.id.p5vSegments;
																		StorySegmentsView storySegmentsView = (StorySegmentsView) ViewBindings.findChildViewById(inflate, R.id.p5vSegments);
																		if (storySegmentsView != null) {
																			i = R.id.p5vStatus;
																			TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vStatus);
																			if (textView8 != null) {
																				i = R.id.p5vTouchArea;
																				View touchArea = ViewBindings.findChildViewById(inflate, R.id.p5vTouchArea);
																				if (touchArea != null) {
																					i = R.id.p5vTime;
																					TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, R.id.p5vTime);
																					if (textView9 != null) {
																						i = R.id.p5vTopBar;
																						LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.p5vTopBar);
																						if (linearLayout6 != null) {
																							i = R.id.p5vVideo;
																							VideoView videoView = (VideoView) ViewBindings.findChildViewById(inflate, R.id.p5vVideo);
																							if (videoView != null) {
																								// Reached only when every lookup succeeded; the
																								// binding keeps the root followed by the children in
																								// the order found.
																								this.binding = new StoryViewBinding(frameLayout2, circleImageView, linearLayout, textView, textView2, frameLayout, textView3, linearLayout2, linearLayout3, textView4, linearLayout4, imageView, progressBar, linearLayout5, textView5, textView6, textView7, storySegmentsView, textView8, touchArea, textView9, linearLayout6, videoView);
																								return frameLayout2;
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// For example, if p5vReply is absent, i is still R.id.p5vReply and the message names that
		// resource.
		Resources resources = inflate.getResources();
		String resourceName = resources.getResourceName(i);
		String concat = "Missing required view with ID: ".concat(resourceName);
		throw new NullPointerException(concat);
	}
	
	@Override
	public void onDestroyView() {
		// Cancels the pending hide before the views go away.
		handler.removeCallbacks(hideRunnable);
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception unused) {
		}
		dialog = null;
		busy = false;
		StoryViewBinding binding = this.binding;
		if (binding != null) {
			try {
				binding.p5vVideo.stopPlayback();
			} catch (Exception unused2) {
			}
			// Drops the image so the ImageView no longer references the bitmap.
			binding.p5vImage.setImageDrawable(null);
		}
		playbackState = DEFAULT_STATE;
		videoReady = false;
		// Cleared before the bookkeeping below so later callbacks see no view.
		this.binding = null;
		Activity activity = getActivity();
		// Runs only when the view is destroyed while the activity neither rotates nor finishes and
		// the viewer was not cancelled or dismissed, meaning the user left it. The view model is
		// then marked hidden, its feed job cancelled and its cached video cleared. "p5Left" is set
		// in the arguments so onViewCreated closes a recreated view at once.
		if (!dismissed && activity != null && !activity.isChangingConfigurations() && !activity.isFinishing()) {
			StoryViewModel viewModel = getViewModel();
			viewModel.overlayHidden = true;
			Job cancelableJob = viewModel.feedJob;
			if (cancelableJob != null) {
				cancelableJob.cancel(null);
			}
			viewModel.clearCachedVideo();
			try {
				Bundle bundle = this.getArguments();
				if (bundle != null) {
					bundle.putBoolean("p5Left", true);
				}
			} catch (Exception unused3) {
			}
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		StoryViewBinding binding = this.binding;
		if (binding != null) {
			VideoView videoView = binding.p5vVideo;
			if (videoView != null) {
				try {
					if (videoReady) {
						StoryViewModel viewModel = getViewModel();
						// The position is saved before pausing so that onResume can seek back to
						// it.
						viewModel.progress = videoView.getCurrentPosition();
						if (videoView.isPlaying()) {
							videoView.pause();
						}
					}
				} catch (Exception unused) {
				}
			}
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.resumeTimeMillis = SystemClock.uptimeMillis();
		StoryViewBinding binding = this.binding;
		if (binding != null) {
			VideoView videoView = binding.p5vVideo;
			// Restarts only a ready, unlocked and stopped video, first seeking to the position
			// saved in onPause or updatePlayback.
			if (videoView != null && videoReady && !isInteractionLocked() && !videoView.isPlaying()) {
				try {
					StoryViewModel viewModel = getViewModel();
					videoView.seekTo(viewModel.progress);
					videoView.start();
				} catch (Exception unused) {
				}
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = this.getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// -1 is MATCH_PARENT for both sides, and the window background is opaque black.
				window.setLayout(-1, -1);
				window.setBackgroundDrawable(new ColorDrawable(-16777216));
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		StoryViewBinding binding = this.binding;
		// onCreateView always sets the binding or throws, so this return is only a guard.
		if (binding == null) {
			return;
		}
		// The viewer was left earlier (see onDestroyView), so it closes instead of showing again.
		if (getViewModel().overlayHidden) {
			dismissViewer();
			return;
		}
		Bundle bundle = this.getArguments();
		if (bundle != null && bundle.getBoolean("p5Left", false)) {
			dismissViewer();
			return;
		}
		try {
			// SurfaceView.setSecure keeps the video surface itself out of screenshots, alongside
			// the window flag set in onCreateDialog.
			binding.p5vVideo.setSecure(true);
		} catch (Exception unused) {
		}
		Bundle bundle2 = this.getArguments();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		StoryViewModel viewModel = getViewModel();
		Context contextR = requireContext();
		// The mode defaults to "feed"; any value other than "mine" is stored as "feed".
		String string = bundle2 != null ? bundle2.getString("p5Mode") : null;
		if (string == null) {
			string = "feed";
		}
		int i = bundle2 != null ? bundle2.getInt("p5Owner", 0) : 0;
		int i2 = bundle2 != null ? bundle2.getInt("p5Story", 0) : 0;
		int i3 = displayMetrics.widthPixels;
		int i4 = displayMetrics.heightPixels;
		// The isLoading guard makes this setup run once per view model, so a recreated view keeps
		// the existing selection. Sizes are floored at 320: a 300x640 display stores 320x640.
		if (!viewModel.isLoading) {
			viewModel.isLoading = true;
			viewModel.context = contextR.getApplicationContext();
			viewModel.tab = Objects.equals(string, "mine") ? "mine" : "feed";
			if (i3 < 320) {
				i3 = 320;
			}
			viewModel.maxWidth = i3;
			if (i4 < 320) {
				i4 = 320;
			}
			viewModel.maxHeight = i4;
			// When selectStory returns false, a StoryFeedLoader coroutine runs in the view model's
			// scope with the same owner and story ids, and that scope outlives this view.
			if (!viewModel.selectStory(i, i2)) {
				BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StoryFeedLoader(viewModel, i, i2, null));
			}
		}
		// A fresh VideoView has nothing loaded, so the per-view playback flags start over.
		this.playbackState = DEFAULT_STATE;
		this.videoReady = false;
		this.avatarKey = null;
		View view2 = binding.rootView;
		Context context = view2.getContext();
		float f = context.getResources().getDisplayMetrics().density;
		ViewGroup viewGroup = binding.p5vReactions;
		viewGroup.removeAllViews();
		// Builds one button per emoji. The tag carries the emoji so bindStory can mark the chosen
		// one. Padding is 8dp by 4dp, margins are 2dp, and weight 1 shares the row equally: at
		// density 2.5 that is 20/10 px padding and 5 px margins.
		for (String str : Reactions.EMOJIS) {
			TextView textView = new TextView(context);
			textView.setText(str);
			textView.setTextSize(26.0f);
			textView.setGravity(17);
			textView.setBackgroundResource(2131231017);
			int i5 = (int) (8 * f);
			int i6 = (int) (f * 4);
			textView.setPadding(i5, i6, i5, i6);
			textView.setContentDescription(getString(2131887314, str));
			textView.setTag(str);
			textView.setClickable(true);
			textView.setFocusable(true);
			int i7 = 17;
			String str2 = str;
			textView.setOnClickListener(new app.crash.ActionClickListener(this, i7, str2));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
			int i8 = (int) (f * 2);
			layoutParams.setMarginStart(i8);
			layoutParams.setMarginEnd(i8);
			viewGroup.addView(textView, layoutParams);
		}
		binding.p5vClose.setOnClickListener(new ActionClickListener(this, 0));
		binding.p5vRetry.setOnClickListener(new ActionClickListener(this, 1));
		binding.p5vReply.setOnClickListener(new ActionClickListener(this, 2));
		binding.p5vViewers.setOnClickListener(new ActionClickListener(this, 3));
		binding.p5vDelete.setOnClickListener(new ActionClickListener(this, 4));
		// Both thresholds go to the touch listener in pixels; the second is 120dp, so at density 3
		// it is 360 px.
		float f2 = ViewConfiguration.get(view2.getContext()).getScaledTouchSlop();
		float f3 = getResources().getDisplayMetrics().density * 120.0f;
		StoryTouchListener touchListener = new StoryTouchListener(this, f2, f3);
		binding.p5vTouchArea.setOnTouchListener(touchListener);
		// Coroutines on the view lifecycle scope are cancelled when the view is destroyed, so they
		// end with the binding.
		var owner = getViewLifecycleOwner();
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ComposerFlowCollectorKt.collectStoryFlow(this, cont));
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ComposerRetryLoopKt.observeStoryLoading(this, cont));
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ComposerCompletionWaiterKt.awaitCompletion(this, cont));
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ComposerFlowJoinHelper(owner, this, null));
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialogOnCreateDialog = super.onCreateDialog(savedInstanceState);
		// Block screenshots and keep the screen on while viewing.
		Window window = dialogOnCreateDialog.getWindow();
		if (window != null) {
			window.setFlags(8192, 8192);
		}
		Window window2 = dialogOnCreateDialog.getWindow();
		if (window2 != null) {
			window2.addFlags(128);
		}
		return dialogOnCreateDialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Marks a back or outside cancel as dismissed, so onDestroyView skips the "left"
		// bookkeeping.
		dismissed = true;
	}
	
	/**
	 * Fades both bars to alpha 0 while the overlay is hidden, and back to 1 otherwise, over 150
	 * ms. When the video is ready, a locked viewer saves the position and pauses, and an unlocked
	 * resumed viewer starts again from where it paused.
	 */
	public final void updatePlayback() {
		StoryViewBinding binding = this.binding;
		if (binding == null) {
			return;
		}
		boolean bIsInteractionLocked = isInteractionLocked();
		float f = overlayHidden ? 0.0f : 1.0f;
		binding.p5vTopBar.animate().alpha(f).setDuration(150L).start();
		binding.p5vBottomBar.animate().alpha(f).setDuration(150L).start();
		VideoView videoView = binding.p5vVideo;
		if (!videoReady) {
			return;
		}
		try {
			if (bIsInteractionLocked) {
				if (videoView.isPlaying()) {
					StoryViewModel viewModel = getViewModel();
					viewModel.progress = videoView.getCurrentPosition();
					videoView.pause();
				}
			} else if (isResumed() && !videoView.isPlaying()) {
				videoView.start();
			}
		} catch (Exception unused) {
		}
	}
	
	/**
	 * Idempotent: dismissed is set first, so repeated calls return at once.
	 * dismissAllowingStateLoss still works after the state has been saved, and its failures are
	 * swallowed.
	 */
	public final void dismissViewer() {
		if (dismissed) {
			return;
		}
		dismissed = true;
		handler.removeCallbacks(hideRunnable);
		stopVideo();
		try {
			dismissAllowingStateLoss();
		} catch (Exception unused) {
		}
	}
	
	/**
	 * Returns the fraction of the current segment already shown. An image gives startTime / 5000,
	 * so 2500 gives 0.5. A video gives position over duration, so 3000 of 12000 gives 0.25. The
	 * result is 0 when the flow's item is not the current story, or when the view is gone or the
	 * duration is unknown.
	 */
	public final float getPlaybackProgress() {
		MediaItem storyDraftState = (MediaItem) getViewModel().storyFlow.getValue();
		if (storyDraftState == null) {
			return 0.0f;
		}
		if (storyDraftState.getId() != getViewModel().currentStoryId) {
			return 0.0f;
		}
		if (storyDraftState instanceof BitmapMediaItem) {
			return getViewModel().startTime / 5000.0f;
		}
		if (!(storyDraftState instanceof FileMediaItem)) {
			return 0.0f;
		}
		StoryViewBinding binding = this.binding;
		VideoView videoView = binding != null ? binding.p5vVideo : null;
		int duration = (!videoReady || videoView == null) ? 0 : videoView.getDuration();
		if (duration <= 0 || videoView == null) {
			return 0.0f;
		}
		return (float) videoView.getCurrentPosition() / duration;
	}
	
	// === Media playback management ===
	public final void playNext() {
		if (dismissed) {
			return;
		}
		// Stops the old video before the next story is chosen.
		stopVideo();
		StoryViewModel viewModel = (StoryViewModel) getViewModel();
		List currentStories = StoryViewModel.currentStories(viewModel);
		Iterator it = currentStories.iterator();
		// Finds the current story's index by id. If it is not found, storyIndex - 1 is used, so
		// the next pick is storyIndex itself. With 4 stories and the current one at 2, index 3
		// plays. At index 3 the view model tries the next group, and the viewer dismisses if there
		// is none.
		int i = 0;
		while (true) {
			if (!it.hasNext()) {
				i = -1;
				break;
			}
			if (((StoryDraftState) it.next()).id == viewModel.currentStoryId) {
				break;
			}
			i++;
		}
		if (i < 0) {
			i = viewModel.storyIndex - 1;
		}
		int size = currentStories.size();
		int i2 = i + 1;
		if (i2 >= 0 && i2 < size) {
			viewModel.playStory((StoryDraftState) currentStories.get(i2), i2);
		} else if (!viewModel.advanceToNextGroup()) {
			dismissViewer();
		}
	}
	
	public final boolean isInteractionLocked() {
		return overlayHidden || busy || dismissed;
	}

	/** The progress ticker's name for isInteractionLocked(). */
	public final boolean getInteractionLocked() {
		return isInteractionLocked();
	}

	/** The progress ticker's name for resumeTimeMillis (the uptime of the last tick, seeded on resume). */
	public final long getLastTickUptimeMs() {
		return resumeTimeMillis;
	}

	/**
	 * Overwrites the same field onResume stamps, so a resume re-seeds the ticker's baseline.
	 */
	public final void setLastTickUptimeMs(long value) {
		resumeTimeMillis = value;
	}

	/** The collectors' and listeners' name for dismissViewer(). */
	public final void close() {
		dismissViewer();
	}

	/** The touch listener's name for isInteractionLocked() (as onResume, a locked viewer does not restart the video). */
	public final boolean isPaused() {
		return isInteractionLocked();
	}

	/** The collectors' name for showLoading (same arguments and flag bits). */
	public static void showStatus(StoryViewerFragment that, String message, boolean progressIndeterminate, boolean showRetry, int progress, int i) {
		showLoading(that, message, progressIndeterminate, showRetry, progress, i);
	}
	
	// === Story binding ===
	public final void bindStory() {
		StoryViewBinding binding = this.binding;
		if (binding == null) {
			return;
		}
		Context contextK = getContext();
		if (contextK == null) {
			return;
		}
		StoryDraftState storyItem = getViewModel().currentStory();
		View ownerBar = binding.p5vOwnerBar;
		View replyBar = binding.p5vReplyBar;
		TextView captionView = binding.p5vCaption;
		// With no current story, the caption and both bars are hidden.
		if (storyItem == null) {
			captionView.setVisibility(8);
			replyBar.setVisibility(8);
			ownerBar.setVisibility(8);
			return;
		}
		StoryViewModel viewModel = (StoryViewModel) getViewModel();
		List listCurrentStories = StoryViewModel.currentStories(viewModel);
		Iterator it = listCurrentStories.iterator();
		// Index of the current story in its list, falling back to 0 so the segments still draw.
		int i = 0;
		while (true) {
			if (!it.hasNext()) {
				i = -1;
				break;
			}
			if (((StoryDraftState) it.next()).id == storyItem.id) {
				break;
			}
			i++;
		}
		if (i < 0) {
			i = 0;
		}
		int size = listCurrentStories.size();
		float playbackProgress = getPlaybackProgress();
		// For example, 5 stories with the third halfway through gives (0.5, 5, 2).
		binding.p5vSegments.setProgress(playbackProgress, size, i);
		String strTimeAgo = ChatViewHelper.timeAgo(contextK, storyItem.timestamp);
		String strEmpty = "";
		TextView textView = binding.p5vTime;
		boolean isMine = storyItem.isMine;
		String strTitle;
		String avatarUrl;
		String strName;
		// For the user's own story, the title is a fixed string and the avatar and name come from
		// TokenManager; the name falls back to the username, then to "".
		if (isMine) {
			strTitle = getString(2131887322);
			TokenManager tokenManager = TokenManager.INSTANCE;
			avatarUrl = tokenManager.getAvatarUrl();
			strName = tokenManager.getName();
			if (strName == null) {
				strName = tokenManager.getUsername();
				if (strName == null) {
					strName = "";
				}
			}
			StoryAudience storyAudience = storyItem.audience;
			String strAudience;
			if (storyAudience != null) {
				int i2;
				// Each of the three audience values maps to a label; any other value throws.
				switch (storyAudience) {
					case PLUGS:
						i2 = 2131887299;
						break;
					case CLOSE:
						i2 = 2131887297;
						break;
					case CUSTOM:
						i2 = 2131887298;
						break;
					default:
						throw new NoWhenBranchMatchedException();
				}
				strAudience = contextK.getString(i2);
			} else {
				strAudience = null;
			}
			// Time "5m" with audience label A gives "5m · A"; an empty time gives A alone, and no
			// audience gives the time alone.
			textView.setText(strAudience != null && strTimeAgo.length() > 0 ? strTimeAgo + " · " + strAudience : strAudience != null ? strAudience : strTimeAgo);
		} else {
			// For another user's story, the title and name are both the display name, or "" when
			// there is no user, and only the time is shown.
			UserProfile displayUser = storyItem.displayUser;
			if (displayUser != null) {
				strTitle = ChatViewHelper.displayName(displayUser);
			} else {
				strTitle = "";
			}
			avatarUrl = displayUser != null ? displayUser.avatarUrl : null;
			textView.setText(strTimeAgo);
			strName = strTitle;
		}
		binding.p5vName.setText(strTitle);
		// StringBuilder writes a null URL as "null", so a missing avatar URL with name N gives
		// "null|N", which is still stable across binds.
		StringBuilder sb = new StringBuilder();
		sb.append(avatarUrl);
		sb.append('|');
		sb.append(strName);
		String string = sb.toString();
		if (!Objects.equals(string, this.avatarKey)) {
			this.avatarKey = string;
			CircleImageView circleImageView = binding.p5vAvatar;
			ChatViewHelper.loadAvatar(circleImageView, avatarUrl, strName);
		}
		// The story's mediaUrl is shown as the caption text, and a null or blank value hides the
		// caption.
		String strCaption = storyItem.mediaUrl;
		if (strCaption == null || StringsKt.isBlank(strCaption)) {
			strCaption = null;
		}
		captionView.setText(strCaption != null ? strCaption : strEmpty);
		captionView.setVisibility(strCaption == null ? 8 : 0);
		// The owner sees the owner bar, with the viewers label formatted from storyItem.duration.
		// Others see the reply bar, with a hint formatted from the title.
		if (isMine) {
			replyBar.setVisibility(8);
			ownerBar.setVisibility(0);
			String strP = getString(2131887318, storyItem.duration);
			binding.p5vViewers.setText(strP);
		} else {
			ownerBar.setVisibility(8);
			replyBar.setVisibility(0);
			String strP2 = getString(2131887315, strTitle);
			binding.p5vReply.setText(strP2);
			ViewGroup viewGroup = binding.p5vReactions;
			int childCount = viewGroup.getChildCount();
			for (int i3 = 0; i3 < childCount; i3++) {
				View childAt = viewGroup.getChildAt(i3);
				// A reaction is selected when its emoji tag equals storyItem.link; a null link
				// selects none.
				childAt.setSelected(Objects.equals(childAt.getTag(), storyItem.link));
			}
		}
	}
	
	public final void stopVideo() {
		// A no-op while already in DEFAULT_STATE, so repeated calls cost nothing.
		if (playbackState == DEFAULT_STATE) {
			return;
		}
		playbackState = DEFAULT_STATE;
		videoReady = false;
		StoryViewBinding binding = this.binding;
		if (binding != null) {
			VideoView videoView = binding.p5vVideo;
			if (videoView != null) {
				try {
					videoView.stopPlayback();
				} catch (Exception unused) {
				}
				// The view is hidden as well, so an image story is not covered by a stopped
				// surface.
				videoView.setVisibility(8);
			}
		}
	}
	
	// Flag bit 8 resets the progress to 0; flag bit 16 shows the progress bar.
	public static void showLoading(StoryViewerFragment that, String message, boolean progressIndeterminate, boolean showRetry, int progress, int i) {
		// Bit 8 forces the progress to 0, and bit 16 shows the bar: i = 24 gives a visible bar at
		// 0, and i = 0 hides the bar and keeps the progress.
		if ((i & 8) != 0) {
			progress = 0;
		}
		boolean visible = (i & 16) != 0;
		
		var binding = that.binding;
		if (binding == null) {
			return;
		}
		
		// This method shows the loading container but never hides it.
		binding.p5vLoading.setVisibility(View.VISIBLE);
		
		binding.p5vProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
		binding.p5vProgress.setIndeterminate(progressIndeterminate);
		if (!progressIndeterminate) {
			// Clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
			binding.p5vProgress.setProgress(RangesKt.coerceIn(progress, 0, 100));
		}
		
		binding.p5vStatus.setText(message != null ? message : "");
		// A null or empty message hides the status line.
		binding.p5vStatus.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		
		binding.p5vRetry.setVisibility(showRetry ? View.VISIBLE : View.GONE);
	}

	/** Full screen without a title: the viewer draws its own bars on black (onStart sizes the window). */
	public final void initStyle() {
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	/** The default-arguments entry of showLoading: the flag bits (8, 16) are read by showLoading itself. */
	public static void showLoading$default(StoryViewerFragment that, String message, boolean progressIndeterminate, boolean showRetry, int progress, int flags) {
		showLoading(that, message, progressIndeterminate, showRetry, progress, flags);
	}

	/** The same marker under the name DispatchRunnable reads. */
	public static final int stability = DEFAULT_STATE;

	// Second names its callers use (first-commit names)
	public final float currentPlaybackProgress() {
		return getPlaybackProgress();
	}

	// Second names its callers use (first-commit names), session 4
	public final androidx.fragment.app.FragmentActivity getHostActivity() {
		// Returns null while the fragment is not attached.
		return getActivity();
	}

	public final String resString(int resId) {
		return getString(resId);
	}

	public final boolean isActive() {
		// True only between onResume and onPause.
		return isResumed();
	}

	public final String formatString(int resId, Object... formatArgs) {
		return getString(resId, formatArgs);
	}
}
