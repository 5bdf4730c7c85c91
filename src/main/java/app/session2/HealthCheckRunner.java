/*
 * Coroutine body started from the splash screen. It first retries the token manager's deferred
 * open, then makes one blocking GET to the health endpoint with an app-version header. It returns
 * the HTTP status as an Integer, or -1 if anything throws. create builds a fresh instance per
 * call, and invoke runs that instance's body.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.plugin.data.TokenManager;
import com.plugin.ui.SplashActivity;

import kotlin.coroutines.Continuation;

import okhttp3.Request;
import okhttp3.Response;

public final class HealthCheckRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivity activity;

    public HealthCheckRunner(SplashActivity splashActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = splashActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HealthCheckRunner(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((HealthCheckRunner) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Runs before the request, so it is retried whatever the health check returns.
        TokenManager.INSTANCE.retryDeferredOpen();
        SplashActivity splashActivity = this.activity;
        int code;
        // The HTTP status of the health endpoint, or -1 when the request fails
        try (Response response = splashActivity.httpClient.newCall(new Request.Builder().url("https://www.chat-server.example/health")
                .header("X-App-Version", "100").build()).execute()) {
            // Any status is returned as-is, including 4xx and 5xx; try-with-resources closes the
            // response after the code is read.
            code = response.code();
        } catch (Exception e) {
            // Catches every Exception, such as a network error or timeout, so the caller only has
            // to handle -1.
            code = -1;
        }
        return new Integer(code);
    }
}
