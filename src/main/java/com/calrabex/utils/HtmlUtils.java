package com.calrabex.utils;

import android.text.Html;

/**
 * Turns article HTML (possibly entity-escaped, e.g. "&lt;p&gt;") into text for a TextView.
 */
public class HtmlUtils {

    public static CharSequence htmlDecode(String html) {
        if (html == null) {
            return "";
        }
        String decoded = html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
        return Html.fromHtml(decoded);
    }
}
