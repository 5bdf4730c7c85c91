/*
 * Runs the app inside Robolectric against a StandInServer on loopback and gives the other tests
 * the host-side steps Android would otherwise take. serve starts the server and sets the
 * plugin.host and plugin.socket system properties before any activity is built. launch creates the
 * manifest's content providers and opens the launcher activity, while follow, comeBack and
 * followService pick up what the app starts and drive its lifecycle. The instance field current
 * holds the one activity being driven, so launch, follow, signIn, leave and returnToApp must run
 * on the same instance, in order. idleUntil is the shared wait: it runs the main looper while
 * network replies arrive on real threads.
 */
package com.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import plugin.server.StandInServer;

/**
 * The start: the host's part of a run. Starts the stand-in server on loopback and points the host
 * setting at it, launches the manifest's launcher activity (the Application is PlugInApp, from the
 * manifest), starts each activity the app asks for as Android would, and saves a PNG of each
 * screen into target/screens/. Run it with: mvn -B test -Dtest=StartApp
 * Its one run goes splash -> login -> (an account is created) -> main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Shared by all static helpers. serve sets it, and it must be set before call, rest, register
     * or sendDm run.
     */
    static StandInServer server;
    /**
     * Counter for screenshot file names. Because it is static, numbering continues across
     * instances in one JVM; the third shot, for example, is named 03-name.png.
     */
    private static int shots;
    /**
     * Controller of the activity currently driven; null until the first open.
     */
    private ActivityController<? extends Activity> current;

    /** Runs before the Application is made, so PlugInApp's first calls already go to the stand-in. */
    @BeforeClass
    public static void serve() throws IOException {
        server = StandInServer.start();
        // Both URLs come from the started server, so no test hard-codes an address.
        System.setProperty("plugin.host", server.httpUrl());
        System.setProperty("plugin.socket", server.socketUrl());
    }

    @AfterClass
    public static void stopServing() {
        // The properties are cleared before the server stops, so the next class's serve starts
        // without the old URLs.
        System.clearProperty("plugin.host");
        System.clearProperty("plugin.socket");
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // The run follows the app's own transitions: each follow waits for the intent the previous
        // screen starts.
        launch();
        Activity login = follow("com.plugin.ui.LoginActivity");
        signUp(login, "first" + System.nanoTime() % 100000, "correct-horse-9");
        follow("com.plugin.ui.MainActivity");
        // Two seconds of idling let the main screen's first network loads settle before the final
        // screenshot.
        idleFor(2000);
        screenshot(current.get(), "MainActivity-settled");
    }

    /** The launcher activity of the manifest, started as the launcher starts it. */
    public Activity launch() throws Exception {
        createProviders();
        // This is the intent a launcher builds for the package; its component names the launcher
        // activity, which open then loads by class name.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /**
     * Android creates the manifest's content providers as the app starts (androidx.startup's, which initializes
     * WorkManager, among them); a Robolectric test leaves that to the host.
     */
    @SuppressWarnings("unchecked")
    private static void createProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA);
        // Each provider class named in the manifest is built and created with its ProviderInfo, so
        // the initializers declared there run before the first activity.
        for (android.content.pm.ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Waits for the app to start its next activity (of the given class), starts it, and ends the one it leaves. */
    public Activity follow(String activityClass) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // getNextStartedActivity takes one queued intent per call. Intents for other classes
            // are passed over, and polling goes on until one for the wanted class appears.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(activityClass)) next[0] = i;
            return next[0] != null;
        }, 30_000, "the start of " + activityClass);
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component; follow only passes intents whose component
        // is set.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> left = current;
        // setup takes the new activity through create, start, resume and visible in one call.
        current = Robolectric.buildActivity(type, intent).setup();
        // The previous activity is torn down only if it finished itself; one the app did not
        // finish is left as it was.
        if (left != null && left.get().isFinishing()) left.pause().stop().destroy();
        // A short idle lets posted work run before the screenshot is drawn.
        idleFor(200);
        screenshot(current.get(), type.getSimpleName());
        return current.get();
    }

    /** The user's part on the login screen: switch to sign-up, fill the form, submit. */
    public static void signUp(Activity login, String username, String password) {
        // The form starts in login mode, so the mode switch is clicked first. The email is derived
        // from the username.
        login.findViewById(R.id.tv_mode_switch).performClick();
        ((TextView) login.findViewById(R.id.et_username)).setText(username);
        ((TextView) login.findViewById(R.id.et_email)).setText(username + "@example.test");
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
    }

    /** Runs the main looper, its clock kept with real time, until the condition holds (network replies come on real threads). */
    public static void idleUntil(BooleanSupplier done, long timeoutMs, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each turn advances the main looper's clock by 25 ms and runs the tasks that fall
            // due, then sleeps 25 ms of real time so background threads can deliver. A 10000 ms
            // timeout therefore allows at most about 400 turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (done.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition met on the last turn
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(25);
        }
    }

    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Waits on a time condition whose timeout is ms plus one second, so the wait itself never
        // times out first.
        idleUntil(() -> System.currentTimeMillis() > end, ms + 1000, "time");
    }

    /** Draws the activity's window into target/screens/NN-name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A window not yet laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions. Such a window is first measured and laid out at the full display size.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is incremented before formatting, so numbering starts at 01 and files sort
        // in the order they were taken.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        // Creates the directory on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whether the view, or a view under it, is a TextView whose text holds the given text. */
    public static boolean hasText(View view, String text) {
        // Checks the view itself before walking its children depth-first, so a match anywhere in
        // the subtree returns true.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The first view of the given type in the tree under view, itself included; null when there is none. */
    public static View find(View view, Class<?> type) {
        return first(view, type::isInstance);
    }

    /** The first view in the tree under view, itself included, that matches; null when none does. */
    public static View first(View view, java.util.function.Predicate<View> match) {
        // A null root returns null, so find can be given the result of a lookup that found
        // nothing.
        if (view == null) return null;
        if (match.test(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown control under view whose text or content description is the label; null when there is none. */
    public static View labelled(View view, String label) {
        // Only visible, clickable views count. The content description goes through
        // String.valueOf, so a view without one compares as "null".
        return first(view, v -> v.isShown() && v.isClickable() && (label.equals(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && label.equals(((TextView) v).getText().toString())));
    }

    // ── Map and settings (s4-tmap) ──────────────────────────────────────────

    /** A new account signed in on the login screen, as the user makes it; the main screen it reaches. */
    public com.plugin.ui.MainActivity signIn(String username) throws Exception {
        // Each signIn launches the app afresh through splash and login. The password follows the
        // same username-plus-"-password-1" form that register uses.
        launch();
        signUp(follow("com.plugin.ui.LoginActivity"), username, username + "-password-1");
        return (com.plugin.ui.MainActivity) follow("com.plugin.ui.MainActivity");
    }

    /** One call to the stand-in's REST side, as a second account's client makes it: the status and the JSON body. */
    public static Reply call(String method, String path, String token, org.json.JSONObject body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.httpUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-App-Version", "100");
        // A null token sends no Authorization header, which register relies on.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // Only a non-null body turns on output and the JSON content type; a GET passes null.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request. Replies of 400 and above are read from the error
        // stream, which may be null and then gives an empty body.
        int code = c.getResponseCode();
        try (java.io.InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Reply(code, in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** A second account made on the stand-in's REST side; its access token. */
    public static String register(String username) throws Exception {
        Reply r = call("POST", "api/auth/register", null, new org.json.JSONObject().put("username", username)
                .put("email", username + "@example.test").put("password", username + "-password-1"));
        // Any status other than 200 fails the test at once, with the server's reply in the
        // message.
        if (r.code != 200) throw new AssertionError("register " + username + ": " + r.code + " " + r.body);
        return new org.json.JSONObject(r.body).getString("accessToken");
    }

    public static final class Reply {
        public final int code;
        public final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    // ── Media area (stories, snaps, voice notes): small helpers for its tests ─────────────────────

    /** A REST call to the stand-in as the given account (null: none); the reply's JSON ({"items": [..]} for a list), or {"status": N} on an error. */
    public static org.json.JSONObject rest(String method, String path, String token, org.json.JSONObject body) throws Exception {
        Reply reply = call(method, path, token, body);
        // Errors become {"status": code}, so callers check for a status key instead of catching. A
        // JSON array reply is wrapped under "items" because JSONObject cannot be built from a bare
        // array.
        if (reply.code >= 400) return new org.json.JSONObject().put("status", reply.code);
        String text = reply.body.trim();
        return text.startsWith("[") ? new org.json.JSONObject().put("items", new org.json.JSONArray(text)) : new org.json.JSONObject(text);
    }

    /** A new account made on the stand-in's REST side, as the app's sign-up makes it: {accessToken, refreshToken, user}. */
    public static org.json.JSONObject account(String name) throws Exception {
        // The suffix of up to six digits makes each call's username new. The password here ends in
        // "-password", unlike register's "-password-1".
        String username = name + System.nanoTime() % 1_000_000;
        return rest("POST", "api/auth/register", null, new org.json.JSONObject().put("username", username)
                .put("email", username + "@example.test").put("password", username + "-password"));
    }

    /** The app signed in as the account, as LoginActivity's SessionResult signs it in. */
    public static void signIn(org.json.JSONObject account) throws Exception {
        org.json.JSONObject user = account.getJSONObject("user");
        // Only saves the tokens and identity in TokenManager and starts no activity, so the caller
        // opens screens afterwards.
        com.plugin.data.TokenManager.INSTANCE.saveSession(account.getString("accessToken"), account.getString("refreshToken"),
                user.getInt("id"), user.getString("username"), null, null, 0);
    }

    /**
     * The device key store (DeviceKeyStore) opens its prefs through EncryptedSharedPreferences, which needs Android's
     * keystore; Robolectric has none, so the host opens the same file as plain prefs, as the store would read it.
     */
    public static void deviceKeyStore() {
        // Points DeviceKeyStore at plain SharedPreferences that use the same file name.
        app.context.DeviceKeyStore.INSTANCE.setPrefs(RuntimeEnvironment.getApplication()
                .getSharedPreferences("gp_device_keys", android.content.Context.MODE_PRIVATE));
    }

    /** The screen MainActivity's nav host shows now (its primary navigation fragment). */
    public static androidx.fragment.app.Fragment shown(androidx.fragment.app.FragmentActivity main) {
        androidx.navigation.fragment.NavHostFragment host = (androidx.navigation.fragment.NavHostFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // The nav host's child manager holds the destinations, and its primary navigation fragment
        // is the one currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    // ── Chat bubble (s5-saltbubble) ─────────────────────────────────────────

    /** The user leaves the app (Home): the current activity is paused and stopped, as Android stops it. */
    public void leave() throws InterruptedException {
        // Pauses and stops without destroying, so returnToApp or comeBack can restart the same
        // activity.
        current.pause().stop();
        idleFor(100);
    }

    /** Waits for the app to bring back the stopped activity with a new intent (singleTop, top of its task), as Android does. */
    public Activity comeBack(String activityClass) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(activityClass)) next[0] = i;
            return next[0] != null;
        }, 30_000, "the return to " + activityClass);
        // The stopped activity receives the intent through onNewIntent instead of a new instance
        // being built, and is then resumed.
        current.newIntent(next[0]);
        return returnToApp();
    }

    /** The user returns to the app (its task to the front): the stopped activity restarts and resumes. */
    public Activity returnToApp() throws InterruptedException {
        current.restart().resume().visible();
        idleFor(100);
        return current.get();
    }

    /** Waits for the app to start a service of the given class and creates it as Android would; the service. */
    public static <T extends android.app.Service> T followService(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // Like follow, polls the started-service queue until an intent for this class appears.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) next[0] = i;
            return next[0] != null;
        }, 10_000, "the start of " + type.getName());
        // Runs create, then one onStartCommand with flags 0 and start id 1, as a service's first
        // start would deliver.
        return Robolectric.buildService(type, next[0]).create().startCommand(0, 1).get();
    }

    // ── Session (s5-session) ─────────────────────────────────────────────────

    /** A direct message from another account, sent on a socket of its own as its app sends it; returns once the server has it. */
    public static void sendDm(String token, int recipientId, String text) throws Exception {
        // Opens a new socket that authenticates with the other account's token, uses only the
        // WebSocket transport and has reconnection off, so it never shares the app's own
        // connection.
        io.socket.client.Socket socket = io.socket.client.IO.socket(java.net.URI.create(server.socketUrl()),
                io.socket.client.IO.Options.builder().setForceNew(true).setReconnection(false)
                        .setTransports(new String[] {io.socket.engineio.client.transports.WebSocket.NAME})
                        .setAuth(java.util.Collections.singletonMap("token", token)).build());
        org.json.JSONObject dm = new org.json.JSONObject().put("recipientId", recipientId).put("content", text)
                .put("tempId", java.util.UUID.randomUUID().toString()).put("messageType", "text");
        java.util.concurrent.CountDownLatch sent = new java.util.concurrent.CountDownLatch(1);
        // The DM is emitted only after the server's ready event, and the latch counts down on
        // dm_sent, so returning means the server accepted it.
        socket.on("ready", args -> socket.emit("send_dm", dm));
        socket.on("dm_sent", args -> sent.countDown());
        socket.connect();
        try {
            // Ten seconds without dm_sent fail the test; the socket is closed either way.
            if (!sent.await(10, java.util.concurrent.TimeUnit.SECONDS)) throw new AssertionError("the DM was not sent: " + text);
        } finally {
            socket.close();
        }
    }
}
