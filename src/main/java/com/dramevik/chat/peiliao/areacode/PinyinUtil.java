/*
 * Converts text to pinyin with no separator between syllables, and returns an empty string if the
 * conversion throws.
 */
package com.dramevik.chat.peiliao.areacode;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtil {
    public static String toPinyin(String source) {
        try {
            return Pinyin.toPinyin(source, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
