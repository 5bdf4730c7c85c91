package app.media2;

/**
 * Checked exception carrying only a message.
 */
public final class VoiceRecordException extends Exception {
    public VoiceRecordException(String message) {
        super(message);
    }
}
