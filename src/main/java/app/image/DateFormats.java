/*
 * Reads server time strings into Dates and formats them for rows, last-seen lines and relative
 * ages. Every formatter goes through parse, so blank or unreadable text yields "" (or the raw text
 * in formatLastSeen). The shared SimpleDateFormat fields hold parse state, which is why they stay
 * on one thread.
 */
package app.image;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's times and how rows show them. The server sends UTC ISO-8601 times
 * ("2026-01-02T03:04:05.678Z"); isoFormat reads them once the fraction and the Z are cut off.
 * Rows show the local time of day for today and the day and month before that. Main thread only.
 */
public final class DateFormats {
    /**
     * Only isoFormat is set to UTC. The display formats use the device zone, so a parsed instant
     * is shown in local time.
     */
    public static final SimpleDateFormat isoFormat = utc(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US));
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM", Locale.US);
    /** "Last seen" times, in the device's zone and language. */
    public static final SimpleDateFormat LAST_SEEN = new SimpleDateFormat("d MMM, HH:mm", Locale.getDefault());

    private DateFormats() {
    }

    private static SimpleDateFormat utc(SimpleDateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The time a server string names, or null when it is blank or unreadable. */
    public static Date parse(String iso) {
        if (iso == null || iso.trim().isEmpty()) {
            return null;
        }
        String plain = iso.trim();
        // Example: "2026-01-02T03:04:05.678Z" loses ".678Z" at the dot. A string ending "05Z" has
        // no dot and loses its Z on the next step instead.
        int dot = plain.indexOf('.');
        if (dot >= 0) {
            plain = plain.substring(0, dot);
        }
        plain = plain.replace("Z", "");
        try {
            return isoFormat.parse(plain);
        } catch (Exception e) {
            return null;
        }
    }

    /** A row's time: "HH:mm" for today, "d MMM" before; "" when there is no readable time. */
    public static String format(String iso) {
        Date date = parse(iso);
        if (date == null) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // Today is decided by comparing year and day of year in the device zone, so a time from
        // yesterday at 23:59 gets "d MMM".
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return today ? timeFormat.format(date) : dateFormat.format(date);
    }

    /** A server time as "3 Mar, 14:30" in local time; text that is not such a time is returned as it is. */
    public static String formatLastSeen(String iso) {
        // Null gives "" here, whereas unreadable text is returned as it is.
        if (iso == null) {
            return "";
        }
        Date date = parse(iso);
        // Falling back to iso keeps text that is not a time visible.
        return date != null ? LAST_SEEN.format(date) : iso;
    }

    /**
     * How long ago a server time was, for "Last seen ..." (the map's person card): "just now" under
     * a minute, then "5 min ago", "3 h ago", and the "d MMM, HH:mm" of formatLastSeen from a day
     * on; "" when there is no readable time.
     */
    public static String formatRelative(String iso) {
        Date date = parse(iso);
        if (date == null) {
            return "";
        }
        // Future times clamp to zero and show "just now". Integer division rounds down, so 125
        // minutes gives "2 h ago" and 59 gives "59 min ago".
        long minutes = Math.max(0L, System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes < 1) {
            return "just now";
        } else if (minutes < 60) {
            return minutes + " min ago";
        } else if (minutes < 24 * 60) {
            return (minutes / 60) + " h ago";
        }
        return LAST_SEEN.format(date);
    }

    /** The map settings' "Location updated ..." time: {@link #formatRelative}, "" when there is no readable time. */
    public static String formatTimestamp(String iso) {
        return formatRelative(iso);
    }
}
