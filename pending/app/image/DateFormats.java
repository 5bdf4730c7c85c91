package app.image;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date formats of the lists and profiles. The server sends times as ISO-8601 in UTC
 * ("2026-03-01T12:30:00.000Z"); isoFormat reads them once the fraction and "Z" are cut off.
 */
public final class DateFormats {
    /** Server times, UTC, without fraction or zone letter. */
    public static final SimpleDateFormat isoFormat = utc(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US));
    /** "Last seen" times, in the device's zone and language. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM, HH:mm", Locale.getDefault());
    public static final SimpleDateFormat LAST_SEEN = dateFormat;

    private DateFormats() {
    }

    private static SimpleDateFormat utc(SimpleDateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A server time as "3 Mar, 14:30" in local time; text that is not such a time is returned as it is. */
    public static String formatLastSeen(String iso) {
        if (iso == null) {
            return "";
        }
        String plain = iso;
        int dot = plain.indexOf('.');
        if (dot >= 0) {
            plain = plain.substring(0, dot);
        }
        plain = plain.replace("Z", "");
        try {
            Date date = isoFormat.parse(plain);
            return date != null ? dateFormat.format(date) : iso;
        } catch (java.text.ParseException e) {
            return iso;
        }
    }
}
