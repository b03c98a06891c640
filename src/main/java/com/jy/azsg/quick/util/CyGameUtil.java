/*
 * Stateless static helpers for the game's preload files. They map a game URL to its folder path,
 * read and compare version numbers, and read, write and recursively delete files.
 */
package com.jy.azsg.quick.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class CyGameUtil {

    /** 游戏地址在Egret预加载目录中的文件夹，如 http://a.b/c/index.html -> http/a.b/c/ */
    public static String getFileDirByUrl(String url) {
        // Keeps everything up to and including the last '/', then turns "://" into "/" and any
        // remaining ':' into "#0A", so a host with a port such as h:8080 becomes h#0A8080.
        String dir = url.substring(0, url.lastIndexOf('/') + 1);
        return dir.replace("://", "/").replace(":", "#0A");
    }

    /** cdnVersion.xml 根节点中的版本号 */
    public static String getCdnVersion(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        // nextTag moves to the root start tag, and nextText throws if the root holds child
        // elements rather than plain text.
        parser.nextTag();
        return parser.nextText().trim();
    }

    /** 新版本是否比旧版本高，从左到右逐位比较 */
    public static boolean checkVersionNeedUpdate(String[] oldVersion, String[] newVersion) {
        int length = Math.max(oldVersion.length, newVersion.length);
        for (int i = 0; i < length; i++) {
            int oldNum = i < oldVersion.length ? Integer.parseInt(oldVersion[i].trim()) : 0;
            int newNum = i < newVersion.length ? Integer.parseInt(newVersion[i].trim()) : 0;
            if (newNum != oldNum) {
                return newNum > oldNum;
            }
        }
        return false;
    }

    /** 读取文本文件内容，文件不存在或为空时返回 "" */
    public static String getTxtFileContent(File file) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and nothing puts them back, so the lines run
                // together.
                content.append(line);
            }
        } catch (IOException e) {
            return "";
        }
        return content.length() == 0 ? "" : content.toString();
    }

    /** 写入文本文件（覆盖原内容），目录不存在时创建 */
    public static void writeTxtToFile(String content, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (FileWriter writer = new FileWriter(new File(dir, fileName), false)) {
            writer.write(content);
        }
    }

    /** 删除文件，或文件夹及其中全部内容 */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children go first because
        // File.delete does not remove a non-empty directory; its result is not checked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
