/*
 * Computes MD5 digests of streams, files, strings and byte arrays and renders them as lowercase
 * hex. The stream and file versions close their inputs and return an empty string on any error.
 * getStringMd5 throws instead, and md5NonE returns an empty array.
 */
package com.garneria.common.utils;

import com.garneria.common.constant.CharsetCs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * Lookup for a nibble value from 0 to 15.
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private MD5() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) return "";

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {

            // Masking after the shift drops sign bits, so byte 0x1A gives "1a" and byte -1 gives
            // "ff".
            sb.append(hexDigits[(bytes[i] >> 4) & 0x0f]);
            sb.append(hexDigits[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 获取InputStream的MD5（使用完后将会关闭InputStream）.
     *
     * @param in InputStream
     * @return 获取InputStream的MD5
     */
    public static String getFileMd5(InputStream in) {
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(in, messageDigest);
            byte[] buffer = new byte[256 * 1024];
            // The DigestInputStream updates the digest as bytes pass through, so the loop body
            // stays empty.
            while (digestInputStream.read(buffer) > 0) {

            }
            messageDigest = digestInputStream.getMessageDigest();
            return toHexString(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the caller's stream and the wrapper are closed, even on success.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(digestInputStream);
        }
        return "";
    }

    /**
     * 获取文件的MD5
     *
     * @param file 文件
     * @return 文件的MD5
     */
    public static String getFileMd5(File file) {
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            ch = in.getChannel();
            // Maps the whole file read-only and hashes it in one update.
            messageDigest.update(ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
            return toHexString(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(ch);
        }
        return "";
    }

    /**
     * 获取String的MD5.
     *
     * @param input String
     * @return 获取String的MD5
     */
    public static String getStringMd5(String input) {
        byte[] digest;
        try {
            // Hashes the UTF-8 bytes of the string; a null input throws.
            digest = MessageDigest.getInstance("MD5").digest(input.getBytes(CharsetCs.CHARSET_UTF8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return toHexString(digest);
    }

    public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(data);

        return messageDigest.digest();

    }

    public static byte[] md5NonE(byte[] data) {
        byte[] bytes = null;
        try {
            bytes = md5(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing algorithm gives an empty array instead of an exception.
            return new byte[]{};
        }
        return bytes;
    }
}
