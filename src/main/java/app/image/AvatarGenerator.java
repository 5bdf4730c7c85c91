/*
 * Draws a 144-pixel round avatar with up to two initials of a name. The circle and text colours
 * come from two six-entry palettes, chosen by the name's hash, so a given name always gets the
 * same pair. initialsOf derives the text, and createAvatarDrawable paints the circle and centres
 * that text on it. initials and initialsFor only forward to initialsOf.
 */
package app.image;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;


public final class AvatarGenerator {
    /**
     * CIRCLE_COLORS and TEXT_COLORS are always read at the same index, so entry n of one is paired
     * with entry n of the other; both must keep six entries, because the index is taken modulo 6.
     */
    public static final List<Integer> CIRCLE_COLORS = CollectionsKt.listOf(new Integer[]{-15915763, -15063795, -15918555, -14346995, -14676699, -15915739});
    public static final List<Integer> TEXT_COLORS = CollectionsKt.listOf(new Integer[]{-8075900, -5715846, -8730444, -3626886, -3638584, -8730424});

    /**
     * A null name becomes "?". The name is then handled in one of three ways: split on spaces, cut
     * to its first two characters, or simply uppercased.
     */
    public static String initialsOf(String str) {
        String strValueOf;
        if (str == null) {
            str = "?";
        }
        // With a space, the result is the first character of each of the first two space-separated
        // parts, uppercased, so "ada lovelace" gives "AL". An empty part, from a leading or
        // doubled space, contributes a space instead, so " ann" gives " A".
        if (StringsKt.contains(str, " ", false)) {
            List listSplit = StringsKt.split(str, new String[]{" "}, false, 0);
            List listTake = CollectionsKt.take(listSplit, 2);
            Iterable<String> iterable = listTake;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (String str2 : iterable) {
                Intrinsics.checkNotNullParameter(str2, "<this>");
                Character chValueOf = str2.length() == 0 ? null : Character.valueOf(str2.charAt(0));
                arrayList.add(Character.valueOf(chValueOf != null ? Character.toUpperCase(chValueOf.charValue()) : ' '));
            }
            // The separator, prefix and postfix are all empty, and a limit of -1 means no
            // truncation, so the characters are simply concatenated.
            strValueOf = CollectionsKt.joinToString((Iterable) arrayList, (CharSequence) "", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", null);
        } else if (str.length() >= 2) {
            strValueOf = StringsKt.take(str, 2);
            strValueOf = strValueOf.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(strValueOf, "toUpperCase(...)");
        } else {
            strValueOf = str.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(strValueOf, "toUpperCase(...)");
        }
        return strValueOf;
    }

    public static BitmapDrawable createAvatarDrawable(Context context, String str) {
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        // f is both the centre coordinate and the radius (72), so the circle fills the whole
        // bitmap.
        float f = 144 / 2.0f;
        Paint paint = new Paint(1);
        // Masking with Integer.MAX_VALUE clears the sign bit, which keeps the modulo result in
        // 0..5 even for negative hash codes. A null name uses hash 0, so it gets index 0.
        paint.setColor(CIRCLE_COLORS.get(((str != null ? str.hashCode() : 0) & Integer.MAX_VALUE) % 6).intValue());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(f, f, f, paint);
        Paint paint2 = new Paint(1);
        paint2.setColor(TEXT_COLORS.get(((str != null ? str.hashCode() : 0) & Integer.MAX_VALUE) % 6).intValue());
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setTextSize(144 * 0.4f);
        paint2.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        // The baseline is moved down by half of (ascent + descent). Ascent is negative, so this
        // centres the glyphs vertically on the circle centre rather than sitting them on it.
        canvas.drawText(initialsOf(str), f, f - ((paint2.getFontMetrics().ascent + paint2.getFontMetrics().descent) / 2.0f), paint2);
        return new BitmapDrawable(context.getResources(), bitmapCreateBitmap);
    }

    // Second names its callers use (first-commit names)
    public static String initials(String str) {
        return initialsOf(str);
    }

    public static String initialsFor(String str) {
        return initialsOf(str);
    }
}
