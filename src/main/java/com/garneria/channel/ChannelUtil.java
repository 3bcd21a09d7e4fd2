/*
 * Reads a channel string stored at the very end of the installed APK file and falls back to a
 * caller-supplied default. getChannel goes through readChannel, which finds the APK with
 * getApkPath and reads the trailing block with readZipComment. Any exception there is kept in a
 * ChannelResult instead of being thrown. The trailing block is laid out as comment bytes, then a
 * two-byte little-endian length, then the six bytes of magicBytes.
 */
package com.garneria.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.garneria.MarketNotFoundException;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 从APK文件的zip注释中读取渠道
 */
public final class ChannelUtil {
    public final static String logTag = ChannelUtil.class.getSimpleName();

    /**
     * 读取APK的zip注释作为渠道，读取不到时返回默认渠道
     */
    public static String getChannel(Context context, String defaultChannel) {
        return readChannel(context, defaultChannel).channel;
    }

    private static ChannelResult readChannel(Context context, String defaultChannel) {
        String channel = null;
        Exception error = null;
        try {
            String path = ZipCommentReader.getApkPath(context);
            File apk = new File(path);
            channel = ZipCommentReader.readChannelFromFile(apk);
        } catch (Exception e) {
            error = e;
        }
        if (TextUtils.isEmpty(channel)) {
            Log.w(logTag, "get zip the default channel");
        }
        // Only a null channel is replaced by the default; the error stays in the ChannelResult,
        // but getChannel discards it.
        return new ChannelResult(channel == null ? defaultChannel : channel, error);
    }


    public static class ZipCommentReader {
        final static byte[] magicBytes = {0x6b, 0x77, 0x39, 0x36, 0x36, 0x35};

        /**
         * Tries sourceDir, then publicSourceDir, then getPackageCodePath, and takes the first that
         * is not null.
         */
        private static String getApkPath(Context context) {
            ApplicationInfo ai = context.getApplicationInfo();
            String apkFilePath = ai.sourceDir;
            if (apkFilePath == null) {
                apkFilePath = ai.publicSourceDir;
            }
            if (apkFilePath == null) {
                apkFilePath = context.getPackageCodePath();
            }
            return apkFilePath;
        }

        private static boolean matchesMagic(byte[] source) {
            // A buffer of the wrong size never matches; otherwise every byte must equal the byte
            // at the same position in magicBytes.
            if (source.length != magicBytes.length) {
                return false;
            }

            for (int i = 0; i < magicBytes.length; ++i) {
                if (source[i] != magicBytes[i]) {
                    return false;
                }
            }

            return true;
        }

        private static short readLittleEndianShort(DataInput in) throws IOException {
            byte[] bytes = new byte[2];
            in.readFully(bytes);
            // The low byte comes first, so bytes 0x0A 0x00 give 10. The result is signed, so a
            // stored length above 32767 comes back negative.
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            return buffer.getShort(0);
        }

        public static String readZipComment(File file) throws IOException {
            String result;
            RandomAccessFile in = null;
            try {
                in = new RandomAccessFile(file, "r");
                long length = in.length();
                byte[] magicBuffer = new byte[magicBytes.length];
                // In a file shorter than the magic block this seek target is negative, and
                // RandomAccessFile.seek throws IOException for that.
                in.seek(length - magicBuffer.length);
                in.readFully(magicBuffer);
                if (!matchesMagic(magicBuffer)) {
                    throw new MarketNotFoundException("Zip comment magic bytes not found");
                }
                // Worked layout for a 1000-byte file: magic at 994 to 999 and length at 992 to
                // 993; a length of 10 puts the comment at 982 to 991.
                in.seek(length - magicBuffer.length - 2);
                int commentLength = readLittleEndianShort(in);
                // Zero and negative lengths, including stored values above 32767, end in
                // MarketNotFoundException, so a successful read always decodes at least one byte.
                if (commentLength <= 0) {
                    throw new MarketNotFoundException("Zip comment content not found");
                }
                in.seek(length - magicBuffer.length - 2 - commentLength);
                byte[] commentBytes = new byte[commentLength];
                in.readFully(commentBytes);
                result = new String(commentBytes, "UTF-8");
            } finally {
                if (null != in) {
                    in.close();
                }
            }
            return result;
        }

        public static String readChannelFromFile(File file) throws IOException {
            return readZipComment(file);
        }
    }//ZipCommentReader end






    /**
     * 渠道读取结果
     */
    public final static class ChannelResult {
        public final String channel;
        public final Exception error;

        public ChannelResult(String channel, Exception error) {
            this.channel = channel;
            this.error = error;
        }

        @Override
        public String toString() {
            return "MarketInfo{" +
                    "market='" + channel + '\'' +
                    ", error=" + error +
                    '}';
        }
    }//end ChannelResult
}
