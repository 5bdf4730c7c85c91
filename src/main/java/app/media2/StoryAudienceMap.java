/*
 * Builds lookup tables once, at class load, that map enum ordinals to 1-based case numbers. Each
 * array is sized by values().length, so slots for constants without an entry stay 0.
 */
package app.media2;

import com.plugin.data.StoryAudience;

public abstract class StoryAudienceMap {
    public static final int[] $SwitchMap$com$plugin$data$StoryAudience;

    static {
        // Maps PLUGS to 1, CLOSE to 2 and CUSTOM to 3. Each assignment has its own try, so a
        // NoSuchFieldError for a constant missing at runtime leaves only that slot at 0.
        int[] audiences = new int[StoryAudience.values().length];
        try {
            audiences[StoryAudience.PLUGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            audiences[StoryAudience.CLOSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            audiences[StoryAudience.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$plugin$data$StoryAudience = audiences;
        // Fills the TaskState table by fixed index: ordinals 0 through 4 map to 1 through 5.
        int[] phases = new int[TaskState.values().length];
        try {
            phases[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TaskState phase = TaskState.PREPARING;
            phases[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TaskState phase = TaskState.PREPARING;
            phases[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TaskState phase = TaskState.PREPARING;
            phases[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TaskState phase = TaskState.PREPARING;
            phases[4] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
