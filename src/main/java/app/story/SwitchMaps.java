/*
 * Lookup tables, filled once when the class is first used, that turn enum constants into small
 * case numbers starting at 1, with 0 left for any constant not listed. Entries sit at a constant's
 * position, so reading a table at an ordinal gives that constant's case number.
 */
package app.story;

import app.media2.ErrorCode;
import app.media2.UploadState;
import app.media2.TaskState;
import com.plugin.data.StoryAudience;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$media2$ErrorCode;
    public static final int[] $SwitchMap$com$plugin$data$StoryAudience;

    static {
        // ErrorCode and UploadState ordinals are written as constant indices
        int[] errorCodes = new int[ErrorCode.values().length];
        // Each write sits in its own try, so a missing constant, reported as NoSuchFieldError,
        // leaves that entry at 0 while the remaining entries are still filled.
        try {
            // Positions 0 to 14 get 1 to 15, so a read at position p gives p + 1; position 4 gives
            // 5.
            errorCodes[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[9] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[10] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[11] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[12] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[13] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorCode errorCode = ErrorCode.FILE_GONE;
            errorCodes[14] = 15;
        } catch (NoSuchFieldError e) {
        }
        // ERROR_CODE, declared after this block, is set from this field; static initialisers run
        // in source order, so the alias holds this same array only while it stays below the block.
        $SwitchMap$app$media2$ErrorCode = errorCodes;
        int[] audiences = new int[StoryAudience.values().length];
        try {
            // This table uses real ordinals: PLUGS reads 1, CLOSE 2, CUSTOM 3, and any other
            // audience 0.
            audiences[StoryAudience.PLUGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            audiences[StoryAudience.CLOSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            audiences[StoryAudience.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$plugin$data$StoryAudience = audiences;
        int[] uploadStates = new int[TaskState.values().length];
        try {
            uploadStates[4] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            TaskState uploadState = TaskState.PREPARING;
            uploadStates[3] = 2;
        } catch (NoSuchFieldError e) {
        }
    }

    /** ChatViewHelper's name for the ErrorCode table. */
    public static final int[] ERROR_CODE = $SwitchMap$app$media2$ErrorCode;
}
