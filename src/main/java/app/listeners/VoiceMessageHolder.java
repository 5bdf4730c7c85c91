/*
 * View holder for a voice-note chat bubble that chooses a display state for each message and keeps
 * the player row or status text in sync with it. bind derives the state from the message content:
 * a pending upload key, a plain or cached voice token, or an encrypted payload that the callbacks
 * may decrypt. refreshStatus renders that state, reading shared playback state from VoicePlayer
 * and upload progress from VoiceSender. While the view is attached, registerListeners subscribes
 * to both sources and detaching closes those subscriptions. resolveTrack rebinds when a locally
 * decrypted message can no longer be decrypted.
 */
package app.listeners;

import kotlin.ranges.RangesKt;

import app.coroutine.AdminInspectBinding;
import app.binding.VoiceNoteBinding;


import app.chat.nav.MessageCallbacks;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.plugin.data.MessageDto;
import com.plugin.data.MessageLock;

import java.util.Map;

import app.media2.UploadRecord;
import app.media2.SnapViewCache;
import app.media2.VoiceSender;
import app.media2.AudioMedia;
import app.media2.ListenerRemover;
import app.media2.PlaybackSnapshot;
import app.media2.LoadState;
import app.media2.SendStatus;
import app.media2.VoicePlayer;


import app.media.MediaHelper;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;

public final class VoiceMessageHolder implements View.OnAttachStateChangeListener {
    public final VoiceNoteBinding views;
    /**
     * Until bind runs, the holder renders as unplayable.
     */
    public VoiceMessageState state = VoiceMessageState.UNPLAYABLE;
    /**
     * Starts as a fresh MessageCallbacks so reads of its hook fields before bind do not hit a null
     * reference.
     */
    public MessageCallbacks callbacks = new MessageCallbacks();
    public MessageDto message;
    public boolean isOwnMessage;
    public AudioMedia track;
    /** Upload key while the message is still being sent. */
    public String fileKey;
    /**
     * While true, refreshStatus leaves the seek bar progress and the time label alone. bind and
     * detach both reset it.
     */
    public boolean seeking;
    /**
     * Removal handles for the VoicePlayer and VoiceSender listeners. Null means not subscribed,
     * which lets registerListeners avoid adding duplicates.
     */
    public ListenerRemover playbackSubscription;
    public ListenerRemover transferSubscription;
    /** True once this instance has decrypted the voice token itself. */
    public boolean unlockedLocally;

    public VoiceMessageHolder(VoiceNoteBinding views) {
        this.views = views;
        ImageButton playButton = (ImageButton) this.views.playButton;
        playButton.setOnClickListener(new ClickHandler(this, 2));
        ((TextView) this.views.speedText).setOnClickListener(new MapClickHandler(0));
        ((TextView) this.views.statusText).setOnClickListener(new ClickHandler(this, 3));
        ((SeekBar) this.views.seekBar).setOnSeekBarChangeListener(new SeekBarHandler(0, this));
        // The down coordinates, the decided flag and the scaled touch slop are handed to the seek
        // bar's touch listener as mutable state it keeps across touch events.
        ViewConfiguration config = ViewConfiguration.get(this.views.getRoot().getContext());
        int touchSlop = (int) config.getScaledTouchSlop();
        Ref.FloatRef downX = new Ref.FloatRef();
        Ref.FloatRef downY = new Ref.FloatRef();
        Ref.BooleanRef decided = new Ref.BooleanRef();
        ((SeekBar) this.views.seekBar).setOnTouchListener(new ScrollDecisionTouchListener(downX, downY, decided, touchSlop));
    }

    public final void bind(MessageDto message, boolean isOwnMessage, MessageCallbacks callbacks) {
        boolean unlocking;
        boolean longClickable;
        this.message = message;
        this.isOwnMessage = isOwnMessage;
        this.callbacks = callbacks;
        // bind can run again on the same holder (resolveTrack calls it), so per-message fields are
        // reset before the new state is derived.
        this.seeking = false;
        VoiceSender sender = VoiceSender.INSTANCE;
        // A non-null temporary id means the message is still uploading, and that takes precedence
        // over any token parsing.
        this.fileKey = VoiceSender.extractTempId(message.getContent());
        this.track = null;
        this.unlockedLocally = false;
        VoiceMessageState resolved = VoiceMessageState.UPLOAD;
        if (this.fileKey != null) {
            resolved = VoiceMessageState.UPLOAD;
        } else {
            String content = message.getContent();
            Regex mimePattern = AudioMedia.audioMimePattern;
            AudioMedia parsed = null;
            // Content that is itself a voice token is parsed directly. Otherwise SnapViewCache may
            // hold a token for this content, and a cache miss leaves parsed null.
            if (MediaHelper.isVoiceToken(content)) {
                parsed = MediaHelper.parseVoiceToken(content);
            } else {
                String cached = SnapViewCache.INSTANCE.lookup(content);
                if (cached != null) {
                    parsed = MediaHelper.parseVoiceToken(cached);
                }
            }
            AudioMedia overrideTrack = parsed;
            resolved = VoiceMessageState.PLAYER;
            // Decryption is attempted only when no token was found and the message is flagged
            // encrypted or its content is an envelope. Example: encrypted, needsRekey 0, and
            // decryptHook returns a token gives PLAYER with unlockedLocally true. A missing hook
            // or a null result gives UNLOCKING if unlockCheck returns true, otherwise LOCKED.
            if (overrideTrack == null
                    && (message.isEncrypted() == 1 || MessageLock.INSTANCE.isEnvelope(message.getContent()))) {
                String decoded = null;
                if (message.getNeedsRekey() != 1 && this.callbacks.decryptHook != null) {
                    Function1 decrypt = (Function1) this.callbacks.decryptHook;
                    decoded = (String) decrypt.invoke(message);
                }
                if (decoded == null) {
                    Function1 unlockCheck = (Function1) this.callbacks.unlockCheck;
                    unlocking = unlockCheck != null && ((Boolean) unlockCheck.invoke(message)).booleanValue();
                    resolved = unlocking ? VoiceMessageState.UNLOCKING : VoiceMessageState.LOCKED;
                } else {
                    overrideTrack = MediaHelper.parseVoiceToken(decoded);
                    this.unlockedLocally = true;
                    resolved = VoiceMessageState.PLAYER;
                }
            }
            // A player state without a parsed track falls back to UNPLAYABLE, for example plain
            // content with no cached token.
            if (resolved == VoiceMessageState.PLAYER && overrideTrack == null) {
                resolved = VoiceMessageState.UNPLAYABLE;
            }
            this.track = overrideTrack;
        }
        this.state = resolved;
        // One long-click handler goes on the root and on every child that has its own click
        // listener, so a long press anywhere in the bubble reaches it.
        LongClickHandler longPress = new LongClickHandler(0, this);
        this.views.getRoot().setOnLongClickListener(longPress);
        ((ImageButton) this.views.playButton).setOnLongClickListener(longPress);
        ((TextView) this.views.speedText).setOnLongClickListener(longPress);
        ((TextView) this.views.statusText).setOnLongClickListener(longPress);
        // Root taps depend on the state ordinal. Ordinal 1 gets ClickHandler variant 1, ordinal 2
        // gets variant 0, and every other state clears the listener. setOnClickListener(null) does
        // not make a view unclickable, which is why setClickable(false) is called explicitly.
        int ordinal = this.state.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                this.views.getRoot().setOnClickListener(null);
                this.views.getRoot().setClickable(false);
            } else {
                this.views.getRoot().setOnClickListener(new ClickHandler(this, 0));
            }
        } else {
            this.views.getRoot().setOnClickListener(new ClickHandler(this, 1));
        }
        // The long-click listener is always attached, but the root is long-clickable only when the
        // callbacks supply a long-press hook.
        if (this.callbacks.longPressHook != null) {
            longClickable = true;
        } else {
            longClickable = false;
        }
        this.views.getRoot().setLongClickable(longClickable);
        refreshStatus();
    }

    public final void refreshStatus() {
        String text;
        boolean buffering;
        boolean playing;
        int loadingVisibility;
        Context hostContext = this.views.getRoot().getContext();
        UploadRecord record = null;
        // Dispatches on the state ordinal. Ordinal 0 renders the player from track, 1 shows upload
        // progress, and 2 through 4 show fixed status text. Any other ordinal returns without
        // touching the views.
        int ordinal = this.state.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal == 4) {
                            text = hostContext.getString(2131887572);
                            showStatus(text);
                            return;
                        }
                        return;
                    }
                    text = hostContext.getString(2131887571);
                    showStatus(text);
                    return;
                }
                MessageDto current = this.message;
                int resId;
                // Ordinal 2 uses one string normally and a different one only when the message
                // needs rekeying and was not sent by this user.
                if (current == null || current.getNeedsRekey() != 1 || this.isOwnMessage) {
                    resId = 2131887534;
                } else {
                    resId = 2131887573;
                }
                text = hostContext.getString(resId);
                showStatus(text);
                return;
            }
            // Upload text comes from VoiceSender's state map keyed by fileKey. FAILED shows the
            // failure string, while SENDING or a missing record shows the sending string. Any
            // other phase formats the percent into the progress string, for example 42.
            String key = this.fileKey;
            if (key != null) {
                record = (UploadRecord) ((Map) VoiceSender.states.getValue()).get(key);
            }
            if (record != null) {
                if (record.phase != SendStatus.SENDING) {
                    if (record.phase == SendStatus.FAILED) {
                        text = hostContext.getString(2131887518);
                    } else {
                        text = hostContext.getString(2131887520, Integer.valueOf(record.percent));
                    }
                } else {
                    text = hostContext.getString(2131887519);
                }
            } else {
                text = hostContext.getString(2131887519);
            }
            showStatus(text);
            return;
        }
        AudioMedia media = this.track;
        // A missing track and an UNPLAYABLE snapshot both fall back to the same status text used
        // for ordinal 4.
        if (media == null) {
            text = this.views.getRoot().getContext().getString(2131887572);
            showStatus(text);
            return;
        }
        Context context = this.views.getRoot().getContext();
        float[] speeds = VoicePlayer.SPEEDS;
        PlaybackSnapshot snapshot = VoicePlayer.stateOf(media);
        if (snapshot.status == LoadState.UNPLAYABLE) {
            text = context.getString(2131887572);
            showStatus(text);
            return;
        }
        LinearLayout playerRow = (LinearLayout) this.views.controls;
        playerRow.setVisibility(0);
        TextView timeView = (TextView) this.views.timeText;
        timeView.setVisibility(0);
        // While the snapshot is LOADING, the spinner shows and the play button loses its icon.
        // Otherwise the icon switches between two drawables depending on whether the status is
        // PLAYING.
        if (snapshot.status == LoadState.LOADING) {
            buffering = true;
        } else {
            buffering = false;
        }
        if (snapshot.status == LoadState.PLAYING) {
            playing = true;
        } else {
            playing = false;
        }
        ProgressBar loadingView = (ProgressBar) this.views.loading;
        if (buffering) {
            loadingVisibility = 0;
        } else {
            loadingVisibility = 8;
        }
        loadingView.setVisibility(loadingVisibility);
        if (buffering) {
            ImageButton playButton = (ImageButton) this.views.playButton;
            playButton.setImageDrawable(null);
        } else {
            ImageButton playButton2 = (ImageButton) this.views.playButton;
            int iconRes;
            if (playing) {
                iconRes = 2131231043;
            } else {
                iconRes = 2131231044;
            }
            playButton2.setImageResource(iconRes);
        }
        ((ImageButton) this.views.playButton).setContentDescription(context.getString(playing ? 2131887536 : 2131887545));
        // Duration is clamped to at least 1 and to int range so the SeekBar always gets a positive
        // max. A snapshot duration of -1 becomes 0 and then max 1, and the position is clamped
        // into 0..max.
        long durationLong = RangesKt.coerceAtLeast(snapshot.duration, 0L);
        int durationMs = (int) RangesKt.coerceIn(durationLong, 1L, 2147483647L);
        SeekBar seekBar = (SeekBar) this.views.seekBar;
        // setMax is skipped when the value is unchanged, so frequent refreshes do not reset the
        // bar needlessly.
        if (seekBar.getMax() != durationMs) {
            seekBar.setMax(durationMs);
        }
        if (!seeking) {
            seekBar.setProgress((int) RangesKt.coerceIn(snapshot.position, 0L, durationMs));
        }
        long posLong = snapshot.position;
        // The label shows position over duration while playing, while paused, or once the position
        // is past 0. An idle track at position 0 shows only the rounded duration, and LOADING
        // shows a fixed buffering label instead.
        boolean showPosition = (!playing && snapshot.status != LoadState.PAUSED && posLong <= 0) ? false : true;
        if (!seeking) {
            String timeLabel;
            if (buffering) {
                timeLabel = context.getString(2131887533);
            } else if (showPosition) {
                Regex mimePattern = AudioMedia.audioMimePattern;
                timeLabel = context.getString(2131887569, MediaHelper.formatMillis(posLong), MediaHelper.formatMillisRounded(durationLong));
            } else {
                Regex mimePattern = AudioMedia.audioMimePattern;
                timeLabel = MediaHelper.formatMillisRounded(durationLong);
            }
            setTextIfChanged(timeView, timeLabel);
        }
        float speed = VoicePlayer.speed;
        int labelRes;
        // Speed label thresholds: 2.0 and above uses one label, anything above 1.0 the middle one,
        // and 1.0 or below the default. For example, 1.5 picks the middle label, which is also
        // formatted into the content description.
        if (speed >= 2.0f) {
            labelRes = 2131887566;
        } else if (speed > 1.0f) {
            labelRes = 2131887565;
        } else {
            labelRes = 2131887564;
        }
        Object[] formatArgs = new Object[1];
        String label = context.getString(labelRes);
        formatArgs[0] = label;
        TextView speedView = (TextView) this.views.speedText;
        setTextIfChanged(speedView, label);
        TextView speedText = (TextView) this.views.speedText;
        String string = context.getString(2131887567, formatArgs);
        speedText.setContentDescription(string);
        // An ERROR snapshot keeps the player row visible and adds an error line in a fixed color
        // beneath it. Any other status hides that line.
        if (snapshot.status == LoadState.ERROR) {
            TextView statusView = (TextView) this.views.statusText;
            statusView.setVisibility(0);
            String string2 = context.getString(2131887528);
            setTextIfChanged(statusView, string2);
            statusView.setTextColor(ContextCompat.getColor(context, 2131099766));
            return;
        }
        ((TextView) this.views.statusText).setVisibility(8);
    }

    /**
     * Status-only layout: the player row and time are hidden and the status text is shown, colored
     * by whether the message is the user's own.
     */
    public final void showStatus(String text) {
        LinearLayout playerRow = (LinearLayout) this.views.controls;
        playerRow.setVisibility(8);
        TextView timeRow = (TextView) this.views.timeText;
        timeRow.setVisibility(8);
        TextView statusText = (TextView) this.views.statusText;
        statusText.setVisibility(0);
        setTextIfChanged(statusText, text);
        Context context = this.views.getRoot().getContext();
        int colorRes;
        if (this.isOwnMessage) {
            colorRes = 2131099751;
        } else {
            colorRes = 2131099764;
        }
        statusText.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** Sets the text only when it differs from what the view already shows. */
    public static void setTextIfChanged(TextView v, String str) {
        CharSequence current = v.getText();
        String old;
        if (current == null) {
            old = null;
        } else {
            old = current.toString();
        }
        // Skipping equal text avoids a setText call on every refresh when nothing changed.
        if (!Intrinsics.areEqual(old, str)) {
            v.setText(str);
        }
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        registerListeners();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Each close is guarded on its own so a failure in one does not prevent the other. Both
        // handles are then nulled so the next attach subscribes again.
        try {
            if (this.playbackSubscription != null) {
                this.playbackSubscription.close();
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.transferSubscription != null) {
                this.transferSubscription.close();
            }
        } catch (Exception ignored) {
        }
        this.playbackSubscription = null;
        this.transferSubscription = null;
        this.seeking = false;
    }

    public final void registerListeners() {
        // The null checks keep repeated attaches from registering twice. StateRefreshInvoker
        // variant 0 listens to VoicePlayer and variant 1 to VoiceSender, each wrapped in a
        // ListenerRemover with the matching variant.
        if (this.playbackSubscription == null) {
            StateRefreshInvoker refreshListener = new StateRefreshInvoker(this, 0);
            VoicePlayer.listeners.add(refreshListener);
            this.playbackSubscription = new ListenerRemover(0, refreshListener);
        }
        if (this.transferSubscription == null) {
            StateRefreshInvoker subscription = new StateRefreshInvoker(this, 1);
            VoiceSender.listeners.add(subscription);
            this.transferSubscription = new ListenerRemover(1, subscription);
        }
        // Refreshing last lets the view catch up on playback or upload changes it missed while
        // detached.
        refreshStatus();
    }

    public final void openMessage() {
        String key = this.fileKey;
        // Only messages still uploading do anything here. The open hook receives the temporary key
        // when present, otherwise VoiceSender shows its failure UI for that key.
        if (key == null) {
            return;
        }
        Function1 openHook = (Function1) this.callbacks.openHook;
        if (openHook != null) {
            openHook.invoke(key);
            return;
        }
        VoiceSender sender = VoiceSender.INSTANCE;
        Context context = this.views.getRoot().getContext();
        VoiceSender.showFailure(context, key, ClickListener.INSTANCE);
    }

    /**
     * Returns the track, or rebinds and returns null when a locally decrypted
     * message can no longer be decrypted.
     */
    public final AudioMedia resolveTrack() {
        AudioMedia current = this.track;
        if (current == null) {
            return null;
        }
        MessageDto m = this.message;
        if (m == null) {
            return current;
        }
        // For a locally decrypted message, the decrypt hook is run again on every call. If
        // needsRekey is not 1 and the hook still yields text, the existing track is returned.
        if (this.unlockedLocally) {
            if (m.getNeedsRekey() != 1) {
                Function1 decrypt = (Function1) this.callbacks.decryptHook;
                if ((decrypt != null ? (String) decrypt.invoke(m) : null) != null) {
                    return current;
                }
            }
            float[] speeds = VoicePlayer.SPEEDS;
            // If this track is the one VoicePlayer currently has loaded, its position is saved
            // before the rebind recomputes the state from the message.
            if (Intrinsics.areEqual(VoicePlayer.currentKey, current.id)) {
                VoicePlayer.savePosition();
            }
            bind(m, this.isOwnMessage, this.callbacks);
            return null;
        }
        return current;
    }
}
