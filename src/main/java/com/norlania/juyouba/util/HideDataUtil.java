/*
 * Masks strings for display by replacing inner characters with '*'; null or empty input is
 * returned unchanged.
 */
package com.norlania.juyouba.util;

import com.blankj.utilcode.util.StringUtils;

public class HideDataUtil {

    /**
     * Keeps the first four and last four characters and stars the rest, e.g. "1234567890" becomes
     * "1234**7890"; strings of eight characters or fewer come back unchanged, since no index meets
     * both bounds.
     */
    public static String maskMiddle(String source){
        if(!StringUtils.isEmpty(source)){
            int len =source.length();
            StringBuffer sf = new StringBuffer();
            // 保留前四位、后四位，其它用*代替
            for (int i = 0; i < len; i++) {
                if ((i >= 4) && (i < len - 4))
                    sf.append("*");
                else
                    sf.append(source.charAt(i));
            }
            source =sf.toString();
        }
        return source;
    }

    /**
     * A single character is returned unchanged, two characters keep the first and star the second,
     * e.g. "ab" becomes "a*", and longer strings keep the first and last, e.g. "abcd" becomes
     * "a**d".
     */
    public static  String maskName(String source){
        if(!com.blankj.utilcode.util.StringUtils.isEmpty(source)){
            int len = source.length();
            StringBuffer sf = new StringBuffer();

            switch (len){
                case 1:

                    break;
                case 2:
                    sf.append(source.charAt(0)).append("*");
                    source = sf.toString();
                    break;
                default:
                    for (int i = 0; i < len; i++) {
                        if( (i==0) || (i==(len-1))){
                            sf.append(source.charAt(i));
                        }else{
                            sf.append("*");
                        }
                    }
                    source =sf.toString();
                    break;
            }

        }
        return source;
    }
}
