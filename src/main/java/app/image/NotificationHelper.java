/*
 * Static helpers for notifications, picked images and small dialogs, sharing one application
 * Context in appContext. createNotificationChannels has to run first: it stores that context,
 * initialises NotificationPrefs and registers three channels. showNotification throws until then,
 * and cancelReminder quietly does nothing until then. Picked images go through loadScaledJpeg,
 * which decodes the image, fixes its EXIF orientation with applyExifRotation, shrinks it and
 * re-encodes it as JPEG. The rest builds dialog content: a photo send preview, a single-choice
 * radio dialog, and a 1–10 quantity stepper whose labels and buttons updateQuantityViews
 * refreshes.
 */
package app.image;

import app.map.CancelDispatchListener;

import app.backup.DialogActionListener;

import app.story.DialogActionClickListener;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;


import androidx.work.WorkManager;


import kotlin.jvm.internal.Ref;


import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.BaseBundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.plugin.data.NotificationPrefs;
import com.plugin.ui.MainActivity;

import app.chat.nav.DispatchLambda;


import app.ui.dialog.InsetDialogBuilder;

import app.tasks.FragmentDialogClickListener;

import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class NotificationHelper {
    /**
     * The application context, stored once by createNotificationChannels; null means notifications
     * are not yet set up.
     */
    public static Context appContext;
    /**
     * Both ids start at -1 and are volatile, so a write on one thread is visible to reads on any
     * other.
     */
    public static volatile int activeDmId = -1;
    public static volatile int activeGroupId = -1;
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    /**
     * Reads the EXIF Orientation tag from a second stream opened on uri, defaulting to 1 when the
     * stream is null or the tag is absent. It returns the input bitmap unchanged for 1 or any
     * value outside 2..8, and also when any Exception is thrown.
     */
    public static Bitmap applyExifRotation(Context context, Uri uri, Bitmap bitmap) {
        int iIntValue;
        try {
            InputStream inputStreamOpenInputStream = context.getContentResolver().openInputStream(uri);
            if (inputStreamOpenInputStream == null) {
                iIntValue = 1;
            } else {
                try {
                    iIntValue = new ExifInterface(inputStreamOpenInputStream).getAttributeInt("Orientation", 1);
                } catch (Throwable th) {
                    // The catch rethrows so that closeFinally closes the stream and attaches any
                    // close failure to the original error, rather than losing it.
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(inputStreamOpenInputStream, th);
                        throw th2;
                    }
                }
                // On the success path the stream is closed here, before the matrix work starts.
                CloseableKt.closeFinally(inputStreamOpenInputStream, null);
            }
            Matrix matrix = new Matrix();
            // The cases follow the EXIF orientation values: 2 mirrors horizontally, 3 rotates
            // 180°, 4 mirrors vertically, 5 and 7 rotate and then mirror, 6 rotates 90° clockwise
            // and 8 rotates 270°.
            switch (iIntValue) {
                case 2: {
                    matrix.postScale(-1.0f, 1.0f);
                    // createBitmap with a matrix and filtering returns a new bitmap, which
                    // replaces the local reference; the caller's bitmap is not recycled here.
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Intrinsics.checkNotNull(rotated);
                    bitmap = rotated;
                    break;
                }
                case 3: {
                    matrix.postRotate(180.0f);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Intrinsics.checkNotNull(rotated);
                    bitmap = rotated;
                    break;
                }
                case 4: {
                    matrix.postScale(1.0f, -1.0f);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Intrinsics.checkNotNull(rotated);
                    bitmap = rotated;
                    break;
                }
                case 5: {
                    matrix.postRotate(90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Intrinsics.checkNotNull(rotated);
                    bitmap = rotated;
                    break;
                }
                case 6: {
                    matrix.postRotate(90.0f);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Intrinsics.checkNotNull(rotated);
                    bitmap = rotated;
                    break;
                }
                case 7: {
                    matrix.postRotate(270.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Intrinsics.checkNotNull(rotated);
                    bitmap = rotated;
                    break;
                }
                case 8: {
                    matrix.postRotate(270.0f);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    Intrinsics.checkNotNull(rotated);
                    bitmap = rotated;
                    break;
                }
            }
            return bitmap;
        } catch (Exception unused) {
            return bitmap;
        }
    }

    /**
     * True once createNotificationChannels has stored appContext; until then showNotification
     * would throw, so the socket handlers skip their notifications.
     */
    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * Does nothing before initialisation. Otherwise it cancels the unique work named
     * "dm_reminder_" plus the id, so id 42 cancels "dm_reminder_42". Only work enqueued under
     * exactly that name is affected.
     */
    public static void cancelReminder(int i) {
        Context context = appContext;
        if (context == null) {
            return;
        }
        WorkManager workManagerImpl = WorkManager.getInstance(context);
        String strBuildKey = "dm_reminder_" + i;
        workManagerImpl.cancelUniqueWork(strBuildKey);
    }

    public static byte[] loadCompressedJpeg(Context context, Uri uri) {
        // Uses a 512-pixel longest side and JPEG quality 80.
        return loadScaledJpeg(context, uri, 512, 80);
    }

    /**
     * Returns null when the stream cannot be opened, when the image cannot be decoded, or when any
     * Exception is thrown. Otherwise it returns JPEG bytes whose longest side is at most i,
     * encoded at quality i2.
     */
    public static byte[] loadScaledJpeg(Context context, Uri uri, int i, int i2) {
        Bitmap bitmapDecodeStream;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            // This stream is closed before applyExifRotation opens its own, so the uri has to be
            // readable twice.
            InputStream inputStreamOpenInputStream = context.getContentResolver().openInputStream(uri);
            if (inputStreamOpenInputStream == null) {
                bitmapDecodeStream = null;
            } else {
                try {
                    bitmapDecodeStream = BitmapFactory.decodeStream(inputStreamOpenInputStream);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(inputStreamOpenInputStream, th);
                        throw th2;
                    }
                }
                CloseableKt.closeFinally(inputStreamOpenInputStream, null);
            }
            if (bitmapDecodeStream == null) {
                return null;
            }
            Bitmap bitmapApplyExifRotation = applyExifRotation(context, uri, bitmapDecodeStream);
            int width = bitmapApplyExifRotation.getWidth();
            int height = bitmapApplyExifRotation.getHeight();
            // f is the shrink factor for the longest side. For example, 4000×3000 with i = 512
            // gives f = 0.128, and the result is 512×384.
            float f = (float) i / Math.max(width, height);
            // Images already within i (f ≥ 1) are not enlarged. The int casts truncate, so a side
            // can come out one pixel short.
            Bitmap bitmapCreateScaledBitmap = f < 1.0f ? Bitmap.createScaledBitmap(bitmapApplyExifRotation, (int) (width * f), (int) (height * f), true) : bitmapApplyExifRotation;
            Intrinsics.checkNotNull(bitmapCreateScaledBitmap);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmapCreateScaledBitmap.compress(Bitmap.CompressFormat.JPEG, i2, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Runs only once: later calls return at once because appContext is already set. The
     * application context is stored rather than the argument, so a short-lived Activity passed in
     * is not kept alive.
     */
    public static void createNotificationChannels(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (appContext != null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        appContext = applicationContext;
        NotificationPrefs notificationPrefs = NotificationPrefs.INSTANCE;
        Context context2 = appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        // Prefs are initialised here, once, because showNotification later reads their silent
        // setting.
        notificationPrefs.init(context2);
        Context context3 = appContext;
        if (context3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        NotificationManager notificationManager = (NotificationManager) context3.getSystemService(NotificationManager.class);
        // Each channel id ("messages", "reminders", "social") is what showNotification's str
        // argument must name for the notification to use that channel.
        NotificationChannel notificationChannel = new NotificationChannel("messages", "Messages", 4);
        notificationChannel.setDescription("New direct & group messages");
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationChannel notificationChannel2 = new NotificationChannel("reminders", "Reminders", 3);
        notificationChannel2.setDescription("Nudges about unread messages");
        notificationManager.createNotificationChannel(notificationChannel2);
        NotificationChannel notificationChannel3 = new NotificationChannel("social", "Plugs & groups", 3);
        notificationChannel3.setDescription("New plugs, added to a group");
        notificationManager.createNotificationChannel(notificationChannel3);
    }

    /**
     * i is both the notification id and the PendingIntent request code, so posting again with the
     * same i replaces the earlier notification. z set to true stops an update from alerting again.
     * Throws if called before createNotificationChannels.
     */
    public static void showNotification(int i, String str, String str2, String str3, Map map, boolean z) {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        Intent intent = new Intent(context, (Class<?>) MainActivity.class);
        intent.setFlags(603979776);
        // Only Integer and String values become Intent extras; values of any other type are
        // skipped without error.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str4 = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                intent.putExtra(str4, ((Number) value).intValue());
            } else if (value instanceof String) {
                intent.putExtra(str4, (String) value);
            }
        }
        Context context2 = appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        // PendingIntents that differ only in extras count as the same one. Using i as the request
        // code keeps each notification id's extras apart, while the update flag refreshes them for
        // a repeated id.
        PendingIntent activity = PendingIntent.getActivity(context2, i, intent, 201326592);
        Context context3 = appContext;
        if (context3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            throw null;
        }
        NotificationCompat.Builder notificationBuilder2 = new NotificationCompat.Builder(context3, str);
        notificationBuilder2.setSmallIcon(2131230910);
        notificationBuilder2.setContentTitle(str2);
        notificationBuilder2.setContentText(str3);
        notificationBuilder2.setAutoCancel(true);
        notificationBuilder2.setContentIntent(activity);
        notificationBuilder2.setPriority(0);
        notificationBuilder2.setOnlyAlertOnce(z);
        // When the user's silent preference is on, the notification makes no sound or vibration,
        // whatever the channel's settings.
        if (NotificationPrefs.INSTANCE.getSilent()) {
            notificationBuilder2.setSilent(true);
        }
        Notification notificationBuild = notificationBuilder2.build();
        Intrinsics.checkNotNullExpressionValue(notificationBuild, "build(...)");
        // notify can throw SecurityException when posting is not permitted; that case is swallowed
        // and the notification is simply not shown.
        try {
            Context context4 = appContext;
            if (context4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }
            NotificationManagerCompat notificationSender = NotificationManagerCompat.from(context4);
            notificationSender.notify(i, notificationBuild);
        } catch (SecurityException unused) {
        }
    }

    /**
     * The first decode reads only the image bounds. The sample size then doubles while half of
     * either side would still be at least 1080 pixels: 4000×3000 gives 2, so 2000×1500 is decoded.
     * Bytes that cannot be decoded, or any Exception, leave the bitmap null and no dialog is
     * shown.
     */
    public static void showImagePreviewDialog(Context context, byte[] bArr, DispatchLambda dispatchLambda) {
        ConstantProvider function1 = ConstantProvider.INSTANCE;
        Bitmap bitmapDecodeByteArray = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
            int i = 1;
            while (options.outWidth / (i * 2) >= 1080 || options.outHeight / (i * 2) >= 1080) {
                i *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = i;
            bitmapDecodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options2);
        } catch (Exception unused) {
        }
        if (bitmapDecodeByteArray == null) {
            return;
        }
        // A 12 dp gap, converted to pixels with the screen density, serves as the side padding and
        // the space above the text field.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmapDecodeByteArray);
        imageView.setAdjustViewBounds(true);
        // The preview is capped at 55% of the screen height so the text field and buttons stay
        // visible.
        imageView.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.55d));
        EditText editText = new EditText(context);
        editText.setHint("Add a message (optional)");
        editText.setInputType(16385);
        LinearLayout linearLayoutCreateLinearLayout = new LinearLayout(context);
        linearLayoutCreateLinearLayout.setOrientation(1);
        linearLayoutCreateLinearLayout.setPadding(padding, padding, padding, 0);
        linearLayoutCreateLinearLayout.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = padding;
        linearLayoutCreateLinearLayout.addView(editText, layoutParams);
        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
        insetDialogBuilder.withTitle("Send this photo?");
        insetDialogBuilder.withCustomView(linearLayoutCreateLinearLayout);
        // Send uses the negative-button slot and Drop the positive one. Drop and cancelling both
        // get ConstantProvider, whose invoke only returns Unit.INSTANCE.
        insetDialogBuilder.withNegativeButton("Send", new FragmentDialogClickListener(dispatchLambda, 17, editText));
        insetDialogBuilder.withPositiveButton("✕ Drop", new DialogActionClickListener(2, function1));
        CancelDispatchListener cancelDispatchListener = new CancelDispatchListener(1, function1);
        insetDialogBuilder.setOnCancelListener(cancelDispatchListener);
        insetDialogBuilder.show();
    }

    /**
     * Shows the current value and enables minus only above 1 and plus only below 10, matching the
     * limits QuantityStepperListener enforces. dialogHolder must hold the minus button and
     * dialogHolder2 the plus button. Both must be filled before the first call, or it throws.
     */
    public static final void updateQuantityViews(TextView textView, Ref.IntRef intRef, Ref.ObjectRef dialogHolder, Ref.ObjectRef dialogHolder2) {
        textView.setText(String.valueOf(intRef.element));
        Object button_dialog_holder = dialogHolder.element;
        if (button_dialog_holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnMinus");
            throw null;
        }
        ((Button) button_dialog_holder).setEnabled(intRef.element > 1);
        Object button_dialog_holder2 = dialogHolder2.element;
        if (button_dialog_holder2 != null) {
            ((Button) button_dialog_holder2).setEnabled(intRef.element < 10);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlus");
            throw null;
        }
    }

    /**
     * The button's text and background tint both come from colour resources in the given context.
     */
    public static Button createButton(Context context, String str) {
        Button button = new Button(context);
        button.setText(str);
        button.setTextColor(context.getColor(2131099763));
        button.setBackgroundTintList(ColorStateList.valueOf(context.getColor(2131099755)));
        return button;
    }

    /**
     * z chooses between two colour resources for the text; f is the text size.
     */
    public static TextView createTextView(Context context, String str, boolean z, float f) {
        Intrinsics.checkNotNullParameter(str, "str");
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(f);
        textView.setTextColor(context.getColor(z ? 2131099764 : 2131099765));
        return textView;
    }

    /**
     * z is set purely from mask bit 4, and mask bit 8 replaces f with 14. For example,
     * showRadioDialog passes mask 8, which gives z false and size 14.
     */
    public static TextView createTextView$default(NotificationHelper notificationHelper, Context context, String str, float f, int i) {
        boolean z = (i & 4) != 0;
        if ((i & 8) != 0) {
            f = 14.0f;
        }
        notificationHelper.getClass();
        return createTextView(context, str, z, f);
    }

    /**
     * Adds an optional message, then one RadioButton per label, checking the one whose index
     * equals i; an out-of-range i checks none. Each button's listener gets function1, its own
     * index and dialogHolder. The dialog is stored into dialogHolder before show, so it is already
     * set by the time any button can be clicked.
     */
    public void showRadioDialog(Context context, String title, String str, String[] labels, int i, Function1 function1) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(labels, "labels");
        int spacing = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout linearLayoutCreateLinearLayout = new LinearLayout(context);
        linearLayoutCreateLinearLayout.setOrientation(1);
        linearLayoutCreateLinearLayout.setPadding(spacing, spacing / 2, spacing, 0);
        // A null or blank message adds no TextView at all.
        if (str != null && !StringsKt.isBlank(str)) {
            TextView textViewCreateTextView$default = createTextView$default(this, context, str, 0.0f, 8);
            textViewCreateTextView$default.setPadding(0, 0, 0, spacing);
            linearLayoutCreateLinearLayout.addView(textViewCreateTextView$default);
        }
        Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
        RadioGroup radioGroup2 = new RadioGroup(context);
        radioGroup2.setOrientation(1);
        int length = labels.length;
        int i2 = 0;
        int i3 = 0;
        while (i3 < length) {
            String labelStr = labels[i3];
            int i4 = i3 + 1;
            // i2 moves in step with i3 and is the index passed to that label's listener, so the
            // first label is 0.
            boolean z = i2 == i;
            Intrinsics.checkNotNullParameter(labelStr, "str");
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(labelStr);
            radioButton.setChecked(z);
            radioButton.setTextColor(context.getColor(2131099764));
            radioButton.setButtonTintList(ColorStateList.valueOf(context.getColor(2131099755)));
            int i6 = spacing / 4;
            radioButton.setPadding(0, i6, 0, i6);
            radioButton.setOnClickListener(new DialogActionListener(function1, i2, dialogHolder));
            radioGroup2.addView(radioButton);
            i3 = i4;
            i2 = i4;
        }
        linearLayoutCreateLinearLayout.addView(radioGroup2);
        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
        insetDialogBuilder.withTitle(title);
        insetDialogBuilder.withCustomView(linearLayoutCreateLinearLayout);
        // Cancel takes the positive slot with a null listener.
        insetDialogBuilder.withPositiveButton("Cancel", null);
        Dialog dialogCreate = insetDialogBuilder.create();
        dialogHolder.element = dialogCreate;
        dialogCreate.show();
    }

    /** {@link #loadScaledJpeg}: the image pickers' name for it (longest side, then JPEG quality). */
    public static byte[] compressImage(Context context, Uri uri, int maxSide, int quality) {
        return loadScaledJpeg(context, uri, maxSide, quality);
    }

    /** All bytes behind uri ({@link MediaHelper#readBytes}), as ReadImageBytes calls it. */
    public static byte[] readBytes(Context context, Uri uri) throws java.io.IOException {
        return MediaHelper.readBytes(context, uri);
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    public static final void updateStepper(TextView textView, Ref.IntRef intRef, Ref.ObjectRef dialogHolder, Ref.ObjectRef dialogHolder2) {
        // Same as updateQuantityViews, with the minus holder first and the plus holder second.
        updateQuantityViews(textView, intRef, dialogHolder, dialogHolder2);
    }

    // Second names its callers use (first-commit names), session 4
    public static TextView createLabel(NotificationHelper notificationHelper, Context context, String str, float f, int i) {
        // Same mask rules as createTextView$default.
        return createTextView$default(notificationHelper, context, str, f, i);
    }
}
