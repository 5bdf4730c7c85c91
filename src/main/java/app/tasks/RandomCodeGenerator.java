/*
 * Runs one of two actions through a no-argument function. Mode 0 builds a hyphen-joined code of
 * count words, drawn at random with SecureRandom from ViewUtils.getWords(), and returns it. Every
 * other mode passes count to RouteLayer.selectRoute and returns Unit.
 */
package app.tasks;

import com.plugin.ui.fragments.SaltLabFragment;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.chat.ViewUtils;
import app.map.RouteLayer;
import kotlin.text.Regex;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RandomCodeGenerator extends Lambda implements Function0 {
    public final int mode;
    public final int count;

    public RandomCodeGenerator(int count, int mode) {
        super(0);
        this.mode = mode;
        this.count = count;
    }

    public final void applyCount() {
        int mode = this.mode;
        int count = this.count;
        switch (mode) {
            case 1:
                RouteLayer.selectRoute(count);
                break;
            case 2:
                RouteLayer.selectRoute(count);
                break;
            default:
                RouteLayer.selectRoute(count);
                break;
        }
    }

    @Override // functions.ActionFunction
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                Regex codePattern = SaltLabFragment.codePattern;
                Random secureRandom = new SecureRandom();
                List words = ViewUtils.getWords();
                int count = this.count;
                // Each word is drawn independently, so repeats are possible; count 3 could give
                // "a-b-a". A count of 0 returns an empty string, and an empty word list with count
                // above 0 makes nextInt(0) throw IllegalArgumentException.
                ArrayList chosen = new ArrayList(count);
                for (int index = 0; index < count; index++) {
                    chosen.add(words.get(secureRandom.nextInt(words.size())));
                }
                // A limit of -1 means the list is never truncated, so "..." is never appended.
                return kotlin.collections.CollectionsKt.joinToString(chosen, "-", "", "", -1, "...", null);
            case 1:
                applyCount();
                break;
            case 2:
                applyCount();
                break;
            default:
                applyCount();
                break;
        }
        return result;
    }
}
