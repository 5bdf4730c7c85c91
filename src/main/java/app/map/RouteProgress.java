/*
 * Holds one immutable progress snapshot built by Route.progressAt. The seven fields are compared
 * by equals and combined by hashCode in declaration order, so a new field must be added to both,
 * and to toString. Doubles are compared with Double.compare, so two NaN values count as equal,
 * matching Double.hashCode.
 */
package app.map;

import app.ui.support.AnchorNames;

public final class RouteProgress {
    public final int nextStep;
    public final double toNextM;
    public final double remainingM;
    public final double offRouteM;
    public final boolean arrived;
    public final double behindM;
    public final boolean turnsLeft;

    public RouteProgress(int nextStep, double toNextM, double remainingM, double offRouteM, boolean arrived, double behindM, int mask) {
        // Only bit 32 of mask is read: when set, behindM becomes 0. turnsLeft is always false
        // here, so mask 64 keeps behindM and reports no turns left.
        this(nextStep, toNextM, remainingM, offRouteM, arrived, (mask & 32) != 0 ? 0.0 : behindM, false);
    }

    public RouteProgress(int nextStep, double toNextM, double remainingM, double offRouteM, boolean arrived, double behindM, boolean turnsLeft) {
        this.nextStep = nextStep;
        this.toNextM = toNextM;
        this.remainingM = remainingM;
        this.offRouteM = offRouteM;
        this.arrived = arrived;
        this.behindM = behindM;
        this.turnsLeft = turnsLeft;
    }

    @Override
    public final int hashCode() {
        // Each field is added to the running value, which is multiplied by 31. arrived is folded
        // in through AnchorNames.hashBoolean with the running value and 31.
        int result = Integer.hashCode(this.nextStep) * 31;
        result = (Double.hashCode(this.toNextM) + result) * 31;
        result = (Double.hashCode(this.remainingM) + result) * 31;
        result = (Double.hashCode(this.offRouteM) + result) * 31;
        result = AnchorNames.hashBoolean(this.arrived, result, 31);
        result = (Double.hashCode(this.behindM) + result) * 31;
        return Boolean.hashCode(this.turnsLeft) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RouteProgress progress)) return false;
        if (this.nextStep != progress.nextStep) return false;
        if (Double.compare(this.toNextM, progress.toNextM) != 0) return false;
        if (Double.compare(this.remainingM, progress.remainingM) != 0) return false;
        if (Double.compare(this.offRouteM, progress.offRouteM) != 0) return false;
        if (this.arrived != progress.arrived) return false;
        if (Double.compare(this.behindM, progress.behindM) != 0) return false;
        return this.turnsLeft == progress.turnsLeft;
    }

    @Override
    public final String toString() {
        return "Progress(nextStep=" + this.nextStep + ", toNextM=" + this.toNextM + ", remainingM=" + this.remainingM + ", offRouteM=" + this.offRouteM + ", arrived=" + this.arrived + ", behindM=" + this.behindM + ", turnsLeft=" + this.turnsLeft + ")";
    }
}
