// Stand-in for the string helper of the vendor SDK runtime (bcore.jar).
package com.mellerel.framework.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtil {

    /** Base64 text decoded to UTF-8 text. */
    public static String deBase64fromString(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
