/*
 * Fifteen failure reasons, where the position of each constant matters as much as its name.
 */
package app.media2;

/**
 * Why a story upload or a media step failed. The declaration order is what SwitchMaps and
 * ChatViewHelper.errorMessage switch on: ordinal i is case i + 1, and SERVER (case 15) is the one
 * that may carry the server's own text.
 */
public enum ErrorCode {
    /**
     * FILE_GONE has ordinal 0 and so maps to case 1; inserting or reordering constants shifts
     * every later case.
     */
    FILE_GONE,
    PREPARE,
    BAD_FILE,
    TOO_LONG,
    TOO_BIG,
    QUOTA,
    NETWORK,
    RATE_LIMITED,
    NO_DEVICE_KEY,
    KEY_CONFLICT,
    STORY_LIMIT,
    NOT_A_PLUG,
    TOO_MANY,
    SIGNED_OUT,
    SERVER
}
