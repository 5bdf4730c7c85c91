/*
 * A mutable record. Position, expiry, confirmation count, naming, reporter name and the lookup
 * fields can change after construction, while id, type, creation and hiding times, ownership, vote
 * and move right are fixed. needsLookup is computed once from the name passed in, so setting
 * reporterName later leaves it true.
 */
package app.map;

import kotlinx.coroutines.Job;

/**
 * One hazard in HazardsLayer's store. Times are epoch millis (null when unknown); hiddenUntil
 * hides the hazard from this user until then. reporterName is filled in later for named reports
 * whose reporter the list did not carry.
 */
public final class HazardEntry {
    public final int id;
    public final String type;
    /**
     * lat and lng are writable so HazardMoveTask can restore a refused drag in place.
     */
    public double lat;
    public double lng;
    public final Long createdAt;
    public Long expiresAt;
    public int confirmations;
    public final boolean mine;
    public final int myVote;
    public final boolean canMove;
    public boolean named;
    public final Long hiddenUntil;
    public String reporterName;
    /** A named report whose reporter is not known yet. */
    public final boolean needsLookup;
    /** The reporter fetch running for this entry, if any. */
    public Job lookupJob;
    /** A label built from the fields above; a socket update that changes them clears it (HazardEventHandler). */
    public String cachedLabel;

    public HazardEntry(int id, String type, double lat, double lng, Long createdAt, Long expiresAt, int confirmations,
                       boolean mine, int myVote, boolean canMove, boolean named, Long hiddenUntil, String reporterName) {
        this.id = id;
        this.type = type;
        this.lat = lat;
        this.lng = lng;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.confirmations = confirmations;
        this.mine = mine;
        this.myVote = myVote;
        this.canMove = canMove;
        this.named = named;
        this.hiddenUntil = hiddenUntil;
        this.reporterName = reporterName;
        // Example: named with a null name gives true, while unnamed, or named with a name, gives
        // false.
        this.needsLookup = named && reporterName == null;
    }

    // Second names its Kotlin callers use (first-commit names)
    public boolean getHasReporter() {
        // Returns needsLookup, so true means the reporter is still unknown.
        return needsLookup;
    }

    public Long getSuppressedUntil() {
        return hiddenUntil;
    }

    public double getLon() {
        return lng;
    }
}
