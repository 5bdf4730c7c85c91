package app.update;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInstaller;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Static pass-throughs to newer platform APIs. No API-level check happens here, so each call needs
 * a platform that has it.
 */
public abstract class BuilderCompat2 {
    public static MediaRecorder createMediaRecorder( Context context ) {
        return new MediaRecorder(context);
    }

    public static ContentInfo.Builder createContentInfoBuilder( ClipData data, int source ) {
        return new ContentInfo.Builder(data, source);
    }

    /**
     * getRoundedCorner returns null when the display reports no corner at that position, so
     * callers must handle null.
     */
    public static RoundedCorner getTopLeftCorner( WindowInsets insets ) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void markExpedited( JobInfo.Builder builder ) {
        builder.setExpedited(true);
    }

    /**
     * The platform honours this only when its own conditions allow it. Otherwise the user is still
     * prompted to confirm.
     */
    public static void setNoUserActionRequired( PackageInstaller.SessionParams params ) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }

    public static void setContentFlags( ContentInfo.Builder builder, int flags ) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri( ContentInfo.Builder builder, Uri linkUri ) {
        builder.setLinkUri(linkUri);
    }

    public static void setContentExtras( ContentInfo.Builder builder, Bundle extras ) {
        builder.setExtras(extras);
    }

    public static RoundedCorner getTopRightCorner( WindowInsets insets ) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
}
