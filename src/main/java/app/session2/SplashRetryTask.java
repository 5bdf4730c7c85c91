/*
 * Runnable that calls the splash activity's proceed. Mode 0 and every other mode do the same
 * thing, so the mode never changes the result.
 */
package app.session2;

import com.plugin.ui.SplashActivity;

public final class SplashRetryTask implements Runnable {
    public final int mode;
    public final SplashActivity activity;

    public SplashRetryTask(SplashActivity splashActivity, int i) {
        this.mode = i;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        SplashActivity splashActivity = this.activity;
        switch (i) {
            case 0:
                splashActivity.proceed();
                return;
            default:
                splashActivity.proceed();
                return;
        }
    }
}
