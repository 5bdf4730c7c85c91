package app.media2;

public final class LoadingResult extends MediaResult {
    public static final LoadingResult INSTANCE = new LoadingResult();
}
