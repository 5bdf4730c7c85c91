/*
 * Three shared Kotlin one-argument function objects, with kind selecting behaviour. Kind 0 takes a
 * Context, empties RequestHelper's shared entries map and returns Unit. Kinds 1 and 2 both turn a
 * ReactionDto into its chip label.
 */
package app.chat;

import android.content.Context;

import com.plugin.data.ReactionDto;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ReactionLabelFunction extends Lambda implements Function1 {
    public static final ReactionLabelFunction clearCache = new ReactionLabelFunction(0);
    public static final ReactionLabelFunction reactionLabel = new ReactionLabelFunction(1);
    public static final ReactionLabelFunction reactionLabelAlt = new ReactionLabelFunction(2);
    public final int kind;

    public ReactionLabelFunction(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * Joins the emoji, a space and the count, with the sparkle prefix for own reactions; for
     * example, mine, 👍 and 3 give "✦👍 3".
     */
    public final String format(ReactionDto reaction) {
        Intrinsics.checkNotNullParameter(reaction, "it");
        // Own reactions are marked with a sparkle.
        String str = reaction.getMine() ? "✦" : "";
        return str + reaction.getEmoji() + " " + reaction.getCount();
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The Context is only null-checked; clearing the map does not use it.
                Intrinsics.checkNotNullParameter((Context) obj, "it");
                RequestHelper.entries.clear();
                return Unit.INSTANCE;
            case 1:
                return format((ReactionDto) obj);
            default:
                return format((ReactionDto) obj);
        }
    }
}
