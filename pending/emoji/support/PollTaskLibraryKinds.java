/*
 * Handles one task id, the deferred emoji load, inside a trace section so its duration shows in a
 * system trace. Any other id returns without doing anything.
 */
package emoji.support;

import app.trace.TraceSection;

/**
 * Library code that the first build's optimizer merged into PollTask, kept out of the build: task 0 is emoji2's
 * EmojiCompatInitializer load step (the emoji font is loaded off the main thread after start). The real emoji2
 * library serves it; no app code posts task 0. README lists this file.
 */
final class PollTaskLibraryKinds
{
    void run(int taskId)
    {
        switch (taskId)
        {
            case INIT_EMOJI_LATER:
                // The try/finally keeps begin and end paired even when load() throws.
                try
                {
                    TraceSection.begin("EmojiCompat.EmojiCompatInitializer.run");

                    // Nothing loads until an EmojiLoader instance exists; before that this task
                    // does nothing.
                    if (EmojiLoader.instance != null)
                    {
                        // get() is reached only after the instance field is seen non-null, and
                        // load() runs on whichever thread runs this task.
                        EmojiLoader.get().load();
                    }
                }
                finally
                {
                    TraceSection.end();
                }

                return;
        }
    }
}
