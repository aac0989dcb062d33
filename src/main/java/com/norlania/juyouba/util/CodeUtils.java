package com.norlania.juyouba.util;

import java.util.Random;

public class CodeUtils {
    /**
     * 随机获取3位编码
     */
    public static short randomCode() {
        // nextInt(900) gives 0..899, so the result is always 100..999.
        return (short) (new Random().nextInt(900) + 100);
    }

    /**
     * 把 byte数组 转换 成 short
     *
     * @param b     字节数组
     * @param index 起始位置
     */
    public static short bytesToShort(byte[] b, int index) {
        // Big-endian: {0x01, 0x02} gives 0x0102 = 258. index + 1 must be inside the array.
        return (short) (((b[index] & 0xff) << 8) | (b[index + 1] & 0xff));
    }

    /**
     * 将4字节的byte数组转成一个int值
     *
     * @param b     待转换的字节数组
     * @param index 起始位置，包括该值本身
     * @return int 整数
     */
    public static int bytesToInt(byte[] b, int index) {
        int intValue;
        // Big-endian over four bytes. index + 3 must be inside the array. {0, 0, 1, 0} gives 256.
        intValue = ((b[index] & 0xFF) << 24) | ((b[index + 1] & 0xFF) << 16)
                | ((b[index + 2] & 0xFF) << 8) | (b[index + 3] & 0xFF);
        return intValue;
    }

    /**
     * 解码为String
     */
    public static String decodeToString(byte[] bs, short code) {
        StringBuilder stringBuilder = new StringBuilder();
        // The first 14 bytes are skipped. Each later byte becomes one char.
        for (int i = 14; i < bs.length; i++) {
            // Subtracts the same offset that EncodeUtil adds. For code 100 the offset is 100 + 100
            // % 7 = 102, and & 0xff keeps the result in 0..255.
            stringBuilder.append((char) ((bs[i] - (code + code % 7)) & 0xff));
        }
        return stringBuilder.toString();
    }
}
