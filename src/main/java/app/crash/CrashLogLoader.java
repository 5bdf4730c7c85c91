/*
 * Coroutine body that gathers the last crash description: it reads the saved crash file from app
 * storage and, on API level 30 or higher, also asks CompatHelper for an exit report. It returns a
 * TimedFlag whose text prefers the crash file over the exit report, whose flag is set only when
 * the exit report flags it and neither text was found, and which carries the report's timeout. Any
 * failure in either step is swallowed and treated as no data.
 */
package app.crash;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;


import android.content.Context;
import android.os.Build;


import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import app.support.CompatHelper;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

public final class CrashLogLoader extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // Each call builds a fresh instance for the given continuation and runs it at once; the
        // body has no suspension points.
        return ((CrashLogLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Context appCtx = this.appContext;
        Intrinsics.checkNotNullExpressionValue(appCtx, "$appCtx");
        long timeoutMillis = 0L;
        String crashText = null;
        try {
            File file = new File(appCtx.getApplicationContext().getFilesDir(), "last_crash.txt");
            // A missing or empty file leaves crashText null, so the exit report text is used
            // instead.
            if (file.isFile() && file.length() > 0) {
                Charset charset = Charsets.UTF_8;
                Intrinsics.checkNotNullParameter(charset, "charset");
                InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
                String raw;
                try {
                    raw = TextStreamsKt.readText(reader);
                } catch (Throwable t) {
                    try {
                        throw t;
                    } catch (Throwable t2) {
                        // Closes the reader while keeping the read error as the primary exception,
                        // then rethrows it to the outer catch.
                        CloseableKt.closeFinally(reader, t);
                        throw t2;
                    }
                }
                CloseableKt.closeFinally(reader, null);
                // The file text goes through StringsKt.take with a limit of 60000 before use.
                crashText = StringsKt.take(raw, 60000);
            }
        } catch (Throwable ignored) {
        }

        String exitText = null;
        boolean timedOut = false;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                Context ctx = appCtx.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "getApplicationContext(...)");
                TimedFlag report = CompatHelper.buildExitReport(ctx);
                if (report != null) {
                    exitText = report.name;
                    timedOut = report.enabled;
                    // The timeout is kept from the report even when the crash file text wins.
                    timeoutMillis = report.timeoutMillis;
                }
            }
        } catch (Throwable ignored) {
        }

        // Example: no crash file and a report with null name and enabled true give a null text
        // with the flag true; a non-empty crash file always gives its text with the flag false.
        return new TimedFlag(crashText == null ? exitText : crashText, timedOut && crashText == null && exitText == null, timeoutMillis);
    }
}
