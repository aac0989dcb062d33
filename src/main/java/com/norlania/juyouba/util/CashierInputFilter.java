/*
 * Restricts a text field to a money amount: digits with at most one decimal point, no leading
 * point, no digit after a lone leading zero, at most two decimals when typing after the point, and
 * a value no larger than Integer.MAX_VALUE. The framework calls filter on each edit, and what it
 * returns replaces the typed text, so "" or the replaced range rejects the input and sourceText
 * accepts it.
 */
package com.norlania.juyouba.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    // 最大数值
    private static int maxAmount = Integer.MAX_VALUE;

    // 输入类型
    Pattern amountPattern = Pattern.compile(
            "[0-9]*\\.?[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // 将原始字符串转换为字符串类型
        String sourceText = source.toString();

        // 将接受到的字符串转换为字符串类型
        String destText = dest.toString();

        // 验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source, and returning "" lets them remove text as
            // usual.
            return "";
        }

        //对源文本进行正则处理
        Matcher matcher = amountPattern.matcher(source);

        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(".")) {
            if (!matcher.matches()) {
                return "";
            }
            else {
                // A second point is refused here even though the pattern allows one.
                if (sourceText.contains(".")) {
                    return "";
                }
                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(".");
                // Counts digits after the point as if inserting at dend: with dest "12.3" and the
                // cursor at 4, len is 2 and the digit is taken; with "12.34" len is 3 and it is
                // refused. Typing before the point gives a negative len and is allowed.
                int len = dend - index;
                if (len > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }
        else {
            //没有输入小数点的情况下，可以输入数字和小数点
            if (matcher.matches()) {
                /**
                 * 1、第一位不能输入小数点
                 * 2、第一位是0的时候，只能输入小数点
                 */
                if (".".equals(sourceText) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                // For example dest "0" followed by "5" is refused, so an amount cannot start with
                // 05.
                if (!".".equals(sourceText) && "0".equals(destText)) {
                    return "";
                }
            }
            else {
                return "";
            }
        }
        // 验证输入金额的大小
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText > maxAmount) {
            return dest.subSequence(dstart, dend);
        }
        // For a plain insertion dstart equals dend, so this returns just sourceText.
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
