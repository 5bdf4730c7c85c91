package app.media2;

// Every variant reads the lazily resolved owner and falls back to the empty extras.
public final class DefaultExtrasLambda extends U2.i_2 implements T2.a_2 {
    /**
     * Every case of both switches runs the same body, so any int here, including negatives and
     * values above 12, gives the same result.
     */
    public final int variant;
    public final H2.c_2 owner;

    public DefaultExtrasLambda(H2.c_2 owner, int variant) {
        super(0);
        this.variant = variant;
        this.owner = owner;
    }

    /**
     * Calls owner.getValue() on every call and keeps nothing between calls, so each call sees
     * whatever the owner holds at that moment.
     */
    public final e0.b_2 resolveExtras() {
        switch (this.variant) {
            case 0: {
                // A value of another type throws ClassCastException here, while null passes the
                // cast and reaches the fallback.
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                // A value that is an r0_2 but not an l_2 also takes the fallback instead of
                // failing.
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                // The fallback applies only when there is no l_2. If d() itself returns null, that
                // null is returned unchanged.
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 1: {
                // Cases 1 to 12 and default repeat case 0 line for line, so any change has to be
                // made in all fourteen copies.
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 2: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 3: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 4: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 5: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 6: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 7: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 8: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 9: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 10: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 11: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            case 12: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
            default: {
                androidx.lifecycle.r0_2 value = (androidx.lifecycle.r0_2) this.owner.getValue();
                androidx.lifecycle.l_2 extrasOwner = value instanceof androidx.lifecycle.l_2 ? (androidx.lifecycle.l_2) value : null;
                return extrasOwner != null ? extrasOwner.d() : e0.a_2.b;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Each branch delegates to resolveExtras(), which switches on variant again. Adding a
        // distinct case means changing both switches.
        switch (this.variant) {
            case 0:
                return resolveExtras();
            case 1:
                return resolveExtras();
            case 2:
                return resolveExtras();
            case 3:
                return resolveExtras();
            case 4:
                return resolveExtras();
            case 5:
                return resolveExtras();
            case 6:
                return resolveExtras();
            case 7:
                return resolveExtras();
            case 8:
                return resolveExtras();
            case 9:
                return resolveExtras();
            case 10:
                return resolveExtras();
            case 11:
                return resolveExtras();
            case 12:
                return resolveExtras();
            default:
                return resolveExtras();
        }
    }
}
