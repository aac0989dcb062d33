/*
 * Turns a string into bytes by adding a shift of code + code % 7 to each character. Characters in
 * the listed CJK and punctuation blocks, and characters outside the XML character range, become
 * six bytes: two fixed marker bytes, then the character's four hex digits, each shifted. Every
 * other character becomes a single shifted byte.
 */
package com.norlania.juyouba.util;

import android.annotation.SuppressLint;

public class EncodeUtil {
    public static byte[] encode(String content, short code) {
        char[] chars = content.toCharArray();

        // Starts with one byte per character, and each six-byte character later widens the array
        // by five, so the final length equals len.
        int allocLength = chars.length;

        byte[] bs = new byte[allocLength];
        int len = 0;
        for (int i = 0; i < chars.length; i++) {
            if (isChineseChar(chars[i])) {
                char[] charArray = Integer.toHexString(chars[i]).toCharArray();

                byte[] tmpBytes = new byte[]{
                        (byte) ((code + 92) + (code % 7)), (byte) ((code + 117) + (code % 7)), (byte) ((charArray[0] + code) + (code % 7)), (byte) ((charArray[1] + code) + (code % 7)), (byte) ((charArray[2] + code) + (code % 7)), (byte) ((charArray[3] + code) + (code % 7))};

                // Every char in these blocks lies at or above 0x2000, so its hex string has the
                // four digits read above. Example: for "abc中", a, b and c fill 0..2 and len is 3;
                // 中 grows the array from 4 to 9 and fills 3..8, and len becomes 9.
                bs = appendBytes(bs, tmpBytes, len);
                len += 6;
            } else if (!isXmlChar(chars[i])) {
                char[] charArray = Integer.toHexString(chars[i]).toCharArray();
                byte[] tmpBytes = new byte[]{
                        (byte) ((code + 92) + (code % 7)), (byte) ((code + 117) + (code % 7)), (byte) ((charArray[0] + code) + (code % 7)), (byte) ((charArray[1] + code) + (code % 7)), (byte) ((charArray[2] + code) + (code % 7)), (byte) ((charArray[3] + code) + (code % 7))};
                bs = appendBytes(bs, tmpBytes, len);
                len += 6;
            } else {
                // The cast keeps only the low 8 bits: with code 100 the shift is 100 + 2 = 102, so
                // 'A' (65) becomes 167, stored as byte -89.
                bs[len] = (byte) (chars[i] + code + (code % 7));
                len++;
            }
        }

        return bs;
    }


    @SuppressLint("NewApi")
    private static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the character ranges that XML 1.0 allows.
     */
    private static boolean isXmlChar(char c) {
        return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD || c >= 0x20 && c <= 0xD7FF || c >= 0xE000 && c <= 0xFFFD || c >= 0x10000 && c <= 0x10FFFF;
    }

    /**
     * 连接两个byte数组
     *
     * @param original 数组一
     * @param append   需要追加的数组
     * @param appendAt 从哪个下标后追加
     */
    private static byte[] appendBytes(byte[] original, byte[] append, int appendAt) {
        // Grows by five, not by append.length, because the character already had one slot; the six
        // bytes go in at appendAt and overwrite that slot.
        byte[] data = new byte[original.length + 5];
        System.arraycopy(original, 0, data, 0, original.length);
        System.arraycopy(append, 0, data, appendAt, append.length);
        return data;
    }

}
