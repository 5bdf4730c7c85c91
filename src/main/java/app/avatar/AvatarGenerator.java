/*
 * Renders a round avatar bitmap showing a name's initials. The size is clamped, and a hue is
 * derived from the trimmed, lowercased name. The circle is filled with a diagonal light-to-dark
 * gradient of that hue, and white bold initials are centered on it. toUpperCaseFirst picks each
 * initial by code point. createAvatarDrawable and createInitialsBitmap both delegate to
 * createAvatarBitmap, at 160 px or at a size the caller chooses.
 */
package app.avatar;

import kotlin.ranges.RangesKt;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import kotlin.text.StringsKt;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;


public final class AvatarGenerator {
    public AvatarGenerator() {
    }

    public static Bitmap createAvatarBitmap(int requestedSize, String str) {
        // Keeps the bitmap between 8 and 1024 px square; for example, 2000 becomes 1024 and 4
        // becomes 8.
        int size = RangesKt.coerceIn(requestedSize, 8, 1024);
        Bitmap createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        List words = null;
        String trimmed;
        String seed;
        // A null name hashes as "", and trimming plus lowercasing gives " Ann " and "ann" the same
        // colors.
        if (str != null && (trimmed = StringsKt.trim(str).toString()) != null) {
            seed = trimmed.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(seed, "toLowerCase(...)");
        } else {
            seed = null;
        }
        // The hue comes from the normalized name, so a name always gets the same colors
        int baseColor = Color.HSVToColor(new float[]{((seed == null ? "" : seed).hashCode() & Integer.MAX_VALUE) % 360, 0.55f, 0.62f});
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        // The light stop has its value raised by a quarter, capped at 1, and its saturation cut by
        // a fifth; the dark stop has its value scaled by 0.72. With value 0.62 that gives about
        // 0.775 and 0.446.
        float lightValue = hsv[2] * 1.25f;
        int lightColor = Color.HSVToColor(new float[]{hsv[0], hsv[1] * 0.8f, lightValue > 1.0f ? 1.0f : lightValue});
        int darkColor = Color.HSVToColor(new float[]{hsv[0], hsv[1], hsv[2] * 0.72f});
        float f = (float) size;
        float center = f / 2.0f;
        Paint paint = new Paint(1);
        // The gradient runs from the top-left corner to the bottom-right corner and clamps beyond
        // them.
        paint.setShader(new LinearGradient(0.0f, 0.0f, f, f, lightColor, darkColor, Shader.TileMode.CLAMP));
        // The radius is half the size, so the circle touches all four edges and leaves the corners
        // unpainted.
        canvas.drawCircle(center, center, center, paint);
        Paint paint2 = new Paint(1);
        paint2.setColor(-1);
        paint2.setTextAlign(Paint.Align.CENTER);
        // Text and shadow scale with the bitmap: at 160 px the text is 60.8 px, with a 3.2 px
        // shadow blur offset 1.6 px down.
        paint2.setTextSize(f * 0.38f);
        paint2.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        paint2.setShadowLayer(f * 0.02f, 0.0f, f * 0.01f, 1426063360);
        // Splits the trimmed name on runs of whitespace and then drops empty pieces. For example,
        // "ann   lee" gives [ann, lee], while a blank name gives [""] and then an empty list.
        if (str != null) {
            CharSequence name = StringsKt.trim(str).toString();
            if (name != null) {
                Pattern pattern = Pattern.compile("\\s+");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                StringsKt.requireNonNegativeLimit(0);
                Matcher matcher = pattern.matcher(name);
                Iterable parts;
                if (!matcher.find()) {
                    parts = CollectionsKt.listOf(name.toString());
                } else {
                    ArrayList splitParts = new ArrayList(10);
                    int start = 0;
                    // Each match closes the piece before it, and the text after the last match is
                    // added once the loop ends.
                    do {
                        splitParts.add(name.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    splitParts.add(name.subSequence(start, name.length()).toString());
                    parts = splitParts;
                }
                ArrayList nonEmptyParts = new ArrayList();
                words = nonEmptyParts;
                for (Object next : parts) {
                    if (((String) next).length() > 0) {
                        nonEmptyParts.add(next);
                    }
                }
            }
        }
        if (words == null) {
            words = CollectionsKt.emptyList();
        }
        String initials;
        // No words gives "?". Two or more words take the first letter of each of the first two, so
        // "ann lee marie" gives "AL". A single word gives its first letter uppercased plus its
        // second letter lowercased, so "anna" gives "An" and "x" gives "X".
        if (words.isEmpty()) {
            initials = "?";
        } else if (words.size() >= 2) {
            initials = toUpperCaseFirst((String) words.get(0)) + toUpperCaseFirst((String) words.get(1));
        } else {
            String word = (String) words.get(0);
            String upperCaseFirst = toUpperCaseFirst(word);
            // Skipping by code-point length keeps a surrogate pair, such as an emoji, in one
            // piece.
            String substring = word.substring(Character.charCount(word.codePointAt(0)));
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            if (substring.length() == 0) {
                initials = upperCaseFirst;
            } else {
                String lowerCase = toUpperCaseFirst(substring).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                initials = upperCaseFirst + lowerCase;
            }
        }
        // The ascent is negative and the descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs are centered vertically on the circle's center.
        canvas.drawText(initials, center, center - ((paint2.getFontMetrics().ascent + paint2.getFontMetrics().descent) / 2.0f), paint2);
        return createBitmap;
    }

    public static BitmapDrawable createAvatarDrawable(Context context, String str) {
        return new BitmapDrawable(context.getResources(), createAvatarBitmap(160, str));
    }

    public static final String toUpperCaseFirst(String str) {
        // str must be non-empty, or codePointAt throws; createAvatarBitmap only passes it words of
        // at least one character.
        char[] chars = Character.toChars(str.codePointAt(0));
        Intrinsics.checkNotNullExpressionValue(chars, "toChars(...)");
        String upperCase = new String(chars).toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }

    /** createAvatarBitmap: PersonMapLayer's name for it (an alias's marker icon, 120 px). */
    public static Bitmap createInitialsBitmap(int size, String name) {
        return createAvatarBitmap(size, name);
    }
}
