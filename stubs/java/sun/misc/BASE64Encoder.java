// Stand-in for the old JDK's sun.misc.BASE64Encoder: Base64 in lines of 76 characters, each full
// line followed by the line separator.
package sun.misc;

import java.util.Arrays;
import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i += 57) { // 57 bytes make 76 characters
            int end = Math.min(bytes.length, i + 57);
            out.append(Base64.getEncoder().encodeToString(Arrays.copyOfRange(bytes, i, end)));
            if (end - i == 57) out.append(System.lineSeparator());
        }
        return out.toString();
    }
}
