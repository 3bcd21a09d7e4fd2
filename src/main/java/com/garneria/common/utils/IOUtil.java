package com.garneria.common.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class IOUtil {

    public static final String TAG = "IOUtil";

    private IOUtil() {
    }

    /**
     * 关闭IO
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                Log.w(TAG, "closeQuietly: ", e);
            }
        }
    }

    /**
     * 关闭数据库游标
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                Log.w(TAG, "closeQuietly: ", e);
            }
        }
    }

    /**
     * 将InputStream转换为byte数组
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        // Reuses an existing buffer instead of wrapping twice. Reads to end of stream but never
        // closes in; the caller owns it.
        BufferedInputStream bis = in instanceof BufferedInputStream ? (BufferedInputStream) in : new BufferedInputStream(in);
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while (true) {
                len = bis.read(buf);
                if (len == -1) break;
                os.write(buf, 0, len);
            }
            return os.toByteArray();
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * 直接读取指定长度的字节数组
     *
     * @param offset 偏移量
     * @param size   读取字节数
     */
    public static byte[] readBytes(InputStream in, long offset, int size) throws IOException {
        // skip may move fewer bytes than asked, so it loops. A skip of 0 or less is followed by a
        // read of one byte, which tells the end of the stream apart.
        long remaining = offset;
        while (remaining > 0) {
            long once = in.skip(remaining);
            if (once <= 0) {
                if (in.read() == -1)
                    throw new EOFException();
                once = 1;
            }
            remaining -= once;
        }

        // Reads size bytes one at a time after the skip; a stream that ends first throws.
        byte[] result = new byte[size];
        for (int i = 0; i < result.length; i++) {
            int b = in.read();
            if (b == -1)
                throw new EOFException();
            result[i] = (byte) b;
        }
        return result;
    }

    /**
     * Read all data from {@code in} as utf-8 String.
     */
    public static String readStr(InputStream in) throws IOException {
        return readStr(in, "UTF-8");
    }

    /**
     * Read all data from {@code in} as String.
     *
     * @param charsetName String value of a Charset,
     *                    like 'UTF-8', 'ASCII', 'ISO-8859-1', etc.
     */
    public static String readStr(InputStream in, String charsetName) throws IOException {
        // A null or empty name falls back to UTF-8. An unknown name throws
        // UnsupportedEncodingException.
        if (TextUtils.isEmpty(charsetName)) charsetName = "UTF-8";

        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }

        // The reader is never closed, so in stays open for the caller.
        Reader reader = new InputStreamReader(in, charsetName);
        StringBuilder builder = new StringBuilder();
        char[] cbuf = new char[1024];
        int len;
        while (true) {
            len = reader.read(cbuf);
            if (len < 0) break;
            builder.append(cbuf, 0, len);
        }

        return builder.toString();
    }

    /**
     * Write {@code str} to {@code out} as utf-8 bytes, then {@code out.flush()}.
     */
    public static void writeStr(OutputStream out, String str) throws IOException {
        writeStr(out, str, "UTF-8");
    }

    /**
     * Write {@code str} to {@code out} as bytes, then {@code out.flush()}.
     *
     * @param charsetName String value of a Charset,
     *                    like 'UTF-8', 'ASCII', 'ISO-8859-1', etc.
     */
    public static void writeStr(OutputStream out, String str, String charsetName) throws IOException {
        if (TextUtils.isEmpty(charsetName)) charsetName = "UTF-8";
        // Flushed but not closed. Closing the writer would also close out, which belongs to the
        // caller.
        Writer writer = new OutputStreamWriter(out, charsetName);
        writer.write(str);
        writer.flush();
    }

    /**
     * Read from {@code in}, then write to {@code out}.
     *
     * @param in  Data source.
     * @param out Data destination.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here; the caller still owns both.
        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }
        if (!(out instanceof BufferedOutputStream)) {
            out = new BufferedOutputStream(out);
        }

        byte[] bytes = new byte[4096];
        int count;
        while (true) {
            count = in.read(bytes);
            if (count == -1)
                break;
            out.write(bytes, 0, count);
        }

        // Required because the BufferedOutputStream wrapper may still hold the last partial
        // 4096-byte block.
        out.flush();
    }

    /**
     * 删除文件/文件夹
     */
    public static boolean deleteFileOrDir(File rootFile) {
        // Same behaviour as FileUtil.deleteFileOrDir.
        return FileUtil.deleteFileOrDir(rootFile);
    }
}
