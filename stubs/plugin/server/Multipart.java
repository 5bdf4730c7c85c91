/*
 * A stand-in for PlugIn's server, for runs and tests only: reads the file part of the
 * multipart/form-data bodies that the app's uploads send (OkHttp MultipartBody.Part).
 */
package plugin.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {

    private Multipart() {}

    /** {bytes, filename, content type} of the first part with a filename (else the first), or null. */
    static Object[] filePart(String contentType, byte[] body) {
        if (contentType == null || body == null) return null;
        int at = contentType.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Object[] first = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;  // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String filename = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) type = line.substring(13).trim();
                int fn = lower.indexOf("filename=\"");
                if (lower.startsWith("content-disposition:") && fn >= 0) {
                    int end = line.indexOf('"', fn + 10);
                    filename = end < 0 ? line.substring(fn + 10) : line.substring(fn + 10, end);
                }
            }
            Object[] part = {content, filename, type};
            if (filename != null) return part;
            if (first == null) first = part;
            pos = next;
        }
        return first;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
