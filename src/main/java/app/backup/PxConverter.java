/*
 * Multiplies a whole dp value by scale and truncates toward zero. For example, 16 at scale 2.5
 * gives 40, and 16 at 1.33 gives 21.28, cut to 21.
 */
package app.backup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Converts a dp value to pixels with the given density.
 */
public final class PxConverter extends FunctionReferenceImpl implements Function1 {
    public final float scale;

    public PxConverter(float scale) {
        // The super arguments only name the referenced function; they have no effect on the
        // result.
        super(1, AboutFragment.class, "px", "buildAcknowledgements$px(FI)I", 0);
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        int value = ((Number) obj).intValue();
        return (int) (value * scale);
    }
}
