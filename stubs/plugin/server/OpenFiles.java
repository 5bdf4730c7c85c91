/*
 * A stand-in for PlugIn's server, for runs and tests only: the files served without a token,
 * in the plainest working form.
 *   GET latest.json   the update manifest UpdateChecker reads: {latestVersionCode,
 *       latestVersionName, minVersionCode, apkUrl, releaseNotes, apkSha256, apkSize}. By default
 *       it announces build 100 (the app's own X-App-Version), with the server's version floor as
 *       minVersionCode and no APK; StandInServer.setUpdate publishes another build and its APK,
 *       setUpdateManifestServed(false) withdraws the manifest (404).
 *   GET download[?v=]  the published APK (404 while there is none)
 *   GET api/tiles/{z}/{x}/{y}.png   a plain 256 px PNG for every tile of zoom 3..19, else 404
 */
package plugin.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class OpenFiles {

    private final StandInServer s;
    long latestVersionCode = 100;
    String latestVersionName = "1.0", releaseNotes = "";
    Long minVersionCode;       // null: the server's X-App-Version floor
    boolean manifestServed = true;
    byte[] apk;
    private byte[] tile;

    OpenFiles(StandInServer s) {
        this.s = s;
    }

    Reply route(Call c) {
        String[] p;
        if (Paths.match(c, "GET", "latest.json") != null) {
            return manifestServed ? Reply.ok(manifest()) : Reply.error(404, "No update manifest is published");
        }
        if (Paths.match(c, "GET", "download") != null) {
            return apk == null ? Reply.error(404, "No APK is published") : Reply.bytes(apk, "application/vnd.android.package-archive");
        }
        if ((p = Paths.match(c, "GET", "api/tiles/*/*/*")) != null) {
            Integer z = Paths.id(p[0]), x = Paths.id(p[1]), y = p[2].endsWith(".png") ? Paths.id(p[2].substring(0, p[2].length() - 4)) : null;
            if (z == null || x == null || y == null || z < 3 || z > 19 || x < 0 || y < 0 || x >= (1 << z) || y >= (1 << z)) {
                return Reply.error(404, "No such tile");
            }
            if (tile == null) tile = png(256, 0xE8, 0xEC, 0xE4);
            return Reply.bytes(tile, "image/png");
        }
        return null;
    }

    private Map<String, Object> manifest() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("latestVersionCode", latestVersionCode);
        m.put("latestVersionName", latestVersionName);
        long floor;
        synchronized (s.state) {
            floor = s.state.minAppVersion;
        }
        m.put("minVersionCode", minVersionCode != null ? minVersionCode : floor);
        m.put("apkUrl", "https://www.kestrel.example/download");
        m.put("releaseNotes", releaseNotes);
        if (apk != null) {
            m.put("apkSha256", Media.sha256(apk));
            m.put("apkSize", (long) apk.length);
        }
        return m;
    }

    /** A square PNG of one colour (8-bit RGB). */
    static byte[] png(int size, int r, int g, int b) {
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int row = 0, i = 0; row < size; row++) {
            raw[i++] = 0;   // filter: none
            for (int col = 0; col < size; col++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
