package app.crash;

import H2.l_2;

import T2.p_2;

import android.content.Context;
import android.os.Build;

import app.text.match.StringUtil;

import app.concurrent.LaunchScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.coroutines.Continuation;

import app.continuation.ContinuationImpl2;

import app.tasks.B7;

import app.support.CompatHelper;

/**
 * Coroutine body that produces crash text. It prefers the saved last_crash.txt and falls back to
 * the exit report on API 30 and later.
 */
public final class CrashLogLoader extends ContinuationImpl2 implements p_2 {
    public final Context appContext;

    public CrashLogLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.appContext = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CrashLogLoader(this.appContext, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance for the given continuation and runs it at once.
        return ((CrashLogLoader) create((LaunchScope) obj, (Continuation) obj2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(result);
        Context appCtx = this.appContext;
        B7.n(appCtx, "$appCtx");
        long timeoutMillis = 0L;
        String crashText = null;
        try {
            File file = new File(appCtx.getApplicationContext().getFilesDir(), "last_crash.txt");
            // A missing or empty file leaves crashText null, so the exit report is used.
            if (file.isFile() && file.length() > 0) {
                Charset charset = b3.a_2.a;
                B7.o(charset, "charset");
                InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
                String raw;
                try {
                    raw = com.bumptech.glide.c_2.D(reader);
                } catch (Throwable t) {
                    try {
                        throw t;
                    } catch (Throwable t2) {
                        // The reader is closed on both the failure and success paths, and a read
                        // failure is rethrown only to be dropped by the outer catch.
                        B7.s(reader, t);
                        throw t2;
                    }
                }
                B7.s(reader, null);
                // The file text goes through StringUtil.truncate with a limit of 60000 before use.
                crashText = StringUtil.truncate(60000, raw);
            }
        } catch (Throwable ignored) {
        }

        String exitText = null;
        boolean timedOut = false;
        try {
            // Exit reports are read only on API 30 and later. Below that exitText stays null and
            // timedOut false.
            if (Build.VERSION.SDK_INT >= 30) {
                Context ctx = appCtx.getApplicationContext();
                B7.n(ctx, "getApplicationContext(...)");
                TimedFlag report = CompatHelper.buildExitReport(ctx);
                if (report != null) {
                    exitText = report.name;
                    timedOut = report.enabled;
                    timeoutMillis = report.timeoutMillis;
                }
            }
        } catch (Throwable ignored) {
        }

        // Crash file text wins over the exit report. The flag is true only when the report set it
        // and neither source gave text; for example, a present crash file forces it false.
        // timeoutMillis is passed on either way.
        return new TimedFlag(crashText == null ? exitText : crashText, timedOut && crashText == null && exitText == null, timeoutMillis);
    }
}
