/*
 * Holds the local state of StoryRepository.refreshFeed across suspension points so the feed
 * refresh can resume where it stopped. Its public fields carry that method's lists, iterators,
 * counters, response and profile between calls, and invokeSuspend stores the resumed value and
 * re-enters refreshFeed with this same object.
 */
package app.media2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import retrofit2.Response;

public final class ListLoadContinuation extends ContinuationImpl {

    	public StoryRepository owner;
        public Object input;
        public int labelBits;

        public ArrayList list;

        public Iterator itemIterator;

        public long timestamp;

        public Iterator ownerIterator;

        public Collection collection;

        public Response response;

        public Object item;

        public UserProfile profile;

        public int size;

        public int limit;

        public int offset;

        public int count;

        public int index;

        public final StoryRepository owner2;

        public ListLoadContinuation(StoryRepository owner2, Continuation continuation) {
            super(continuation);
            this.owner2 = owner2;
        }
        @Override
        public final Object invokeSuspend(Object input) {
            this.input = input;
            // The top bit lets refreshFeed recognise this object as a resumption and reuse it
            // rather than start fresh.
            labelBits |= 0x80000000;
            return StoryRepository.refreshFeed(owner2, this);
        }
    }
