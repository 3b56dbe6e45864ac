package com.calrabex.utils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtil {

    /**
     * 对字符进行解码
     *
     * @param resultUnicode   unicode 文本
     * @return 字符信息
     */
    public static String unicodeToString(String resultUnicode) {
        //识别unicode的正则表达式
        String regex = "(\\\\u(\\p{XDigit}{4}))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(resultUnicode);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            resultUnicode = resultUnicode.replace(matcher.group(1), ch + "");
        }
        return resultUnicode;
    }

    /**
     * 将字符串编码成Unicode
     *
     * @param gbString 字符信息
     * @return unicode
     */
    public static String stringToUnicode(String gbString) {
        try {
            StringBuffer unicode = new StringBuffer();
            byte[] bts = gbString.getBytes("UTF-16BE");
            for (int i = 0; i < bts.length - 1; i += 2) {
                unicode.append("\\u");
                // The "& 0xff" stops bytes of 0x80 and above from sign-extending into negative hex
                // strings.
                String highHex = Integer.toHexString(bts[i] & 0xff);
                String customHex = Integer.toHexString(bts[i + 1] & 0xff);
                // each byte is written as exactly two hex digits
                if (highHex.length() < 2) {
                    unicode.append("0");
                }
                unicode.append(highHex);
                if (customHex.length() < 2) {
                    unicode.append("0");
                }
                unicode.append(customHex);
            }
            return unicode.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // null is reached only if the charset lookup throws.
        return null;
    }

}
