package app.media2;

/**
 * Outcome of starting a voice recording, in the order VoiceRecordController switches on:
 * STARTED shows the overlay, FAILED shares RecordResult.FAILED's toast.
 */
public enum StartResult {
    STARTED,
    BUSY,
    NO_PERMISSION,
    IN_CALL,
    FAILED
}
