/*
 * Finds the first APK zip entry whose name starts with META-INF/kw9665 and splits the part after
 * its first underscore into channel parts. It returns null when no such entry exists, when the
 * name has nothing after the prefix, or when reading fails.
 */
package com.garneria.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannelParser {

    /**
     * 格式： META-INF/kw9665_zhuanyong1_zhuanyong2
     * 返回是   {zhuanyong1, zhuanyong2}
     */
    public static String[] getApkChannelParts(Context context) {
        long startTime = System.currentTimeMillis();
        ZipFile zipFile = null;
        String[] vChannels = null;
        String targetPath = context.getApplicationInfo().sourceDir;
        try {
            zipFile = new ZipFile(targetPath);
            Enumeration entries = zipFile.entries();
            String vChannelFullName = null;
            final String vChannelBaseName = "META-INF/kw9665";
            int vIndexOf = 0;
            String[] vBaseParts;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                vChannelFullName = entry.getName();
                if (vChannelFullName.startsWith(vChannelBaseName)) {//匹配查找
                    break;
                } else {
                    // The name is cleared on a miss so that, if no entry matches, the loop does
                    // not leave the last entry's name behind to be parsed.
                    vChannelFullName = null;
                }
            }
            if (!TextUtils.isEmpty(vChannelFullName)) {//找到以META-INF/kw9665 开头的文件
                vBaseParts = vChannelFullName.split("_");

                // split drops trailing empty strings, so both META-INF/kw9665 and META-INF/kw9665_
                // give one part and return null; the finally block still closes the zip and logs
                // the time.
                if (vBaseParts.length < 2) {//格式不对
                    return null;
                }
                // Example: META-INF/kw9665_a_b splits into META-INF/kw9665, a and b; the first
                // part is 15 characters, so substring(16) is a_b, which splits into {a, b}.
                vIndexOf = vBaseParts[0].length();//本字符串的第一个·_· 后面的就是渠道名称
                String vChannelFile = vChannelFullName.substring(vIndexOf + 1);
                vChannels = vChannelFile.split("_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - startTime;
            Log.w("testGetChannel", "cost time " + costTime);
        }
        return vChannels;
    }
}
