/*
 * Keeps the reaction emojis offered to the user in REACTION_EMOJIS, starting from six defaults.
 * updateReactions replaces the list with up to eight whitespace-separated tokens from a string. A
 * null, empty or all-whitespace string leaves the current list in place. The volatile field is
 * reassigned with a whole new list rather than edited, so a reader on another thread sees either
 * the old list or the new one.
 */
package app.image;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


public abstract class ReactionParser {
    /**
     * defaultReactions captures this initial list when the class loads, so it still holds the six
     * defaults after REACTION_EMOJIS is reassigned.
     */
    public static volatile List REACTION_EMOJIS = CollectionsKt.listOf(new String[]{"👍", "❤️", "😂", "😮", "😢", "🔥"});
    /** The reactions offered before the user's own set arrives: the list REACTION_EMOJIS starts with. */
    public static final List defaultReactions = REACTION_EMOJIS;

    public static void updateReactions(String str) {
        String strObj2;
        List listTake;
        // Trimming first means leading or trailing whitespace cannot produce empty tokens at
        // either end.
        if (str == null || (strObj2 = StringsKt.trim(str).toString()) == null) {
            listTake = null;
        } else {
            Pattern patternCompile = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
            int i = 0;
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = patternCompile.matcher(strObj2);
            Iterable iterableX;
            // A string with no whitespace becomes a single token.
            if (!matcher.find()) {
                iterableX = CollectionsKt.listOf(strObj2.toString());
            } else {
                // split on whitespace runs
                ArrayList parts = new ArrayList(10);
                // Tokens are cut at each whitespace run, so "👍  🔥 x" gives "👍", "🔥" and "x".
                do {
                    parts.add(strObj2.subSequence(i, matcher.start()).toString());
                    i = matcher.end();
                } while (matcher.find());
                parts.add(strObj2.subSequence(i, strObj2.length()).toString());
                iterableX = parts;
            }
            ArrayList arrayList = new ArrayList();
            for (Object obj : iterableX) {
                // Blank tokens are dropped as a second guard.
                if (!StringsKt.isBlank((String) obj)) {
                    arrayList.add(obj);
                }
            }
            // At most eight tokens are kept: with ten, only the first eight are used.
            listTake = CollectionsKt.take(arrayList, 8);
        }
        if (listTake == null || listTake.isEmpty()) {
            return;
        }
        REACTION_EMOJIS = listTake;
    }

    // Second names its callers use (first-commit names)
    public static void setReactionEmojis(String str) {
        updateReactions(str);
    }
}
