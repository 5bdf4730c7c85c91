package app.tasks;

import com.plugin.data.UserDto;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Search helpers for user lists. filterUsers normalizes only the user fields, not q, so q must
 * already be in normalized form to match.
 */
public abstract class UserSearch {
    public static final kotlin.text.Regex ACCENT_PATTERN = new kotlin.text.Regex("\\p{Mn}+");

    /**
     * An empty q returns the same list instance. Otherwise a new list keeps the original order. A
     * user matches on the normalized display name, the raw display name field, or "@" plus
     * username.
     */
    public static List filterUsers(String q, List list) {
        if (q.length() != 0) {
            ArrayList result = new ArrayList<>();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object element = it.next();
                UserDto u = (UserDto) element;
                if (q.length() != 0) {
                    String username = u.getUsername();
                    if (!kotlin.text.StringsKt.contains(normalizeForSearch(displayNameOf(u)), q, false)
                            && !kotlin.text.StringsKt.contains(normalizeForSearch(u.getDisplayName()), q, false)) {
                        if (username == null) {
                            username = "";
                        }
                        // The "@" prefix lets a query written as "@name" match. A null username is
                        // tested as just "@".
                        if (!kotlin.text.StringsKt.contains(normalizeForSearch("@".concat(username)), q, false)) {
                            continue;
                        }
                    }
                }
                result.add(element);
            }
            list = result;
        }
        return list;
    }

    /**
     * Null, or input for which StringsKt.isBlank is true, gives "". NFKD splits accented letters into base
     * plus combining mark, the pattern drops the marks, and Locale.ROOT keeps lowercasing
     * independent of device locale. Example: "Éva" becomes "eva".
     */
    public static String normalizeForSearch(String str) {
        if (str != null && !kotlin.text.StringsKt.isBlank(str)) {
            String normalized = Normalizer.normalize(kotlin.text.StringsKt.trim(str).toString(), Normalizer.Form.NFKD);
            String stripped = ACCENT_PATTERN.replace(normalized, "");
            String lowerCase = stripped.toLowerCase(Locale.ROOT);
            return lowerCase;
        }
        return "";
    }

    public static String stripLeadingAt(String q) {
        String trimmed = kotlin.text.StringsKt.trim(q).toString();
        int length = trimmed.length();
        int start = 0;
        // skip every leading '@'
        while (start < length && trimmed.charAt(start) == '@') {
            start++;
        }
        CharSequence rest = start < length ? trimmed.subSequence(start, length) : "";
        return kotlin.text.StringsKt.trim(rest.toString()).toString();
    }

    /**
     * Uses name when it is non-empty after StringsKt.trim. Otherwise uses username, with null treated
     * as "".
     */
    public static String displayNameOf(UserDto u) {
        String name = u.getName();
        String username = u.getUsername();
        if (name != null) {
            String trimmed = kotlin.text.StringsKt.trim(name).toString();
            if (trimmed.length() > 0) {
                return trimmed;
            }
        }
        return kotlin.text.StringsKt.trim(username == null ? "" : username).toString();
    }
}
