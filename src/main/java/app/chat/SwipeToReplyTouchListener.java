/*
 * Lets the user drag a message row to the right and fires onReply with the row's position when it
 * is released past a threshold. onInterceptTouchEvent decides for each gesture whether a swipe may
 * start. It blocks vertical moves, lists that are scrolling and rows that canSwipe rejects. Once
 * it returns true, the list routes the rest of the gesture to onTouchEvent, which moves the row
 * and the reply icon and fires the reply on release. The fields hold one gesture's state, and
 * reset clears them at each new gesture, release or cancel.
 */
package app.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;


import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.ui.support.AnchorNames;
import com.plugin.R;

import kotlin.ranges.RangesKt;

public final class SwipeToReplyTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final Function1 canSwipe;
    public final Function1 onReply;
    /**
     * hapticFired also serves as the armed flag: the reply fires on release only while it is set.
     */
    public boolean hapticFired;
    /**
     * Set when the current gesture may not become a swipe. It stays set until the next DOWN.
     */
    public boolean blocked;
    public float startX;
    public float startY;
    public View swipedView;
    public boolean swiping;
    /**
     * touchSlop, maxSwipe and maxOffset are pixel values set by attachTo before it registers the
     * listener.
     */
    public int touchSlop;
    public float maxSwipe;
    public float maxOffset;

    public SwipeToReplyTouchListener(Function1 canSwipe, Function1 onReply) {
        this.canSwipe = canSwipe;
        this.onReply = onReply;
    }

    // Animates the message row back into place and fades out the reply icon.
    public static void resetViews(View view) {
        // Views that are not found are skipped, so a row without a messageRow or a replyIconBubble
        // is left as it is.
        View findViewById = view.findViewById(R.id.messageRow);
        if (findViewById != null) {
            ViewPropertyAnimator animator = findViewById.animate();
            if (animator != null) {
                ViewPropertyAnimator translated = animator.translationX(0.0f);
                if (translated != null) {
                    ViewPropertyAnimator duration = translated.setDuration(180L);
                    if (duration != null) {
                        duration.start();
                    }
                }
            }
        }
        View findViewById2 = view.findViewById(R.id.replyIconBubble);
        if (findViewById2 != null) {
            ViewPropertyAnimator animator2 = findViewById2.animate();
            if (animator2 != null) {
                ViewPropertyAnimator faded = animator2.alpha(0.0f);
                if (faded != null) {
                    ViewPropertyAnimator duration2 = faded.setDuration(150L);
                    if (duration2 != null) {
                        duration2.start();
                    }
                }
            }
        }
    }

    /**
     * startX and startY are not cleared because the next DOWN overwrites them.
     */
    public final void reset() {
        this.swipedView = null;
        this.swiping = false;
        this.hapticFired = false;
        this.blocked = false;
    }

    @Override // m0.TouchListenerBase
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        int position;
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        int actionMasked = motionEvent.getActionMasked();
        // Masked action 0 is DOWN, 1 UP, 2 MOVE, 3 CANCEL and 5 POINTER_DOWN. Any other action is
        // ignored.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    // Once swiping, every MOVE is claimed so the list keeps routing events to
                    // onTouchEvent.
                    if (this.swiping) {
                        return true;
                    }
                    if (!this.blocked && this.swipedView != null) {
                        float dx = motionEvent.getX() - this.startX;
                        float dy = motionEvent.getY() - this.startY;
                        // A mostly vertical move is left to the list's scrolling.
                        if (Math.abs(dy) > this.touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                            this.blocked = true;
                            return false;
                        }
                        // A swipe needs a rightward move beyond the slop that is also more than
                        // 1.5 times the vertical move. Example with slop 16: dx 30 and dy 10 start
                        // a swipe (30 > 15). dx 30 and dy 25 neither swipe nor block, so later
                        // moves decide. Leftward moves never start a swipe.
                        if (dx > this.touchSlop && dx > Math.abs(dy) * 1.5f) {
                            this.swiping = true;
                            ViewParent parent = recyclerView.getParent();
                            if (parent != null) {
                                // Asks the RecyclerView's parent not to intercept, so an enclosing
                                // scroller does not take over the horizontal drag.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                if (actionMasked != 3) {
                    if (actionMasked != 5) {
                        return false;
                    }
                    // A second finger cancels the swipe: the row snaps back and the rest of the
                    // gesture is blocked. blocked is set after reset because reset clears it.
                    View view = this.swipedView;
                    if (view != null) {
                        resetViews(view);
                    }
                    reset();
                    this.blocked = true;
                    return false;
                }
            }
            reset();
            return false;
        }
        reset();
        this.startX = motionEvent.getX();
        this.startY = motionEvent.getY();
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (child != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            position = holder != null ? holder.getPosition() : -1;
        } else {
            position = -1;
        }
        // A swipe may start only on an idle list, on a row with a known position that canSwipe
        // accepts. Any other DOWN blocks the whole gesture.
        if (child == null || recyclerView.getScrollState() != 0 || position == -1 || !((Boolean) this.canSwipe.invoke(Integer.valueOf(position))).booleanValue()) {
            this.blocked = true;
            return false;
        }
        this.swipedView = child;
        // DOWN is never claimed, so taps and long presses still reach the row.
        return false;
    }

    @Override // m0.TouchListenerBase
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        // When a child asks the list not to intercept, any swipe in progress is undone and its
        // state cleared.
        if (disallow) {
            View view = this.swipedView;
            if (view != null) {
                resetViews(view);
            }
            reset();
        }
    }

    @Override // m0.TouchListenerBase
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        int position;
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        View view = this.swipedView;
        if (view == null) {
            return;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return;
                }
                resetViews(view);
                reset();
                return;
            }
            // The offset is counted from the slop, so the row does not jump by the slop when the
            // swipe begins, and it never goes left of zero.
            float max = RangesKt.coerceAtLeast((motionEvent.getX() - this.startX) - this.touchSlop, 0.0f);
            float threshold = this.maxSwipe;
            // Beyond the threshold the row follows the finger with resistance.
            if (max > threshold) {
                // Example at density 2: maxSwipe is 112 px and maxOffset is 160 px. An offset of
                // 150 px goes through AnchorNames.rubberBand with factor 0.35, and whatever it
                // returns is then capped at 160 px.
                max = AnchorNames.rubberBand(max, threshold, 0.35f, threshold);
            }
            float limit = this.maxOffset;
            if (max > limit) {
                max = limit;
            }
            View findViewById = view.findViewById(R.id.messageRow);
            if (findViewById != null) {
                findViewById.animate().cancel();
                findViewById.setTranslationX(max);
            }
            View findViewById2 = view.findViewById(R.id.replyIconBubble);
            if (findViewById2 != null) {
                findViewById2.animate().cancel();
                // The icon fades in linearly up to the threshold, so 56 px out of 112 gives alpha
                // 0.5.
                findViewById2.setAlpha(RangesKt.coerceIn(max / this.maxSwipe, 0.0f, 1.0f));
            }
            // Haptic feedback fires once when the offset crosses the threshold. The armed flag
            // clears only after the offset falls below 80 percent of the threshold (89.6 px at
            // density 2), so small jitter at the edge does not repeat the feedback, and dragging
            // back far enough cancels the reply.
            if (!this.hapticFired && max >= threshold) {
                this.hapticFired = true;
                view.performHapticFeedback(1);
                return;
            } else {
                if (this.hapticFired && max < threshold * 0.8f) {
                    this.hapticFired = false;
                    return;
                }
                return;
            }
        }
        // The armed state is read before reset clears it.
        boolean armed = this.hapticFired;
        resetViews(view);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder != null) {
            position = holder.getPosition();
        } else {
            position = -1;
        }
        reset();
        // canSwipe is asked again at release because the row at that position may have changed
        // during the drag. onReply runs only after the state has been reset.
        if (armed && position != -1 && ((Boolean) this.canSwipe.invoke(Integer.valueOf(position))).booleanValue()) {
            this.onReply.invoke(Integer.valueOf(position));
        }
    }

    public final void attachTo(RecyclerView recyclerView) {
        float density = recyclerView.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        // Converts 56 dp and 80 dp into pixels.
        this.maxSwipe = 56 * density;
        this.maxOffset = 80 * density;
        recyclerView.addOnItemTouchListener(this);
    }

    // Second names its callers use (first-commit names)
    public final void attach(RecyclerView recyclerView) {
        attachTo(recyclerView);
    }
}
