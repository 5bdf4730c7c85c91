/*
 * Holds the story viewer's views as final public fields, set once by the constructor from views
 * the caller has already looked up. Every view arrives under its layout name. Six more fields then
 * point at some of those same objects, so the collectors and the touch listener can read them
 * under their own names. Nothing is created or copied here: an alias and its source are one view,
 * so a change made through either shows through both.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.plugin.ui.stories.StorySegmentsView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of R.layout.story_view (the story viewer). The collectors and the touch listener name
 * some views their own way: rootView is the root, container the content frame (p5vContent),
 * imageView the image, videoView and playerView the video, segmentsView the progress segments and
 * statusView the loading overlay (p5vLoading).
 */
public final class StoryViewBinding {
    public final FrameLayout rootView;
    public final CircleImageView p5vAvatar;
    public final LinearLayout p5vBottomBar;
    public final TextView p5vCaption;
    public final TextView p5vClose;
    public final FrameLayout p5vContent;
    public final TextView p5vDelete;
    public final LinearLayout p5vLoading;
    public final LinearLayout p5vOwnerBar;
    public final TextView p5vName;
    public final LinearLayout p5vReplyBar;
    public final ImageView p5vImage;
    public final ProgressBar p5vProgress;
    public final LinearLayout p5vReactions;
    public final TextView p5vReply;
    public final TextView p5vRetry;
    public final TextView p5vViewers;
    public final StorySegmentsView p5vSegments;
    public final TextView p5vStatus;
    public final View p5vTouchArea;
    public final TextView p5vTime;
    public final LinearLayout p5vTopBar;
    public final VideoView p5vVideo;

    /**
     * The six alias fields below hold no views of their own. Each is filled at the end of the
     * constructor from a parameter already stored above.
     */
    public final FrameLayout container;
    public final ImageView imageView;
    public final VideoView videoView;
    /**
     * This is the same object as videoView, since both come from p5vVideo, so the video has three
     * names here.
     */
    public final VideoView playerView;
    public final StorySegmentsView segmentsView;
    public final LinearLayout statusView;

    public StoryViewBinding(FrameLayout rootView, CircleImageView p5vAvatar, LinearLayout p5vBottomBar,
            TextView p5vCaption, TextView p5vClose, FrameLayout p5vContent, TextView p5vDelete,
            LinearLayout p5vLoading, LinearLayout p5vOwnerBar, TextView p5vName, LinearLayout p5vReplyBar,
            ImageView p5vImage, ProgressBar p5vProgress, LinearLayout p5vReactions, TextView p5vReply,
            TextView p5vRetry, TextView p5vViewers, StorySegmentsView p5vSegments, TextView p5vStatus,
            View p5vTouchArea, TextView p5vTime, LinearLayout p5vTopBar, VideoView p5vVideo) {
        // Stores each argument unchanged with no null check, so a view passed as null stays a null
        // field.
        this.rootView = rootView;
        this.p5vAvatar = p5vAvatar;
        this.p5vBottomBar = p5vBottomBar;
        this.p5vCaption = p5vCaption;
        this.p5vClose = p5vClose;
        this.p5vContent = p5vContent;
        this.p5vDelete = p5vDelete;
        this.p5vLoading = p5vLoading;
        this.p5vOwnerBar = p5vOwnerBar;
        this.p5vName = p5vName;
        this.p5vReplyBar = p5vReplyBar;
        this.p5vImage = p5vImage;
        this.p5vProgress = p5vProgress;
        this.p5vReactions = p5vReactions;
        this.p5vReply = p5vReply;
        this.p5vRetry = p5vRetry;
        this.p5vViewers = p5vViewers;
        this.p5vSegments = p5vSegments;
        this.p5vStatus = p5vStatus;
        this.p5vTouchArea = p5vTouchArea;
        this.p5vTime = p5vTime;
        this.p5vTopBar = p5vTopBar;
        this.p5vVideo = p5vVideo;
        // The aliases are assigned last, from the parameters rather than the fields, which gives
        // the same references. Because every field is final, no alias can later drift apart from
        // its source.
        this.container = p5vContent;
        this.imageView = p5vImage;
        this.videoView = p5vVideo;
        this.playerView = p5vVideo;
        this.segmentsView = p5vSegments;
        this.statusView = p5vLoading;
    }
}
