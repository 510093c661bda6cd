/*
 * Turns an emoji name into text for the input box: if the name matches a drawable resource in the
 * app's package, an ImageSpan of that drawable covers the whole string; otherwise the plain text
 * is returned.
 */
package com.galbevan.operator.im.text;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * 把表情名变成可插入输入框的文字
 */
public class EmojiconSpanner {

    /**
     * icon 是 drawable 资源名时显示为该图片, 否则原样作为文字
     */
    public static CharSequence buildSpannable(Context context, String icon) {
        SpannableString spannable = new SpannableString(icon);
        // getIdentifier returns 0 when no drawable has this name, and the length check means an
        // empty name never gets a span.
        int resId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        if (resId != 0 && icon.length() > 0) {
            spannable.setSpan(new ImageSpan(context, resId), 0, icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
