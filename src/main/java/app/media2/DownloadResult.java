/*
 * Outcome of a media download; callers branch on these four constants.
 */
package app.media2;

/**
 * Outcome of downloading an encrypted media file: OK, FAILED (worth retrying), GONE (the server no
 * longer has it) or DAMAGED (the bytes don't match what was announced).
 */
public enum DownloadResult {
    OK,
    FAILED,
    GONE,
    DAMAGED
}
