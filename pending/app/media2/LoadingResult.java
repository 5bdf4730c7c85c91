package app.media2;

public final class LoadingResult extends LoadState {
    public static final LoadingResult INSTANCE = new LoadingResult();
}
