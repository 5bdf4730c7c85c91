/*
 * Parses server timestamps into epoch milliseconds and uses them to decide where day separators go
 * and which messages from one sender group together. Parsing goes through one shared UTC formatter
 * and a map cache keyed by the raw string. Day comparisons go through epochDay in the zone held in
 * defaultZone, which is read from the device default once at class load.
 */
package app.chat;

import com.plugin.data.MessageDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public abstract class MessageTimeUtils {
    public static final SimpleDateFormat isoFormat;
    public static final HashMap parsedCache;
    /**
     * The field keeps the zone read at class load until it is reassigned, so a later change of the
     * device zone is not seen automatically.
     */
    public static TimeZone defaultZone;

    static {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        isoFormat = simpleDateFormat;
        parsedCache = new HashMap();
        TimeZone defaultTimeZone = TimeZone.getDefault();
        Intrinsics.checkNotNullExpressionValue(defaultTimeZone, "getDefault(...)");
        defaultZone = defaultTimeZone;
    }

    // Day number of the given instant in the local time zone.
    public static long epochDay(long millis) {
        // Adds the zone's offset at that instant before dividing by one day of milliseconds.
        // Example: with a +2 h offset, 79,200,000 ms becomes 86,400,000, which is day 1. floorDiv
        // keeps instants before the epoch on the earlier day, so with zero offset -1 ms gives day
        // -1.
        return Math.floorDiv(millis + defaultZone.getOffset(millis), 86400000L);
    }

    public static Long parseTimestamp(String value) {
        Long parsed;
        if (value != null && !StringsKt.isBlank(value)) {
            HashMap hashMap = parsedCache;
            Long cached = (Long) hashMap.get(value);
            if (cached != null) {
                return cached;
            }
            try {
                // Everything from the first dot is dropped and any Z is removed, so fractional
                // seconds and a trailing Z never reach the pattern, which has neither. The
                // remaining text is read as UTC, and input that fails to parse yields null.
                Date parse = isoFormat.parse(StringsKt.replace(StringsKt.substringBefore(value, ".", value), "Z", "", false));
                if (parse != null) {
                    parsed = Long.valueOf(parse.getTime());
                } else {
                    parsed = null;
                }
            } catch (Exception unused) {
                parsed = null;
            }
            if (parsed != null) {
                // The cache is cleared in one go once it holds more than 4000 entries, so it never
                // exceeds 4001. Unparseable strings are never cached and are parsed again on every
                // call.
                if (hashMap.size() > 4000) {
                    hashMap.clear();
                }
                hashMap.put(value, parsed);
                return parsed;
            }
            return parsed;
        }
        return null;
    }

    public static boolean startsNewDay(MessageDto previous, MessageDto msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // A message whose time cannot be read starts a new day only when it has no previous
        // message.
        Long parseTimestamp = parseTimestamp(msg.getCreatedAt());
        if (parseTimestamp == null) {
            if (previous == null) {
                return true;
            }
            return false;
        }
        long longValue = parseTimestamp.longValue();
        if (previous == null) {
            return true;
        }
        Long parseTimestamp2 = parseTimestamp(previous.getCreatedAt());
        // An unreadable previous time counts as a day change, so in doubt the separator is shown.
        if (parseTimestamp2 == null) {
            return true;
        }
        long longValue2 = parseTimestamp2.longValue();
        if (epochDay(longValue) == epochDay(longValue2)) {
            return false;
        }
        return true;
    }

    public static boolean isGroupable(MessageDto previous, MessageDto msg) {
        Long parseTimestamp;
        if (previous != null && previous.getSenderId() == msg.getSenderId() && (parseTimestamp = parseTimestamp(previous.getCreatedAt())) != null) {
            long longValue = parseTimestamp.longValue();
            Long parseTimestamp2 = parseTimestamp(msg.getCreatedAt());
            if (parseTimestamp2 != null) {
                long longValue2 = parseTimestamp2.longValue();
                // Grouping needs the same sender, the same local day and a gap of at most 300,000
                // ms (5 minutes) in either direction. Messages 4 minutes apart group and 6 minutes
                // apart do not, and two messages on either side of local midnight never group.
                if (epochDay(longValue) == epochDay(longValue2) && Math.abs(longValue2 - longValue) <= 300000) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /** MessageAdapter's name for {@link #epochDay}. */
    public static long dayIndex(long millis) {
        return epochDay(millis);
    }
}
