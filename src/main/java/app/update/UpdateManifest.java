package app.update;


import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable description of a published release. The constructor rejects a missing apkUrl, while
 * the other strings are stored as passed.
 */
public final class UpdateManifest {

    public final long latestVersionCode;
    public final String latestVersionName;
    public final long minVersionCode;
    public final String apkUrl;
    public final String releaseNotes;
    public final String apkSha256;
    public final long apkSize;

    public UpdateManifest(long latestVersionCode, String latestVersionName, long minVersionCode, String apkUrl, String releaseNotes, String apkSha256, long apkSize) {
        Intrinsics.checkNotNullParameter(apkUrl, "apkUrl");
        this.latestVersionCode = latestVersionCode;
        this.latestVersionName = latestVersionName;
        this.minVersionCode = minVersionCode;
        this.apkUrl = apkUrl;
        this.releaseNotes = releaseNotes;
        this.apkSha256 = apkSha256;
        this.apkSize = apkSize;
    }

    /**
     * All seven fields take part in equality. Version codes and size compare by value, strings
     * through Intrinsics.areEqual.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateManifest)) {
            return false;
        }
        UpdateManifest other = (UpdateManifest) obj;
        if (this.latestVersionCode != other.latestVersionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.latestVersionName, other.latestVersionName)) {
            return false;
        }
        if (this.minVersionCode != other.minVersionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apkUrl, other.apkUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.releaseNotes, other.releaseNotes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apkSha256, other.apkSha256)) {
            return false;
        }
        return this.apkSize == other.apkSize;
    }

    /**
     * Chained with multiplier 31 in field order. Any field fed into this hash must also be
     * compared in equals.
     */
    @Override
    public final int hashCode() {
        int m = (Long.hashCode(this.latestVersionCode) * 31 + this.latestVersionName.hashCode()) * 31;
        int m2 = (m + Long.hashCode(this.minVersionCode)) * 31;
        int m3 = (m2 + this.apkUrl.hashCode()) * 31;
        int m4 = (m3 + this.releaseNotes.hashCode()) * 31;
        String sha256 = this.apkSha256;
        // A null sha256 contributes 0 instead of throwing.
        return Long.hashCode(this.apkSize) + ((m4 + (sha256 == null ? 0 : sha256.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Manifest(latestVersionCode=");
        sb.append(this.latestVersionCode);
        sb.append(", latestVersionName=");
        sb.append(this.latestVersionName);
        sb.append(", minVersionCode=");
        sb.append(this.minVersionCode);
        sb.append(", apkUrl=");
        sb.append(this.apkUrl);
        sb.append(", releaseNotes=");
        sb.append(this.releaseNotes);
        sb.append(", apkSha256=");
        sb.append(this.apkSha256);
        sb.append(", apkSize=");
        sb.append(this.apkSize);
        sb.append(")");
        return sb.toString();
    }
}
