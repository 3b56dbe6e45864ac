package com.calrabex.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts request parameters with the server's RSA public key (4096 bits, so a piece of up to
 * 501 UTF-8 bytes fits one block). Each block comes out as 684 Base64 characters.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final String PUBLIC_KEY =
            "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAjauKLFZCsJx4RfLffs13n8ceU+2EXcyfs75caM7LSNluXFgy7/UzGbIi"
          + "wxQhmIE0T3P7oa9Zj8jXWbOkZUbJLp03TUzECnx8QKRJtQdnz0bUX4mHvpuYsonOmXi++Ysl79GcjmfcTKzm78haYHS47KJOtQW8"
          + "HnFmU3PsikRWTfmmdOLcl77zQc8ddi8+FWxnAsNBWk6sARpWy5Pu05LKCi+x0ly4dPn6qLsoXdxya13sfAdnhqYpmBNJJwPJ5rQI"
          + "fMshqpT0x7R/pygEFL1ZcCcBt2M6JzCo+fS8N0+vRINz9meRjh3Gz8catWBRAm0GUkvGBQzoUsVldz6BV85XUcZzLx+ASOqXQ3Xy"
          + "ujQPR/npH+Pqam6GwgY2Y5PASmIv2dkjLPJBVkvqprDNY+NDUg+JUdbXu0OfVF13vDJkzAqJtjG1w1ktNaVQFeFZAnw0SnYMhb+c"
          + "fKt6IZklctZYd5w6mJ1m1hJf1KMlcfg9/Na2l91s2g/jzdRoIVzbcG2tvuq4EyaLWLgdeRDinY1bgH7FITrfk7iDjLoe77qSV5Qc"
          + "+Wjx2Gjf0D/dUhbVH2RYo4BXa94vMYNmx31XfcItZnqhBX1LgQasFSoKdAbuw9Ijk3DVRSCgWTJFwe9BhrxoH0ARVrAarjQ3FS2T"
          + "m9hGYFvhkdSeo9S4Pa7j5jzWxk8CAwEAAQ==";

    private static PublicKey publicKey;

    private static PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            byte[] der = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }

    /**
     * Encrypts the UTF-8 bytes of plain and returns them as Base64 without line breaks.
     */
    public static String base64Encrypted(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
