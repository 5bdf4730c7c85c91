/*
 * Maps each download state onto the snap viewer's views: the progress bar, the error panel, an
 * image or a video. Each call changes only the views its state concerns and leaves the others as
 * the previous call left them. The helper has no instances and reads fragment.binding on every
 * call, so it follows view rebuilds.
 */
package app.media2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.coroutine.AdminInspectBinding;

/**
 * The snap viewer's download state on screen (LoginStateCollector kind 1, collecting
 * MediaDownloadViewModel.stateFlow for SnapshotPreviewFragment): progress while the media loads,
 * the error panel as ErrorListener kind 0 shows it, an image, or a video played with the viewer's
 * listeners (VideoPreparedListener, CompletionListener kind 0, ErrorListener kind 0). Once the
 * media is on screen the view model counts the snap as seen (MediaDownloadViewModel.markShown).
 */
public final class SnapViewerState {

    private SnapViewerState() {
    }

    public static void render(SnapshotPreviewFragment fragment, FragmentOperation state) {
        AdminInspectBinding binding = fragment.binding;
        // A state arriving after the view is gone is dropped.
        if (binding == null || state == null) {
            return;
        }
        ProgressBar progressBar = (ProgressBar) binding.progressBar;
        if (state instanceof IntResult) {
            progressBar.setVisibility(View.VISIBLE);
            // IntResult returns right after updating the bar, so only the later, non-progress
            // states hide it.
            progressBar.setProgress(((IntResult) state).code);
            return;
        }
        // Every non-progress state hides the bar; a subclass not handled below ends with only this
        // change.
        progressBar.setVisibility(View.GONE);
        if (state instanceof ErrorResult) {
            ((VideoView) binding.videoView).setVisibility(View.GONE);
            ((LinearLayout) binding.errorContainer).setVisibility(View.VISIBLE);
            ((TextView) binding.errorText).setText(((ErrorResult) state).message);
            return;
        }
        if (state instanceof BitmapResult) {
            ImageView imageView = (ImageView) binding.imageView;
            imageView.setImageBitmap(((BitmapResult) state).bitmap);
            imageView.setVisibility(View.VISIBLE);
            // Called on each image render, including repeats after a view rebuild.
            fragment.getViewModel().markShown();
            return;
        }
        if (state instanceof FileResult) {
            // The video is set up once; a repeated state (a new collector after a view rebuild)
            // only shows it again.
            VideoView videoView = (VideoView) binding.videoView;
            videoView.setVisibility(View.VISIBLE);
            if (!fragment.isVideoReady) {
                fragment.isVideoReady = true;
                // The listeners are attached before setVideoPath starts preparing the video, so
                // none of its callbacks are missed.
                videoView.setOnPreparedListener(new VideoPreparedListener(fragment, videoView));
                videoView.setOnCompletionListener(new CompletionListener(0, fragment));
                videoView.setOnErrorListener(new ErrorListener(0, fragment));
                videoView.setVideoPath(((FileResult) state).file.getAbsolutePath());
            }
            fragment.getViewModel().markShown();
        }
    }
}
