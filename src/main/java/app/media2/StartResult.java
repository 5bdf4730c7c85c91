/*
 * Five outcomes of starting a recording; the controller's switch relies on their order.
 */
package app.media2;

/**
 * Outcome of starting a voice recording, in the order VoiceRecordController switches on:
 * STARTED shows the overlay, NO_PERMISSION asks for the microphone, BUSY and IN_CALL toast, FAILED
 * shares RecordResult.FAILED's toast.
 */
public enum StartResult {
    STARTED,
    NO_PERMISSION,
    BUSY,
    IN_CALL,
    FAILED
}
