package com.prilevio.plat.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

public class UrlUtils {

    /**
     * The text with its web links made clickable spans.
     */
    public static SpannableString getUrlSpannableString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
