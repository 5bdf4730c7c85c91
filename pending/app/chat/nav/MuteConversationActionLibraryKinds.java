/*
 * The nested MuteConversationAction is a zero-arity Kotlin Lambda that carries a kind, an
 * argument, a payload and a boolean. Its only constructor fixes kind at 0 and stores an
 * EntryHandler as payload and a NavBackStackEntry as arg. For kind 0, execute passes arg to the
 * handler's handle method.
 */
package app.chat.nav;

import androidx.navigation.NavBackStackEntry;

/**
 * Library code that the first build's optimizer merged into MuteConversationAction, kept out of the build: kind 0
 * is androidx.navigation's hand-off of a back-stack entry to its handler. No app code builds kind 0 (the app's kind
 * 1 mutes a conversation); the real library serves it. README lists this file.
 */
final class MuteConversationActionLibraryKinds {
    private MuteConversationActionLibraryKinds() {
    }

    /** The library's kind, standing under the merged class's name. */
    abstract static class MuteConversationAction extends kotlin.jvm.internal.Lambda {
        /**
         * Always 0, because the only constructor sets it, so execute always takes its single case.
         */
        final int kind;
        final Object arg;
        final Object payload;
        final boolean muted;

        /** The library's constructor, over MuteConversationAction's fields. */
        public MuteConversationAction(EntryHandler entryHandler, NavBackStackEntry backStackEntry, boolean z) {
            super(0);
            this.kind = 0;
            this.payload = entryHandler;
            this.arg = backStackEntry;
            this.muted = z;
        }

        /**
         * Any other kind would leave the switch and return without effect.
         */
        void execute() {
            switch (this.kind) {
                case 0:
                    ((EntryHandler) this.payload).handle((NavBackStackEntry) this.arg);
                    return;
            }
        }
    }
}
