/*
 * Converts text to and from Base64 over its UTF-8 bytes with the JDK-internal sun.misc encoder and
 * decoder; failures are printed and give null instead of an exception.
 */
package com.calrabex.utils;

import java.io.UnsupportedEncodingException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Utils {


    public static String encode(String str){

        byte[] b = null;
        String s = null;
        try {
            b = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if ( b != null ) {
            // The sun.misc encoder starts a new line after every 76 output characters, so input
            // longer than 57 bytes yields a multi-line string.
            s = new BASE64Encoder().encode( b );
        }
        return s;
    }

    public static String decode(String str){

        if ( str == null ) return  null;

        BASE64Decoder decoder = new BASE64Decoder();
        try {
            byte[] b = decoder.decodeBuffer(str);
            return new String(b,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
