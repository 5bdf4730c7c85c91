/*
 * ListBundle wrapping an AudiencePreview, whose loaded flag and counts decide the audience title
 * and hint.
 */
package app.story;

import app.media2.AudiencePreview;

public final class ProcessingState extends ListBundle {
    public final AudiencePreview progress;

    public ProcessingState(AudiencePreview audiencePreview) {
        this.progress = audiencePreview;
    }
}
