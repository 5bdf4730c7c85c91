/*
 * Collects unrelated static helpers: float and int clamps, lookup of a system emoji font provider,
 * a key dispatch path below API 28 that replays window order with unhandled-key listeners, app
 * locale storage in a private XML record file, a database query wrapper, an OpenType meta table
 * reader, and layout suppression. Reflective lookups and failed calls are remembered in
 * process-wide static flags, so each is tried at most once. storeAppLocales and readAppLocales
 * share one file name, and an empty value deletes that file on both write and read. Subclasses
 * supply the two font load callbacks.
 */
package app.support;

import app.view.KeyDispatcher;
import app.view.ViewAttachment;
import app.view.ViewKeyTag;
import app.view.ViewState;
import emoji.support.EmojiFontConfig;
import emoji.support.FontRequestLoader;
import emoji.support.SignatureFetcherApi28;
import emoji.support.SignatureFetcherLegacy;
import emoji.metadata.FontMetadata;
import app.font.FontRequest;
import app.db.SupportDatabase;
import app.db.SupportQuery;
import app.platform.Clock;
import app.util.Requirements;

/**
 * Library code that the first build's optimizer merged into CompatHelper's static helpers, kept out of the build:
 * appcompat's key-event dispatch and per-app locale storage, emoji2's font lookup and metadata reader, Room's
 * query helper, core's clamps, the transition framework's layout suppression, and the font-load callbacks that
 * Material's chip font dispatcher (app/chip, a library copy) implements. The real libraries serve these; the app's
 * own helpers (createViewModel, showStoryViewer, buildExitReport, getVideoRotation) stay in CompatHelper.
 * README lists this file.
 */
abstract class CompatHelperLibraryParts {
    /**
     * Set once the action bar method lookup has run, whether or not it found the method.
     */
    public static boolean checkedMenuKeyMethod;
    public static Method onMenuKeyEventMethod;
    /**
     * Set once the dialog listener field lookup has run, whether or not it found the field.
     */
    public static boolean checkedOnKeyListener;
    public static Field onKeyListenerField;
    /**
     * Cleared when suppressLayout is found missing below API 29.
     */
    public static boolean layoutSuppressSupported = true;
    /**
     * Returns f2 below the range and f3 above it. If f2 exceeds f3, values under f2 still give f2.
     * NaN passes through unchanged, since both comparisons are false.
     */
    public static float clampFloat(float f, float f2, float f3) {
        if (f < f2) {
            return f2;
        }
        // With f2 = 5 and f3 = 3, any value of 5 or more reaches here and gives 3.
        return f > f3 ? f3 : f;
    }
    /**
     * Uses the same order as clampFloat: clampInt(5, 0, 3) gives 3 and clampInt(-1, 0, 3) gives 0.
     */
    public static int clampInt(int i, int i2, int i3) {
        // With inverted bounds the lower one wins first: clampInt(4, 5, 3) gives 5 and clampInt(7,
        // 5, 3) gives 3.
        return i < i2 ? i2 : i > i3 ? i3 : i;
    }
    /**
     * Uses the first content provider answering the emoji font intent that belongs to a system
     * app. It returns null when there is none or its package cannot be resolved.
     */
    public static EmojiFontConfig findEmojiFontConfig(Context context) {
        // The signature fetcher depends on API 28. Both are used through the same getSignatures
        // call.
        Clock clock = Build.VERSION.SDK_INT >= 28 ? new SignatureFetcherApi28() : new SignatureFetcherLegacy();
        // Stays null unless a provider is found and its signatures are read, which decides the
        // null result below.
        FontRequest fontRequest = null;
        PackageManager packageManager = context.getPackageManager();
        Requirements.requireNonNull(packageManager, "Package manager required to locate emoji font provider");
        // Providers are checked in the order the package manager returns them, and the first that
        // qualifies wins.
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo;
        // Entries with a null providerInfo or applicationInfo are passed over. The loop ends with
        // providerInfo null when the iterator runs out.
        while (true) {
            if (!it.hasNext()) {
                providerInfo = null;
                break;
            }
            providerInfo = it.next().providerInfo;
            if (providerInfo != null) {
                ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                // only a provider from a system app is accepted
                if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                    break;
                }
            }
        }
        if (providerInfo != null) {
            try {
                // The provider's authority and package, together with the fixed query
                // "emojicompat-emoji-font", form the font request.
                String str = providerInfo.authority;
                String str2 = providerInfo.packageName;
                // The fetcher chosen above reads the package's signatures, and each one is kept as
                // its raw bytes.
                Signature[] signatures = clock.getSignatures(packageManager, str2);
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatures) {
                    arrayList.add(signature.toByteArray());
                }
                // All signatures go into one list, wrapped as a single certificate set.
                fontRequest = new FontRequest(str, str2, "emojicompat-emoji-font", Collections.singletonList(arrayList));
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged, and the method then returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (fontRequest != null) {
            return new EmojiFontConfig(new FontRequestLoader(context, fontRequest));
        }
        return null;
    }
    /**
     * Below API 28 this routes an event to a view recorded per key code in the view's tag. It
     * returns true whenever a record exists for the key code, even if that view is gone or
     * detached. From 28 on it always returns false.
     */
    public static boolean dispatchPendingKeyEvent(View view, KeyEvent keyEvent) {
        WeakHashMap weakHashMap = ViewState.viewMap;
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        ArrayList arrayList = ViewKeyTag.sharedList;
        // The per-view record lives under a fixed tag id and is created with all fields null on
        // the first call.
        ViewKeyTag viewKeyTag = (ViewKeyTag) view.getTag(2131297258);
        if (viewKeyTag == null) {
            viewKeyTag = new ViewKeyTag();
            viewKeyTag.focusedView = null;
            viewKeyTag.pendingKeys = null;
            viewKeyTag.lastEvent = null;
            view.setTag(2131297258, viewKeyTag);
        }
        Reference reference = viewKeyTag.lastEvent;
        // The same KeyEvent instance arriving twice is ignored. It is held weakly, so the tag does
        // not keep events alive.
        if (reference != null && reference.get() == keyEvent) {
            return false;
        }
        viewKeyTag.lastEvent = new WeakReference(keyEvent);
        // Created lazily. While it is empty, both lookups below miss and the method returns false.
        if (viewKeyTag.pendingKeys == null) {
            viewKeyTag.pendingKeys = new SparseArray();
        }
        SparseArray sparseArray = viewKeyTag.pendingKeys;
        int indexOfKey;
        Reference reference2;
        // For action 1 the record for the key code is taken and removed, so later events for that
        // key no longer find it. Other actions only look it up.
        if (keyEvent.getAction() == 1 && (indexOfKey = sparseArray.indexOfKey(keyEvent.getKeyCode())) >= 0) {
            reference2 = (WeakReference) sparseArray.valueAt(indexOfKey);
            sparseArray.removeAt(indexOfKey);
        } else {
            reference2 = null;
        }
        // Reached when nothing was removed above, either because the action is not 1 or because no
        // record exists. The record is then read without removing it.
        if (reference2 == null) {
            reference2 = (WeakReference) sparseArray.get(keyEvent.getKeyCode());
        }
        if (reference2 != null) {
            View view2 = (View) reference2.get();
            if (view2 != null && ViewAttachment.isAttachedToWindow(view2)) {
                // A list kept on the target view under a second tag id. Only its last element is
                // handed to AnchorNames.handleKey.
                ArrayList list = (ArrayList) view2.getTag(2131297259);
                if (list != null) {
                    int last = list.size() - 1;
                    if (last >= 0) {
                        AnchorNames.handleKey(list.get(last));
                        throw null;
                    }
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Below API 28 this replays window key dispatch, inserting the ViewState unhandled-key step.
     * From 28 on it passes straight to superDispatchKeyEvent. A null dispatcher always gives
     * false.
     */
    public static boolean dispatchKeyEventCompat(KeyDispatcher keyDispatcher, View view, Window.Callback callback, KeyEvent keyEvent) {
        // Assigned on every path of the dialog branch before it is read.
        DialogInterface.OnKeyListener onKeyListener;
        if (keyDispatcher == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return keyDispatcher.superDispatchKeyEvent(keyEvent);
        }
        // For an Activity the order is onUserInteraction, then the action bar step, then the
        // window, the unhandled-key listeners and KeyEvent.dispatch.
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // Called before any handler, even when the event is consumed afterwards.
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // The action bar step runs only when the window has feature 8, the key code is 82 and
            // an action bar exists.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                    // The reflective lookup runs once per process. The flag is set even when the
                    // method is absent, so a failed lookup is not retried.
                    if (!CompatHelper.checkedMenuKeyMethod) {
                        try {
                            // getMethod searches only public methods of the action bar's runtime
                            // class, inherited ones included.
                            CompatHelper.onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException unused) {
                        }
                        CompatHelper.checkedMenuKeyMethod = true;
                    }
                    Method method = CompatHelper.onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            Object invoke = method.invoke(actionBar, keyEvent);
                            // Only an explicit true from the action bar consumes the event. False,
                            // null or a failed invocation falls through to the window.
                            if (invoke != null && ((Boolean) invoke).booleanValue()) {
                                return true;
                            }
                        } catch (IllegalAccessException | InvocationTargetException unused2) {
                        }
                    }
                }
            }
            // The order is the window hierarchy, then unhandled-key listeners on the decor view,
            // then KeyEvent.dispatch with the activity as receiver.
            if (!window.superDispatchKeyEvent(keyEvent)) {
                View decorView = window.getDecorView();
                if (ViewState.dispatchUnhandledKeyEvent(decorView, keyEvent)) {
                    return true;
                }
                // The decor view's dispatcher state is passed when a decor view exists, and null
                // otherwise.
                return keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
            }
            // The window hierarchy consumed the event.
            return true;
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            // The dialog's private key listener field is looked up once. If it is missing, the
            // listener step is skipped for every dialog.
            if (!CompatHelper.checkedOnKeyListener) {
                try {
                    // getDeclaredField searches Dialog itself, not its subclasses, and
                    // setAccessible is needed before the field can be read.
                    Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
                    CompatHelper.onKeyListenerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException unused3) {
                }
                CompatHelper.checkedOnKeyListener = true;
            }
            Field field = CompatHelper.onKeyListenerField;
            if (field != null) {
                try {
                    // If access fails, the event is handled as though the dialog had no listener.
                    onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException unused4) {
                    onKeyListener = null;
                }
            } else {
                onKeyListener = null;
            }
            // The dialog's own key listener sees the event before its window does.
            if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }
            Window window2 = dialog.getWindow();
            // From here the dialog follows the activity's window, decor and KeyEvent.dispatch
            // order, without onUserInteraction or the action bar step.
            if (window2.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView2 = window2.getDecorView();
            return ViewState.dispatchUnhandledKeyEvent(decorView2, keyEvent) || keyEvent.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
        }
        // For any other callback, unhandled-key listeners on the given view run first, then the
        // dispatcher's default path. A null view goes straight to the latter.
        return (view != null && ViewState.dispatchUnhandledKeyEvent(view, keyEvent)) || keyDispatcher.superDispatchKeyEvent(keyEvent);
    }
    /**
     * An empty string deletes the record file instead of writing an empty attribute, so
     * readAppLocales then returns "". Otherwise the file is opened with mode 0, which replaces
     * earlier content.
     */
    public static void storeAppLocales(Context context, String appLocales) {
        // A null appLocales throws NullPointerException here, before any file is touched.
        if (appLocales.equals("")) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            return;
        }
        try {
            FileOutputStream openFileOutput = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0);
            XmlSerializer newSerializer = Xml.newSerializer();
            try {
                try {
                    newSerializer.setOutput(openFileOutput, null);
                    newSerializer.startDocument("UTF-8", Boolean.TRUE);
                    // The document holds a single locales element, whose application_locales
                    // attribute carries the string unchanged, for example "en-US,fr".
                    newSerializer.startTag(null, "locales");
                    newSerializer.attribute(null, "application_locales", appLocales);
                    newSerializer.endTag(null, "locales");
                    newSerializer.endDocument();
                    Log.d("AppLocalesStorageHelper", "Storing App Locales : app-locales: " + appLocales + " persisted successfully.");
                    // Close failures are ignored on every path. Success and serializer failure
                    // both return once the stream is closed.
                    if (openFileOutput != null) {
                        try {
                            openFileOutput.close();
                            return;
                        } catch (IOException unused) {
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Serialization failures are only logged. The caller cannot tell the write
                    // failed.
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : Failed to persist app-locales: ".concat(appLocales), e);
                    if (openFileOutput != null) {
                        try {
                            openFileOutput.close();
                            return;
                        } catch (IOException unused2) {
                            return;
                        }
                    }
                    return;
                }
            } catch (Throwable th) {
                // Throwables that are not Exceptions still close the stream, then propagate to the
                // caller.
                if (openFileOutput != null) {
                    try {
                        openFileOutput.close();
                    } catch (IOException unused3) {
                    }
                }
                throw th;
            }
        } catch (FileNotFoundException unused4) {
            // A file that cannot be opened is only logged, and nothing is written.
            Log.w("AppLocalesStorageHelper", "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing ");
        }
    }
    /**
     * Runs the query with null bind arguments.
     */
    public static final Cursor queryDatabase(SupportDatabase supportDatabase, SupportQuery name) {
        // Only db is checked for null. A null name goes on to the query call.
        Intrinsics.checkNotNullParameter(supportDatabase, "db");
        return supportDatabase.query(name, null);
    }
    /**
     * Walks an OpenType font in big-endian order: the table directory, then the "meta" table, then
     * the emoji data map inside it. Any layout it cannot follow ends in IOException, never a null
     * result.
     */
    public static FontMetadata readFontMetadata(MappedByteBuffer buffer) throws IOException {
        // The duplicate shares content with the caller's buffer but has its own position and byte
        // order, so the caller's buffer is left unchanged.
        ByteBuffer duplicate = buffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) duplicate).position(duplicate.position() + 4);
        // The 4-byte version field was skipped, so this is the unsigned table count. More than 100
        // is rejected outright, and zero falls through to the final IOException.
        int flag1 = duplicate.getShort() & 65535;
        // A table count of 120 is rejected here. A count of 12 goes on to scan up to twelve
        // records.
        if (flag1 > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) duplicate).position(duplicate.position() + 6);
        // The 6 bytes skipped above end the header. Each pass then reads one 16-byte record (tag,
        // checksum, offset, length) and keeps only the tag and the unsigned offset.
        int i = 0;
        long j5;
        while (true) {
            if (i >= flag1) {
                // -1 marks that no meta table was found and leads to the IOException below.
                j5 = -1;
                break;
            }
            // The header takes 4 + 2 + 6 = 12 bytes, so record k starts at 12 + 16k. For example,
            // the fourth record starts at 60.
            int flag2 = duplicate.getInt();
            ((Buffer) duplicate).position(duplicate.position() + 4);
            // Masking keeps offsets of 2^31 and above positive in the long, instead of letting
            // them turn negative.
            j5 = duplicate.getInt() & 4294967295L;
            ((Buffer) duplicate).position(duplicate.position() + 4);
            // table tag "meta"
            if (1835365473 == flag2) {
                break;
            }
            i++;
        }
        // Example: a meta table at offset 300, found after three records, leaves the scan at 60,
        // so the skip is 240.
        if (j5 != -1) {
            // j5 is an absolute offset, so the skip is measured from where the directory scan
            // stopped.
            int skip = (int) (j5 - duplicate.position());
            ((Buffer) duplicate).position(duplicate.position() + skip);
            ((Buffer) duplicate).position(duplicate.position() + 12);
            // The 12 bytes skipped are the meta header fields before the unsigned data map count.
            long flag3 = duplicate.getInt() & 4294967295L;
            // Each data map entry is 12 bytes: tag, offset and length. The int counter is compared
            // against the long count.
            for (int i2 = 0; i2 < flag3; i2++) {
                int flag4 = duplicate.getInt();
                long flag5 = duplicate.getInt() & 4294967295L;
                // The length is read only to advance past it.
                duplicate.getInt();
                // metadata tags "Emji" and "emji"
                if (1164798569 == flag4 || 1701669481 == flag4) {
                    ((Buffer) duplicate).position((int) (flag5 + j5));
                    // A data map offset is relative to the start of the meta table, which is why
                    // flag5 is added to j5.
                    FontMetadata metadata = new FontMetadata();
                    // The emoji block itself is little-endian. The int at the current position is
                    // read without advancing and counts from that same position.
                    duplicate.order(ByteOrder.LITTLE_ENDIAN);
                    // Example: at position 500, an int of 8 makes the read start at 508.
                    metadata.read(duplicate.position() + duplicate.getInt(duplicate.position()), duplicate);
                    return metadata;
                }
            }
        }
        // Also reached when a meta table exists but none of its entries carries an emoji tag.
        throw new IOException("Cannot read metadata.");
    }
    /**
     * Returns the attribute of the first "locales" element in the record file. It returns "" when
     * the file is missing, unparsable or holds an empty value, and an empty result also deletes
     * the file.
     */
    public static String readAppLocales(Context context) {
        String appLocales;
        try {
            FileInputStream openFileInput = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            // The default stays "" when no locales element is found or parsing throws.
            appLocales = "";
            try {
                try {
                    XmlPullParser newPullParser = Xml.newPullParser();
                    newPullParser.setInput(openFileInput, "UTF-8");
                    int depth = newPullParser.getDepth();
                    while (true) {
                        int next = newPullParser.next();
                        // Stops at end of document or at the end tag closing the starting depth.
                        // Text and end tags are skipped.
                        if (next != 1 && (next != 3 || newPullParser.getDepth() > depth)) {
                            // next() reports only start tags, end tags, text and end of document,
                            // so only start tags reach getName. Nested elements with other names
                            // are skipped.
                            if (next == 3 || next == 4 || !newPullParser.getName().equals("locales")) {
                                continue;
                            }
                            // The break after this assignment means any later locales elements are
                            // ignored.
                            appLocales = newPullParser.getAttributeValue(null, "application_locales");
                        }
                        break;
                    }
                } catch (XmlPullParserException | IOException unused2) {
                    // A parse failure keeps "", so the file is still closed and then deleted
                    // below.
                    Log.w("AppLocalesStorageHelper", "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
                }
            } catch (Throwable th) {
                // Other throwables close the stream and propagate, and the file is not deleted.
                if (openFileInput != null) {
                    try {
                        openFileInput.close();
                    } catch (IOException unused) {
                    }
                }
                throw th;
            }
            if (openFileInput != null) {
                try {
                    openFileInput.close();
                } catch (IOException unused3) {
                }
            }
            if (!appLocales.isEmpty()) {
                Log.d("AppLocalesStorageHelper", "Reading app Locales : Locales read from file: androidx.appcompat.app.AppCompatDelegate.application_locales_record_file , appLocales: ".concat(appLocales));
            } else {
                // An unreadable or empty record is removed, so later reads go straight to the
                // not-found path.
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }
            return appLocales;
        } catch (FileNotFoundException unused4) {
            Log.w("AppLocalesStorageHelper", "Reading app Locales : Locales record file not found: androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            // A missing file yields "" without any delete.
            return "";
        }
    }
    /**
     * From API 29 suppressLayout is called directly. Below that it is tried once, and a
     * NoSuchMethodError clears layoutSuppressSupported for the rest of the process, so later calls
     * do nothing.
     */
    public static void setLayoutSuppressed(ViewGroup vg, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            vg.suppressLayout(suppress);
            return;
        }
        // The flag is static and shared by every ViewGroup, so one failure turns suppression off
        // for all of them.
        if (layoutSuppressSupported) {
            try {
                vg.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                layoutSuppressSupported = false;
            }
        }
    }
    /**
     * Subclasses implement the failure callback, which receives an int reason.
     */
    public abstract void onFontLoadFailed(int reason);
    /**
     * Subclasses implement the success callback, which receives the loaded Typeface and a boolean
     * flag.
     */
    public abstract void onFontLoaded(Typeface typeface, boolean flag);
}
