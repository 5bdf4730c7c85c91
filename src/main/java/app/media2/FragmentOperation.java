package app.media2;

/**
 * State of the snap viewer's download (MediaDownloadViewModel.stateFlow): IntResult (a number and
 * a flag; it starts at 0, false), FileResult or BitmapResult once the media can be shown,
 * ErrorResult with a message when it can't.
 */
public abstract class FragmentOperation {
}
