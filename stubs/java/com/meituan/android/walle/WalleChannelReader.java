// Stand-in for the Walle channel reader (com.meituan.android.walle.WalleChannelReader), which is not on Maven Central.
// Like the real one, it reads the channel from the Walle entry (id 0x71777777, JSON {"channel": ...}) of the installed
// APK's signing block; an APK without that entry, or no APK file at all (on the JVM), has no channel: null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // end of central directory (no zip comment): its offset field tells where the central directory starts
            long eocd = apk.length() - 22;
            apk.seek(eocd);
            ByteBuffer end = read(apk, 22);
            if (end.getInt(0) != 0x06054b50) {
                return null;
            }
            long centralDir = end.getInt(16) & 0xffffffffL;
            // the signing block ends right before the central directory with its size and magic
            apk.seek(centralDir - 24);
            ByteBuffer footer = read(apk, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            apk.seek(centralDir - blockSize);
            ByteBuffer pairs = read(apk, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
        } catch (Exception e) {
            // not an APK with a signing block
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
